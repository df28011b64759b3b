/*
 * Requests a market's fund account from the server, with the market's enum name in the query, and
 * hands the answer to the callback as a FundAccount; nothing is kept.
 */
package com.prilevio.GMFund.manager.fund;

import com.prilevio.GMFund.api.Api;
import com.prilevio.GMFund.model.FundMarket;

public final class FundAccountStore {

    private static final FundAccountStore INSTANCE = new FundAccountStore();

    public static FundAccountStore getInstance() {
        return INSTANCE;
    }

    public void fetchFundAccount(FundMarket.Market market, Api.Callback<FundAccount> callback) {
        Api.get("/fund/account?market=" + market.name(), FundAccount.class, callback);
    }
}
