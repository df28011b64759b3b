package com.prilevio.GMFund.manager.cleanup;

import com.prilevio.GMFund.manager.cache.CacheStore;
import com.prilevio.GMFund.manager.setting.SettingStore;

/**
 * Drops the lists kept in memory. Repeating it does no harm.
 */
public final class ResourceCleaner {

    public static void release() {
        CacheStore.getInstance().homeFocusCache = null;
        CacheStore.getInstance().homeGroupCache = null;
        SettingStore.getInstance().traderFundsCache = null;
    }
}
