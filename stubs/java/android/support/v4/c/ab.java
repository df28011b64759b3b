/*
 * Adapter (stub): android.support.v4.c.ab is the ProGuard name of the support library's
 * FragmentManager; it wraps the real one.
 */
package android.support.v4.c;

import android.support.v4.app.FragmentManager;

public final class ab {
    public final FragmentManager manager;

    ab(FragmentManager manager) {
        this.manager = manager;
    }

    /** findFragmentByTag */
    public u a(String tag) {
        return (u) manager.findFragmentByTag(tag);
    }

    /** beginTransaction */
    public aq a() {
        return new aq(manager.beginTransaction());
    }
}
