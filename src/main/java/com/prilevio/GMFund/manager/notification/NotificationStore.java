package com.prilevio.GMFund.manager.notification;

import com.google.gson.JsonArray;
import com.prilevio.GMFund.api.Api;
import com.prilevio.GMFund.util.ResponseUtils;

/**
 * The common questions, as a JSON array of objects with "name" and "content".
 */
public final class NotificationStore {

    private static final NotificationStore INSTANCE = new NotificationStore();

    public static NotificationStore getInstance() {
        return INSTANCE;
    }

    public void fetchQuestions(Api.Callback<com.a.a.s> callback) {
        Api.<JsonArray>get("/questions", JsonArray.class, result -> callback.onResult(
                ResponseUtils.copyWithData(result, result.success ? new com.a.a.s(result.data) : null)));
    }
}
