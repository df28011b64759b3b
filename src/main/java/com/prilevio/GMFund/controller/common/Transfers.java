/*
 * Starts the recharge proxy activity for a market, with the market passed as an extra.
 */
package com.prilevio.GMFund.controller.common;

import android.app.Activity;
import android.content.Intent;

import com.prilevio.GMFund.controller.RechargeProxyActivity;
import com.prilevio.GMFund.model.FundMarket;

public final class Transfers {

    public static void startRecharge(Activity activity, FundMarket.Market market) {
        // The calling activity serves as the context, so the new page joins the caller's task.
        activity.startActivity(new Intent(activity, RechargeProxyActivity.class)
                .putExtra(RechargeProxyActivity.EXTRA_MONEY_TYPE, market));
    }
}
