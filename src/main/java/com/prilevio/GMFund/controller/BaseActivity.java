/*
 * Base activity that owns a CompositeSubscription for its whole life. It answers defaults that
 * subclasses can override: swipe-back is allowed and the title bar is hidden.
 */
package com.prilevio.GMFund.controller;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Subscriptions added here are released when the activity is destroyed.
 */
public class BaseActivity extends FragmentActivity {

    public enum TransitionDirection {
        VERTICAL
    }

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        // clear unsubscribes each added subscription and leaves the composite able to take new
        // ones. It runs before super.onDestroy.
        subscriptions.clear();
        super.onDestroy();
    }

    protected boolean allowsSwipeBack() {
        return true;
    }

    protected boolean isTitleBarHidden() {
        return true;
    }

    /** Closes the page that the fragment shows. */
    public static void closePage(Fragment fragment) {
        // getActivity is null once the fragment is detached, so this needs an attached fragment.
        fragment.getActivity().finish();
    }
}
