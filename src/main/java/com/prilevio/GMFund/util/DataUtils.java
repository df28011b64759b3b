package com.prilevio.GMFund.util;

import com.prilevio.GMFund.api.Api;
import com.prilevio.GMFund.api.Api.ApiResult;

import java.util.List;

import rx.Subscriber;
import rx.functions.Func1;

/**
 * Joins the stores' callbacks to the subscribers of Observable requests.
 */
public final class DataUtils {

    /** A callback that hands its one result to the subscriber and completes it. */
    @SuppressWarnings("unchecked")
    public static <T> Api.Callback<T> toResultCallback(Subscriber subscriber) {
        return result -> {
            subscriber.onNext(result);
            subscriber.onCompleted();
        };
    }

    public static <T> Api.Callback<T> toCallback(Subscriber subscriber) {
        return toResultCallback(subscriber);
    }

    /** Turns an error of a list request into a failed result carrying the error's message. */
    public static <T> Func1<Throwable, ApiResult<List<T>>> errorResultOf(Class<T> itemClass) {
        return error -> {
            ApiResult<List<T>> result = new ApiResult<>();
            result.success = false;
            result.message = error.getMessage();
            return result;
        };
    }
}
