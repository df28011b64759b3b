/*
 * Adapter (stub): f.a.a.c_2 stands for a renamed helper library's call that gives a fragment's
 * Context.
 */
package f.a.a;

import android.content.Context;
import android.support.v4.c.u;

public final class c_2 {
    public static Context a(u fragment) {
        return fragment.getContext();
    }
}
