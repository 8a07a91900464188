/*
 * Enum singleton that relays online-status query results from onQueryOnlineStatusResult to
 * subscribers of getQueryObservable. Only results emitted after subscribing are delivered.
 */
package nd.sdp.android.im.core.im.publishSubject;

import com.nd.sdp.core.aidl.IMOnlineInfo;

import rx.Observable;
import rx.subjects.PublishSubject;

public enum OnLineInfoPublishSubject {
    INSTANCE;

    private PublishSubject<IMOnlineInfo> mOnlineInfoPublishSubject;

    OnLineInfoPublishSubject() {
        mOnlineInfoPublishSubject = PublishSubject.create();
    }

    public void onQueryOnlineStatusResult(IMOnlineInfo result) {
        mOnlineInfoPublishSubject.onNext(result);
    }

    public Observable<IMOnlineInfo> getQueryObservable() {
        // Subscribers get a read-only view of the subject.
        return mOnlineInfoPublishSubject.asObservable();
    }
}
