package com.prilevio.GMFund.controller;

import android.support.v4.c.u;

/**
 * Subscriptions added here are released when the activity is destroyed.
 */
public class BaseActivity extends android.support.v4.c.x {

    public enum TransitionDirection {
        VERTICAL
    }

    private final f.a.a.b.a_2 subscriptions = new f.a.a.b.a_2();

    public void addSubscription(d.bk subscription) {
        subscriptions.a(subscription);
    }

    @Override
    protected void onDestroy() {
        subscriptions.b();
        super.onDestroy();
    }

    protected boolean allowsSwipeBack() {
        return true;
    }

    protected boolean isTitleBarHidden() {
        return true;
    }

    /** Closes the page that the fragment shows. */
    public static void closePage(u fragment) {
        fragment.q().finish();
    }
}
