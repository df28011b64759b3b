/*
 * One shared instance fetches each list through Api and passes the result on unchanged. The two
 * home fetches first store successful data in public cache fields. These fields are null until the
 * first success and keep their last good value after a failure. The trade fetches keep nothing.
 */
package com.prilevio.GMFund.manager.cache;

import com.prilevio.GMFund.api.Api;
import com.prilevio.GMFund.controller.FundPagerAdapter;
import com.prilevio.GMFund.controller.common.HomeCells;
import com.prilevio.GMFund.controller.common.TradeCells;

import java.util.List;

/**
 * Fetches the lists of the home and trade tabs. The home lists of the last good fetch are kept,
 * so a first load can show them before the network answers.
 */
public final class CacheStore {

    private static final CacheStore INSTANCE = new CacheStore();

    public List<FundPagerAdapter.Item> homeFocusCache;
    public List<HomeCells.Item> homeGroupCache;

    public static CacheStore getInstance() {
        return INSTANCE;
    }

    public void fetchHomeFocus(Api.Callback<List<FundPagerAdapter.Item>> callback) {
        Api.<List<FundPagerAdapter.Item>>get("/home/focus", Api.listOf(FundPagerAdapter.Item.class), result -> {
            // The cache is set before the callback runs, so the callback already sees the new
            // list. Both run on the main thread, where Api posts its results.
            if (result.success) {
                homeFocusCache = result.data;
            }
            callback.onResult(result);
        });
    }

    public void fetchHomeGroups(Api.Callback<List<HomeCells.Item>> callback) {
        Api.<List<HomeCells.Item>>get("/home/groups", Api.listOf(HomeCells.Item.class), result -> {
            if (result.success) {
                homeGroupCache = result.data;
            }
            callback.onResult(result);
        });
    }

    public void fetchTradeFocus(Api.Callback<List<FundPagerAdapter.Item>> callback) {
        // Api.listOf makes Gson build a List of Item objects from the JSON array.
        Api.get("/trade/focus", Api.listOf(FundPagerAdapter.Item.class), callback);
    }

    public void fetchTradeFunds(Api.Callback<List<TradeCells.Item>> callback) {
        Api.get("/trade/funds", Api.listOf(TradeCells.Item.class), callback);
    }
}
