/*
 * Clears the no-disturb flag for one conversation inside an RxJava Observable that completes
 * straight after. Because subscribe() is called with no scheduler, the check and the clear run on
 * the calling thread.
 */
package nd.sdp.android.im.core.common;

import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

import rx.Observable;
import rx.Subscriber;

public class IMCommonInterface {
    public static void resetNoDisturb(final String conversationId){
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> pSubscriber) {
                // The setting is only written when the flag is on, so a conversation that is
                // already off is left untouched.
                if(NoDisturbManager.INSTANCE.isNoDisturb(conversationId)){
                    NoDisturbManager.INSTANCE.setNoDisturb(conversationId,false);
                }
                pSubscriber.onCompleted();
            }
        }).subscribe();
    }
}
