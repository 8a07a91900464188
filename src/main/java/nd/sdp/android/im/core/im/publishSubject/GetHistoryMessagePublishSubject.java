/*
 * Enum singleton that relays history-query results: producers push each result through
 * onGetHistoryMessageResult, and subscribers receive it from getQueryObservable. As a
 * PublishSubject, it delivers only results emitted after subscription.
 */
package nd.sdp.android.im.core.im.publishSubject;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Observable;
import rx.subjects.PublishSubject;

public enum GetHistoryMessagePublishSubject {
    INSTANCE;

    private PublishSubject<IConversation.QueryHistoryResult> mOnlineInfoPublishSubject;

    GetHistoryMessagePublishSubject() {
        mOnlineInfoPublishSubject = PublishSubject.create();
    }

    public void onGetHistoryMessageResult(IConversation.QueryHistoryResult result) {
        mOnlineInfoPublishSubject.onNext(result);
    }

    public Observable<IConversation.QueryHistoryResult> getQueryObservable() {
        // asObservable hides the subject, so subscribers can only listen and cannot emit.
        return mOnlineInfoPublishSubject.asObservable();
    }
}
