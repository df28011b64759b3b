/*
 * Adapter (stub): d.j.e_2 is the ProGuard name of RxJava 1's rx.subjects.PublishSubject.
 */
package d.j;

import rx.subjects.PublishSubject;

public final class e_2<T> extends d.b_2<T> {
    private final PublishSubject<T> subject;

    private e_2(PublishSubject<T> subject) {
        super(subject);
        this.subject = subject;
    }

    public static <T> e_2<T> I() {
        return new e_2<>(PublishSubject.create());
    }

    public void a_(T value) {
        subject.onNext(value);
    }
}
