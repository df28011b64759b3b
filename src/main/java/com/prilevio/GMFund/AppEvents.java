package com.prilevio.GMFund;

import android.app.Activity;
import android.util.Pair;

import d.j.e_2;

/**
 * App-wide events. Screens subscribe to them; whoever changes the state behind one publishes it.
 */
public final class AppEvents {

    public static final e_2<Integer> homeRefreshSubject = e_2.I();

    public static final e_2<Void> pagerSwipedSubject = e_2.I();

    public static final e_2<Void> fundListChangedSubject = e_2.I();

    public static final e_2<Void> accountBadgeSubject = e_2.I();

    public static final e_2<Void> loginSuccessSubject = e_2.I();

    public static final e_2<Void> logoutSubject = e_2.I();

    public static final e_2<Void> contentRefreshSubject = e_2.I();

    /** A web page's risk test result: score and level. */
    public static final e_2<Pair<Integer, String>> riskTestResultSubject = e_2.I();

    /** The activity whose web page finished the risk test. */
    public static final e_2<Activity> riskTestFinishSubject = e_2.I();
}
