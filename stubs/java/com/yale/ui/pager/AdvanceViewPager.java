/*
 * Stand-in (stub) for the outside library class com.yale.ui.pager.AdvanceViewPager, which cannot
 * be had: a ViewPager that reports each touch it is asked to intercept to a listener.
 */
package com.yale.ui.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AdvanceViewPager extends ViewPager {

    public interface OnInterceptTouchEventListener {
        void onInterceptTouchEvent(MotionEvent event);
    }

    private OnInterceptTouchEventListener interceptListener;

    public AdvanceViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener listener) {
        interceptListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (interceptListener != null) {
            interceptListener.onInterceptTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }
}
