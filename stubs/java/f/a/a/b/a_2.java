/*
 * Adapter (stub): f.a.a.b.a_2 is the ProGuard name of RxJava 1's CompositeSubscription.
 */
package f.a.a.b;

import rx.subscriptions.CompositeSubscription;

public final class a_2 {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /** add */
    public void a(d.bk subscription) {
        subscriptions.add(subscription);
    }

    /** clear: unsubscribes all, stays usable */
    public void b() {
        subscriptions.clear();
    }
}
