/*
 * Adapter (stub): d.bj is the ProGuard name of RxJava 1's rx.Subscriber; hands on to it.
 */
package d;

import rx.Subscriber;

public final class bj<T> {
    private final Subscriber<? super T> subscriber;

    bj(Subscriber<? super T> subscriber) {
        this.subscriber = subscriber;
    }

    public void onNext(T value) {
        subscriber.onNext(value);
    }

    public void onCompleted() {
        subscriber.onCompleted();
    }
}
