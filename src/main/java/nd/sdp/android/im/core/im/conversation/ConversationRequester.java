/*
 * Fetches the server's P2P entity group for a chatter URI on an IO thread and creates the local
 * conversation from the returned conversation id if none exists yet. Two static lists, each
 * guarded by its own lock, hold the shared state. mRequestingUri stops a second request for the
 * same user and chatter pair while one is running. mUnSendRequest keeps URIs asked for while
 * offline until sendUnSendRequest retries them. A P2P conversation, when one exists, is always
 * told the outcome, even on failure.
 */
package nd.sdp.android.im.core.im.conversation;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.p2PEntityGroup.P2PEntityGroup;
import nd.sdp.android.im.core.p2PEntityGroup.P2PEntityGroupCom;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ConversationRequester {
    private static final String TAG = "ConversationManagerHelper";
    private static final ArrayList<String> mRequestingUri = new ArrayList<String>();
    private static final ArrayList<String> mUnSendRequest = new ArrayList<String>();

    public static void getConversationByEntityFromServer(final String uri){
        if (!TextUtils.isEmpty(uri)){
            // When the network is down, the raw URI is queued once, with duplicates ignored, and
            // no request is made.
            if (!NetWorkUtils.isNetworkAvaiable(IMSDKGlobalVariable.getContext())){
                //检查网络，网络异常的情况下添加到待请求列表
                synchronized (mUnSendRequest){
                    if (!mUnSendRequest.contains(uri)){
                        mUnSendRequest.add(uri);
                    }
                }
            }else{
                final String key = getKey(uri);
                // The in-flight check and the add happen under one lock, so two callers cannot
                // both start a request for the same key.
                synchronized (mRequestingUri){
                    if (mRequestingUri.contains(key)){
                        return;
                    }
                    mRequestingUri.add(key);
                }

                // doRequest runs on the IO scheduler, so this method returns before the server
                // call finishes.
                Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        doRequest(uri);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()).subscribe();
            }
        }
    }

    private static String getKey(String chatterUri){
        // Prefixes the logged-in user's URI, so in-flight tracking is per account. For example,
        // current user "a" and chatter "b" give the key "a_b".
        return IMSDKGlobalVariable.getCurrentUri() + "_" + chatterUri;
    }

    /**
     * @param uri 对方的UID
     */
    private static void doRequest(String uri){
        IConversation conversation = null;
        String convid = null;
        try {
            //请求创建者到convid
            P2PEntityGroup info = P2PEntityGroupCom.getP2PEntityGroupByUri(uri);
            // The conversation is looked up before the server result is checked, so an existing
            // local conversation is reused and not created again.
            conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversationByUri(uri);
            //如果请求有结果有返回，则创建会话并上报上层
            if (info != null){
                convid = info.getConvid();
                if (conversation == null){
                    conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().createNewConversation(convid, uri, EntityGroupType.P2P);
                }
            }else{
                Logger.e("chatLog" + TAG, "getConversationByEntityFromServer fail by null p2p entity group info:" + "uri is:" + IMSDKGlobalVariable.getCurrentUri() + "," + uri);
            }
        } catch (ResourceException e) {
            e.printStackTrace();
            // When the request fails, convid stays null, but any existing conversation is still
            // found so it can be notified.
            conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversationByUri(uri);
            Logger.e("chatLog" + TAG, "getConversationByEntityFromServer fail by " + e.getMessage() + ":" + "uri is:" + IMSDKGlobalVariable.getCurrentUri() + "," + uri);
        }finally {
            // The key is released in finally, so a failed request does not block later requests
            // for the same pair.
            synchronized (mRequestingUri) {
                mRequestingUri.remove(getKey(uri));
            }
            // Only P2P conversations are notified, and convid is null when the server returned
            // nothing or the request threw.
            if (conversation != null && conversation instanceof ConversationImpl_P2P){
                ((ConversationImpl_P2P) conversation).notifyGetConversationIdResult(convid);
            }
        }
    }

    public static void sendUnSendRequest(){
        // The emptiness check is made outside the lock as a quick skip, and the copy-and-clear
        // below is the step that is locked.
        if(!mUnSendRequest.isEmpty()){
            ArrayList<String> pending;
            synchronized (mUnSendRequest){
                // The list is taken and cleared while the lock is held.
                pending = new ArrayList<String>(mUnSendRequest);
                mUnSendRequest.clear();
            }
            // Each URI is re-requested; if still offline, it is queued again.
            for (String uri : pending) {
                getConversationByEntityFromServer(uri);
            }
        }
    }
}
