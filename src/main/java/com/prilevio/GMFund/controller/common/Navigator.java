/*
 * Builds the intents for the app's screens and starts them from an activity or a fragment. Every
 * web destination goes through makeWebIntent, which targets WebActivity with a URL from WebPages.
 * Fund detail and withdraw use proxy activities that take the fund id or the market as an extra.
 * Intents built without a caller's context use the application instance, so they can be made
 * anywhere once the app has started.
 */
package com.prilevio.GMFund.controller.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.prilevio.GMFund.MyApplication;
import com.prilevio.GMFund.R;
import com.prilevio.GMFund.controller.BaseActivity;
import com.prilevio.GMFund.controller.InvestProxyActivity;
import com.prilevio.GMFund.controller.WebActivity;
import com.prilevio.GMFund.controller.WithdrawProxyActivity;
import com.prilevio.GMFund.model.FundMarket;
import com.prilevio.GMFund.web.WebPages;

/**
 * The app's destinations. The screens without an activity of their own are web pages.
 */
public final class Navigator {

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void startFromFragment(Fragment fragment, Intent intent) {
        fragment.startActivity(intent);
    }

    /** VERTICAL slides the new page in from the bottom. */
    public static void startWithTransition(Fragment fragment, Intent intent, BaseActivity.TransitionDirection direction) {
        fragment.startActivity(intent);
        if (direction == BaseActivity.TransitionDirection.VERTICAL) {
            // An exit animation of 0 gives the current page none. The call must directly follow
            // startActivity to apply to this transition.
            fragment.getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    public static Intent makeWebIntent(String url) {
        // MyApplication.instance must already be set, as it is after the Application's onCreate.
        return new Intent(MyApplication.instance, WebActivity.class).putExtra(WebActivity.EXTRA_URL, url);
    }

    public static Intent makeNotificationIntent() {
        return makeWebIntent(WebPages.page("notification"));
    }

    public static Intent makeLoginIntent() {
        return makeWebIntent(WebPages.page("login"));
    }

    public static Intent makeUserInfoIntent() {
        return makeWebIntent(WebPages.page("user"));
    }

    public static Intent makeCashJournalIntent() {
        return makeWebIntent(WebPages.page("cash_journal"));
    }

    public static Intent makeAwardIntent() {
        return makeWebIntent(WebPages.page("award"));
    }

    public static Intent makeFeedbackIntent() {
        return makeWebIntent(WebPages.page("feedback"));
    }

    public static Intent makeDevIntent() {
        return makeWebIntent(WebPages.page("dev"));
    }

    /** The withdraw page of a market's fund account. */
    public static Intent makeFundAccountIntent(FundMarket.Market market) {
        return new Intent(MyApplication.instance, WithdrawProxyActivity.class)
                .putExtra(WithdrawProxyActivity.EXTRA_MONEY_TYPE, market);
    }

    public static Intent makeFundDetailIntent(Context context, int fundId) {
        return new Intent(context, InvestProxyActivity.class).putExtra(InvestProxyActivity.EXTRA_FUND_ID, fundId);
    }

    public static Intent makeTraderFundIntent(Context context, int fundId) {
        // A trader's fund opens the same detail page as any other fund.
        return makeFundDetailIntent(context, fundId);
    }
}
