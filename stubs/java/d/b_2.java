/*
 * Adapter (stub): d.b_2 is the ProGuard name under which the sources call RxJava 1's
 * rx.Observable. Each member hands on to rx.Observable; only the members the sources call.
 */
package d;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func4;

public class b_2<T> {

    /** The create callback: it feeds the subscriber it is handed. */
    public interface OnSubscribe<T> {
        void call(bj<T> subscriber);
    }

    final Observable<T> o;

    protected b_2(Observable<T> o) {
        this.o = o;
    }

    public static <T> b_2<T> a(T value) {
        return new b_2<>(Observable.just(value));
    }

    public static <T> b_2<T> a(OnSubscribe<T> onSubscribe) {
        return new b_2<>(Observable.create(subscriber -> onSubscribe.call(new bj<>(subscriber))));
    }

    public static b_2<Long> a(long initialDelay, long period, TimeUnit unit) {
        return new b_2<>(Observable.interval(initialDelay, period, unit));
    }

    public static <T> b_2<T> b(b_2<? extends T> first, b_2<? extends T> second) {
        return new b_2<>(Observable.concat(first.o, second.o));
    }

    public static <T> b_2<T> b(Iterable<? extends T> items) {
        return new b_2<>(Observable.from(items));
    }

    public static <T1, T2, T3, T4, R> b_2<R> b(b_2<T1> o1, b_2<T2> o2, b_2<T3> o3, b_2<T4> o4,
            Func4<? super T1, ? super T2, ? super T3, ? super T4, ? extends R> zipper) {
        return new b_2<>(Observable.zip(o1.o, o2.o, o3.o, o4.o, zipper));
    }

    public static <T1, T2, R> b_2<R> c(b_2<T1> o1, b_2<T2> o2, Func2<? super T1, ? super T2, ? extends R> zipper) {
        return new b_2<>(Observable.zip(o1.o, o2.o, zipper));
    }

    public static <T> b_2<T> c(b_2<? extends T> o1, b_2<? extends T> o2, b_2<? extends T> o3) {
        return new b_2<>(Observable.merge(o1.o, o2.o, o3.o));
    }

    public b_2<T> a(Scheduler scheduler) {
        return new b_2<>(o.observeOn(scheduler));
    }

    public b_2<T> a(Action0 action) {
        return new b_2<>(o.doOnTerminate(action));
    }

    /**
     * delay. Its result is no b_2, so that a(lambda) on it can only mean doOnNext: on a b_2 an
     * implicitly typed lambda would also fit the static create.
     */
    public Delayed<T> f(long delay, TimeUnit unit) {
        return new Delayed<>(o.delay(delay, unit));
    }

    public bk g(Action1<? super T> onNext) {
        return new bk(o.subscribe(onNext));
    }

    public b_2<T> h(Func1<? super T, Boolean> predicate) {
        return new b_2<>(o.filter(predicate));
    }

    public <R> b_2<R> n(Func1<? super T, ? extends R> mapper) {
        return new b_2<>(o.map(mapper));
    }

    public b_2<T> p(Func1<? super Throwable, ? extends T> fallback) {
        return new b_2<>(o.onErrorReturn(fallback));
    }

    public b_2<List<T>> F() {
        return new b_2<>(o.toList());
    }

    public static final class Delayed<T> {
        private final Observable<T> o;

        Delayed(Observable<T> o) {
            this.o = o;
        }

        public Delayed<T> a(Action1<? super T> onNext) {
            return new Delayed<>(o.doOnNext(onNext));
        }

        public bk B() {
            return new bk(o.subscribe());
        }
    }
}
