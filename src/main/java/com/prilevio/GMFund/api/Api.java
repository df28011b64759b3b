package com.prilevio.GMFund.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilevio.GMFund.MyApplication;
import com.prilevio.GMFund.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GETs JSON from the server at the base URL setting on a background thread, reads it into models
 * with Gson and calls back on the main thread.
 */
public final class Api {

    public static final String PREFS = "settings";
    public static final String KEY_BASE_URL = "base_url";
    public static final String KEY_APP_KEY = "app_key";

    public static final Gson GSON = new Gson();

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * A new result is a success until it is marked failed.
     */
    public static class ApiResult<T> {
        public boolean success = true;
        public T data;
        public boolean fromCache;
        public String message;
    }

    public interface Callback<T> {
        void onResult(ApiResult<T> result);
    }

    public static SharedPreferences settings() {
        return MyApplication.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The server's base URL: the resource value unless SharedPreferences hold another. */
    public static String baseUrl() {
        return settings().getString(KEY_BASE_URL, MyApplication.instance.getString(R.string.api_base_url));
    }

    public static String appKey() {
        return settings().getString(KEY_APP_KEY, MyApplication.instance.getString(R.string.api_app_key));
    }

    public static Type listOf(Class<?> itemClass) {
        return TypeToken.getParameterized(List.class, itemClass).getType();
    }

    /**
     * pathAndQuery is appended to the base URL. An answer other than 200, or one that cannot be
     * read, gives a failed result whose message is the server's "message" or the error's.
     */
    public static <T> void get(String pathAndQuery, Type type, Callback<T> callback) {
        String url = baseUrl() + pathAndQuery;
        EXECUTOR.execute(() -> {
            ApiResult<T> result = new ApiResult<>();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                int code = connection.getResponseCode();
                String body = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                if (code == 200) {
                    result.data = GSON.fromJson(body, type);
                } else {
                    result.success = false;
                    result.message = GSON.fromJson(body, JsonObject.class).get("message").getAsString();
                }
            } catch (Exception e) {
                result.success = false;
                result.message = e.toString();
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
