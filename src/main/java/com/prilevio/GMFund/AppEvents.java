package com.prilevio.GMFund;

import android.app.Activity;
import android.util.Pair;

import rx.subjects.PublishSubject;

/**
 * App-wide events. Screens subscribe to them; whoever changes the state behind one publishes it.
 */
public final class AppEvents {

    public static final PublishSubject<Integer> homeRefreshSubject = PublishSubject.create();

    public static final PublishSubject<Void> pagerSwipedSubject = PublishSubject.create();

    public static final PublishSubject<Void> fundListChangedSubject = PublishSubject.create();

    public static final PublishSubject<Void> accountBadgeSubject = PublishSubject.create();

    public static final PublishSubject<Void> loginSuccessSubject = PublishSubject.create();

    public static final PublishSubject<Void> logoutSubject = PublishSubject.create();

    public static final PublishSubject<Void> contentRefreshSubject = PublishSubject.create();

    /** A web page's risk test result: score and level. */
    public static final PublishSubject<Pair<Integer, String>> riskTestResultSubject = PublishSubject.create();

    /** The activity whose web page finished the risk test. */
    public static final PublishSubject<Activity> riskTestFinishSubject = PublishSubject.create();
}
