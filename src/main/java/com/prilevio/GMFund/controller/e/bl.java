package com.prilevio.GMFund.controller.e;

import android.support.v4.app.FragmentActivity;

import com.prilevio.GMFund.controller.WebViewFragments;
import com.prilevio.GMFund.model.FundMarket;
import com.prilevio.GMFund.web.WebPages;

/**
 * Shows the proxies' web pages in their container.
 */
public final class bl {

    /** The invest page of a fund. */
    public static void a(FragmentActivity activity, int fundId) {
        WebViewFragments.show(activity, WebPages.investUrl(fundId));
    }

    /** The recharge page of a market. */
    public static void a(FragmentActivity activity, FundMarket.Market market) {
        WebViewFragments.show(activity, WebPages.rechargeUrl(market));
    }

    /** The withdraw page of a market. */
    public static void b(FragmentActivity activity, FundMarket.Market market) {
        WebViewFragments.show(activity, WebPages.withdrawUrl(market));
    }
}
