package com.prilevio.GMFund.manager.notification;

import com.google.gson.JsonArray;
import com.prilevio.GMFund.api.Api;

/**
 * The common questions, as a JSON array of objects with "name" and "content".
 */
public final class NotificationStore {

    private static final NotificationStore INSTANCE = new NotificationStore();

    public static NotificationStore getInstance() {
        return INSTANCE;
    }

    public void fetchQuestions(Api.Callback<JsonArray> callback) {
        Api.get("/questions", JsonArray.class, callback);
    }
}
