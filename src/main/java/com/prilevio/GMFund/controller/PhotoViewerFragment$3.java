/*
 * Implements b_2 by writing a left or top margin, a width or a height into one
 * FrameLayout.LayoutParams, and calls requestLayout on fragment.k after every write so the new
 * value is picked up on the next layout pass.
 */
package com.prilevio.GMFund.controller;

import android.widget.FrameLayout;

import com.prilevio.GMFund.a.b_2;

class PhotoViewerFragment$3 implements b_2 {
    /**
     * Held by reference, so each setter changes the same params object the caller passed in.
     */
    final FrameLayout.LayoutParams params;
    final afh fragment;

    PhotoViewerFragment$3(afh fragment, FrameLayout.LayoutParams params) {
        this.fragment = fragment;
        this.params = params;
    }

    void setLeft(int left) {
        this.params.leftMargin = left;
        this.fragment.k.requestLayout();
    }

    void setTop(int top) {
        this.params.topMargin = top;
        this.fragment.k.requestLayout();
    }

    void setWidth(int width) {
        this.params.width = width;
        this.fragment.k.requestLayout();
    }

    void setHeight(int height) {
        this.params.height = height;
        this.fragment.k.requestLayout();
    }
}
