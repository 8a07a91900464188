/*
 * Asks the user to confirm clearing one conversation's history and, once confirmed, deletes all
 * its messages off the main thread. initEvent wires the buttons. The positive button calls
 * deleteChatRecord, which shows a progress dialog, runs deleteAllMessages on the I/O scheduler and
 * reports the result by toast on the main thread.
 */
package com.nd.module_im.im.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClearChatRecorderDialog extends MaterialDialog.Builder
{
	private Context mContext;
	private IConversation mConversation;
	private ProgressDialog mDialog;
	/**
	 * Set while a deletion is running, so a second confirmation does not start another; cleared on
	 * completion or error.
	 */
	private Subscription mClearChatSub;
	
	public ClearChatRecorderDialog(Context context, String contactId, IConversation conversation)
	{
		super(context);
		this.mContext = context;
		this.mConversation = conversation;
		
		title(R.string.im_chat_clear_history);
		content(R.string.im_chat_confirm_clear);
		
		initEvent();
	}
	
	private void initEvent()
	{
		positiveText(R.string.im_chat_ok);
		negativeText(R.string.im_chat_cancel);
		
		callback(new MaterialDialog.ButtonCallback()
		{
			@Override
			public void onPositive(MaterialDialog dialog)
			{
				super.onPositive(dialog);
				
				deleteChatRecord();
				// This dismiss runs right after the asynchronous request starts. The progress
				// dialog from deleteChatRecord stays up on its own until a result arrives.
				dialog.dismiss();
			}
			
			@Override
			public void onNegative(MaterialDialog dialog)
			{
				super.onNegative(dialog);
				EventAspect.triggerEvent("IM_fren_add", "取消");
				dialog.dismiss();
			}
		});
	}
	
	private void deleteChatRecord(){
    	if(mClearChatSub == null){

    		mDialog = ProgressDialog.show(mContext, "", mContext.getString(R.string.im_chat_clearing_history),true);
    		mClearChatSub = Observable.create(new Observable.OnSubscribe<Boolean>(){
    			@Override
				public void call(Subscriber<? super Boolean> subscriber)
				{
					try {
						// The boolean from deleteAllMessages becomes the single emitted item. If
						// the call throws, the exception goes to onError instead.
						subscriber.onNext(mConversation.deleteAllMessages());
						subscriber.onCompleted();
					} catch (Exception e) {
						e.printStackTrace();
						subscriber.onError(e);
					}
						
				}
    		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>(){
    			@Override
    			public void onCompleted(){
					mClearChatSub = null;
				}

				@Override
				public void onError(Throwable e){
					if(mDialog!=null){
						mDialog.dismiss();
					}
					mClearChatSub = null;
					
					// An error shows the same fixed failure string as a false result; the
					// blacklist dialogs show the exception's own message instead.
					ToastUtils.display(mContext, R.string.im_chat_clear_chat_recorder_faild);
				}

				@Override
				public void onNext(Boolean aBoolean){
					if(mDialog!=null){
						mDialog.dismiss();
					}
					
					if(aBoolean){
						ToastUtils.display(mContext, R.string.im_chat_clear_chat_recorder_sucs);
					}else{
						ToastUtils.display(mContext, R.string.im_chat_clear_chat_recorder_faild);
					}
				}
    		});
    	}
	}
}
