/*
 * Publishes the result of a user online-status query through OnLineInfoPublishSubject, once the
 * info has passed null and empty-uid checks.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.sdp.core.aidl.IMOnlineInfo;

import nd.sdp.android.im.core.crossprocess.notification.BaseNotificationProcessor;
import nd.sdp.android.im.core.im.publishSubject.OnLineInfoPublishSubject;

/**
 * 查询用户在线信息返回
 * 
 */
public class QueryUserOnlineInfoResponseProcessor extends BaseNotificationProcessor {

	public QueryUserOnlineInfoResponseProcessor(Context pContext, int pCode) {
		super(pContext, pCode);
	}

	@Override
	public void procNotification(Bundle bundle) {
		if (bundle != null) {
			IMOnlineInfo mOnlineInfo = bundle.getParcelable("ONLINE_INFO");
			// Null info is dropped here, so nothing is published for it.
			if (mOnlineInfo != null) {
				onQueryUserOnlineInfoResponse(mOnlineInfo);
			}
		}
	}

	public void onQueryUserOnlineInfoResponse(IMOnlineInfo info){
		// This repeats the caller's null check, so direct calls are guarded as well.
		if(info==null){
			return;
		}
		String uid = info.uid;
		// Info without a uid is dropped, so every published result names a user.
		if(TextUtils.isEmpty(uid)){
			return;
		}
		OnLineInfoPublishSubject.INSTANCE.onQueryOnlineStatusResult(info);
	}
}
