package com.prilevio.GMFund.util;

import com.prilevio.GMFund.api.Api.ApiResult;

import java.util.List;

public final class ResponseUtils {

    /** A cache that held nothing (fromCache with null data) is no success. */
    public static boolean isSuccess(ApiResult result) {
        return result != null && result.success && !(result.fromCache && result.data == null);
    }

    public static boolean isAllSuccess(ApiResult... results) {
        for (ApiResult result : results) {
            if (!isSuccess(result)) {
                return false;
            }
        }
        return true;
    }

    public static <T> ApiResult<T> copyWithData(ApiResult<?> result, T data) {
        ApiResult<T> copy = new ApiResult<>();
        copy.success = result.success;
        copy.fromCache = result.fromCache;
        copy.message = result.message;
        copy.data = data;
        return copy;
    }

    /** A failed copy without data, typed as a list of itemClass. */
    public static <T> ApiResult<List<T>> copyAsFailure(ApiResult<?> result, Class<T> itemClass) {
        ApiResult<List<T>> copy = copyWithData(result, null);
        copy.success = false;
        return copy;
    }

    /** The message of the first result that is no success. */
    public static String getErrorMessage(ApiResult... results) {
        for (ApiResult result : results) {
            if (!isSuccess(result)) {
                return result == null ? null : result.message;
            }
        }
        return null;
    }
}
