/*
 * Holds one value and pushes each new value to subscribers through an Rx PublishSubject. A
 * subscriber only receives values set after it subscribes, while get always returns the latest
 * value.
 */
package nd.sdp.android.im.core.utils;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 此类用于实现一个具有被观察功能的bean；通过使用rx产生一个观察者模式 ，适用于bean类改变后触发其他操作类</P>
 * 使用方法，例如：bean.asObservable().subscribe(observer);
 */
public class ObservableBean<T> {
    private T bean;
    private PublishSubject<T> mPublishSubject = PublishSubject.create();

    /**
     * Instances are made through create.
     */
    private ObservableBean() {}

    public T get() {
        return bean;
    }

    public void set(T bean) {
        // The field is assigned before emitting, so a subscriber that calls get() during onNext
        // sees the new value.
        this.bean = bean;
        mPublishSubject.onNext(bean);
    }

    public static <T> ObservableBean<T> create() {
        return new ObservableBean<>();
    }

    public Observable<T> asObservable() {
        return mPublishSubject.asObservable();
    }
}
