package com.prilevio.GMFund.manager.account;

import com.prilevio.GMFund.api.Api;
import com.prilevio.GMFund.manager.notification.UnreadInfo;
import com.prilevio.GMFund.manager.user.UserStore;
import com.prilevio.GMFund.util.ResponseUtils;

/**
 * The logged-in user's CN and HK accounts and unread awards, as last fetched.
 */
public final class AccountStore {

    private static final AccountStore INSTANCE = new AccountStore();

    public AccountInfo cnAccount;
    public AccountInfo hkAccount;
    public UnreadInfo unreadInfo;

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    /** Fills the fields from the answer; the result carries only success or failure. */
    public void fetchAccounts(Api.Callback<Void> callback) {
        Api.<Accounts>get("/accounts?userId=" + UserStore.getInstance().getUser().index, Accounts.class, result -> {
            if (result.success) {
                cnAccount = result.data.cn;
                hkAccount = result.data.hk;
                unreadInfo = result.data.unread;
            }
            callback.onResult(ResponseUtils.copyWithData(result, null));
        });
    }

    private static class Accounts {
        AccountInfo cn;
        AccountInfo hk;
        UnreadInfo unread;
    }
}
