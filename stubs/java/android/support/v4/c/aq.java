/*
 * Adapter (stub): android.support.v4.c.aq is the ProGuard name of the support library's
 * FragmentTransaction; it wraps the real one.
 */
package android.support.v4.c;

import android.support.v4.app.FragmentTransaction;

public final class aq {
    private final FragmentTransaction transaction;

    aq(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** remove */
    public aq a(u fragment) {
        transaction.remove(fragment);
        return this;
    }

    /** add */
    public aq a(int containerViewId, u fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    /** commit */
    public int h() {
        return transaction.commit();
    }
}
