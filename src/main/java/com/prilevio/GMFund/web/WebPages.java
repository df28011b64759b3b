/*
 * Builds page URLs as the API base URL followed by "/page/" and a path, which may carry a query.
 */
package com.prilevio.GMFund.web;

import com.prilevio.GMFund.api.Api;
import com.prilevio.GMFund.model.FundMarket;

/**
 * The app's web pages, on the base URL.
 */
public final class WebPages {

    public static String page(String path) {
        return Api.baseUrl() + "/page/" + path;
    }

    public static String questionUrl() {
        return page("question");
    }

    public static String investUrl(int fundId) {
        // investUrl(7) gives the base URL followed by /page/invest?fundId=7; the market pages pass
        // the enum name, such as HK.
        return page("invest?fundId=" + fundId);
    }

    public static String rechargeUrl(FundMarket.Market market) {
        return page("recharge?market=" + market.name());
    }

    public static String withdrawUrl(FundMarket.Market market) {
        return page("withdraw?market=" + market.name());
    }
}
