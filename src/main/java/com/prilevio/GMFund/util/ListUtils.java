package com.prilevio.GMFund.util;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public final class ListUtils {

    /** The items that pass, in order; a null list gives an empty one. */
    public static <T> List<T> filter(List<T> list, Func1<? super T, Boolean> predicate) {
        List<T> kept = new ArrayList<>();
        if (list != null) {
            for (T item : list) {
                if (predicate.call(item)) {
                    kept.add(item);
                }
            }
        }
        return kept;
    }
}
