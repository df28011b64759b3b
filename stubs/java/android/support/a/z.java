/*
 * Adapter (stub): android.support.a.z is the ProGuard name of the support annotation @Nullable.
 */
package android.support.a;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface z {
}
