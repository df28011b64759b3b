/*
 * Adapter (stub): d.a.b.a_2 is the ProGuard name of RxAndroid's AndroidSchedulers.
 */
package d.a.b;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public final class a_2 {
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
