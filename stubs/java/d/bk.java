/*
 * Adapter (stub): d.bk is the ProGuard name of RxJava 1's rx.Subscription; i_() unsubscribes.
 */
package d;

import rx.Subscription;

public final class bk implements Subscription {
    private final Subscription subscription;

    bk(Subscription subscription) {
        this.subscription = subscription;
    }

    public void i_() {
        unsubscribe();
    }

    @Override
    public void unsubscribe() {
        subscription.unsubscribe();
    }

    @Override
    public boolean isUnsubscribed() {
        return subscription.isUnsubscribed();
    }
}
