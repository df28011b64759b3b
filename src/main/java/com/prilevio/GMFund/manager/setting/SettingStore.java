package com.prilevio.GMFund.manager.setting;

import com.prilevio.GMFund.api.Api;
import com.prilevio.GMFund.api.Api.ApiResult;
import com.prilevio.GMFund.manager.user.UserStore;
import com.prilevio.GMFund.model.FundMarket;

import java.util.List;

/**
 * The logged-in trader's own funds; the list of the last good fetch is kept.
 */
public final class SettingStore {

    private static final SettingStore INSTANCE = new SettingStore();

    public List<FundMarket> traderFundsCache;

    public static SettingStore getInstance() {
        return INSTANCE;
    }

    /** With useCache a kept list answers at once, marked fromCache; otherwise the server does. */
    public void fetchTraderFunds(boolean useCache, Api.Callback<List<FundMarket>> callback) {
        if (useCache && traderFundsCache != null) {
            ApiResult<List<FundMarket>> result = new ApiResult<>();
            result.data = traderFundsCache;
            result.fromCache = true;
            callback.onResult(result);
            return;
        }
        Api.<List<FundMarket>>get("/trader/funds?userId=" + UserStore.getInstance().getUser().index,
                Api.listOf(FundMarket.class), result -> {
                    if (result.success) {
                        traderFundsCache = result.data;
                    }
                    callback.onResult(result);
                });
    }
}
