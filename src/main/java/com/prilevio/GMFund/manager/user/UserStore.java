package com.prilevio.GMFund.manager.user;

import com.prilevio.GMFund.api.Api;

/**
 * The logged-in user is the one stored in the settings, as JSON; no stored user means no login.
 */
public final class UserStore {

    public static final String KEY_USER = "user";

    private static final UserStore INSTANCE = new UserStore();

    public static UserStore getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return getUserJson() != null;
    }

    public String getUserJson() {
        return Api.settings().getString(KEY_USER, null);
    }

    public UserInfo getUser() {
        return Api.GSON.fromJson(getUserJson(), UserInfo.class);
    }

    /** Fetches the logged-in user and stores what the server answers. */
    public void fetchUser(Api.Callback<UserInfo> callback) {
        Api.<UserInfo>get("/user?userId=" + getUser().index, UserInfo.class, result -> {
            if (result.success && result.data != null) {
                Api.settings().edit().putString(KEY_USER, Api.GSON.toJson(result.data)).apply();
            }
            callback.onResult(result);
        });
    }
}
