/*
 * Runs a message recall behind a progress dialog and ends it when finishRecall receives the
 * outcome for the same message. recallMessage records the message and shows the dialog before
 * asking the conversation to recall it. finishRecall ignores messages that are not from the user
 * or not equal to the recorded one. For a matching message, it dismisses the dialog, shows a toast
 * for failure, timeout or no-response flags, and resets the flag. A separate static listener list
 * lets registered parties be told, through onFileDeleted, that a file ID was recalled.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 功能描述:专门处理与消息撤回相关的操作
 */
public enum  MessageRecallProcessor {
	INSTANCE;

	/**
	 * Passed back into showProgressDialog on each recall, and set to null once finishRecall
	 * dismisses it.
	 */
	private ProgressDialog mProgressDialog;
	private ISDPMessage mRecallingMessage;

	/**
	 * Static, unlike the dialog state, and separate from the recall flow. Adding skips listeners
	 * that are already present.
	 */
	private static ArrayList<IFileRecallListener> mListeners = new ArrayList<>();

	public void recallMessage(Context pContext, ISDPMessage pMessage){
		if ((pContext == null) ||
				!(pContext instanceof Activity )
				){
			return ;
		}

		if (pMessage == null) {
			return ;
		}
		IConversation pTheConversation = _IMManager.instance.getConversation(pMessage.getConversationId());
		if (pTheConversation == null){
			return ;
		}

		// Recorded before the request so finishRecall can match the outcome to this message.
		mRecallingMessage = pMessage;

		String title = pContext.getString(R.string.im_chat_recall_title);
		String message = pContext.getString(R.string.im_chat_recall_message);
		Activity activity = StyleUtils.contextThemeWrapperToActivity(pContext);
		mProgressDialog = ActivityUtil.showProgressDialog(activity, mProgressDialog, title, message);

		pTheConversation.recallMessage(pMessage); // 要撤回的消息
	}

	public void finishRecall(Context pContext, ISDPMessage pMessage){
		if ((pContext == null) ||
				!(pContext instanceof Activity )
				){
			return ;
		}

		if (pMessage == null) {
			return ;
		}

		if (!pMessage.isFromSelf()){ //对方发送的消息，不处理
			return;
		}

		if (!pMessage.equals(mRecallingMessage)){ //不是本类当前正在处理的消息，本类不处理
			return;
		}

		Activity activity = StyleUtils.contextThemeWrapperToActivity(pContext);
		// A finishing activity cannot host the toast, so only the dialog is released and the recall
		// flag stays set.
		if (activity.isFinishing()) {
			ActivityUtil.DismissDialog(mProgressDialog, activity);
			mProgressDialog = null;
			return;
		}

		ActivityUtil.DismissDialog(mProgressDialog, activity);
		mProgressDialog = null; //使用完毕后释放，以下过程可以继续其它消息的操作

		// If getType gives null, the method returns with no toast and no reset.
		RecallFlag flag = RecallFlag.getType(pMessage.getRecallFlag());
		if (flag == null) {
			return;
		}

		// An array so the anonymous Runnable can read the value chosen in the switch.
		final int[] res = {0};

		switch (flag) {
			case RECALL_NONE:
				break;
			// These outcomes return before the reset, so they keep their flag. RECALL_NONE shows
			// no toast but still resets.
			case RECALL_SUCCESS:
			case RECALL_RECEIVED:
				//不提示，也不重置撤回标记
				return;
			case RECALL_FAILED:
				res[0] = R.string.im_chat_recall_fail;
				break;
			case RECALL_TIMEOUT:
				res[0] = R.string.im_chat_recall_time_out;
				break;
			case RECALL_NO_RESPONSE:
				res[0] = R.string.im_chat_recall_no_response;
				break;
			default:
				break;
		}

		if (res[0] != 0) {
			// Posting to the UI thread lets the toast show even when finishRecall runs on another
			// thread.
			StyleUtils.contextThemeWrapperToActivity(pContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.display(pContext, res[0]);
				}
			});
		}

		// Reached for none, failure, timeout, no-response and any other value, so a later attempt
		// starts from RECALL_NONE.
		pMessage.setRecallFlag(RecallFlag.RECALL_NONE.getValue());
	}


	public void addFileOperationListener(IFileRecallListener fileListener) {
		if (!mListeners.contains(fileListener)) {
			mListeners.add(fileListener);
		}
	}

	public void removeFileOperationListener(IFileRecallListener fileListener) {
		if (mListeners.contains(fileListener)) {
			mListeners.remove(fileListener);
		}
	}

	/**
	 * Notifies each registered listener in the order it was added.
	 */
	public void onFileDeleted(String fileId) {
		for (IFileRecallListener fileRecallListener : mListeners) {
			fileRecallListener.onRecalled(fileId);
		}
	}

	public interface IFileRecallListener {

		void onRecalled(String fileId);
	}
}
