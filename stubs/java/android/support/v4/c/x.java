/*
 * Adapter (stub): android.support.v4.c.x is the ProGuard name of the support library's
 * FragmentActivity; i() is getSupportFragmentManager.
 */
package android.support.v4.c;

import android.support.v4.app.FragmentActivity;

public class x extends FragmentActivity {
    public final ab i() {
        return new ab(getSupportFragmentManager());
    }
}
