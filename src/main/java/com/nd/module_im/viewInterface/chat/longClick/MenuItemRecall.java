/*
 * Offers recall for messages sent by the current user outside official-account conversations, and
 * passes the chosen message to MessageRecallProcessor. isEnable stores the message only when it
 * returns true, and onClick acts on that stored message.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.im.messageImpl.BoxMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SmileyMessageImpl;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 长按菜单的"撤回"选项<br/>
 */
public class MenuItemRecall implements IChatListLongClickMenu
{
	private ISDPMessage mMessage;
	
	@Override
	public String getLabel(Context ctx) {
		return ctx.getString(R.string.im_chat_recall);
	}
	
	@Override
	public void onClick(Context context) {
		if (mMessage !=null) {

			EventAspect.triggerEvent("IM_talk_news", "\u64a4\u56de");

			// Without a network connection only a toast is shown and no recall is started.
			if (!NetWorkUtils.isNetworkAvaiable(context)){
				ToastUtils.display(context, R.string.im_chat_net_not_work);
			} else {
				MessageRecallProcessor.INSTANCE.recallMessage(context, mMessage);
			}
		}
	}

	/**
	 * 
	 * @param message : 当前操作的消息
	 * @return : 菜单是否可见
	 */
	@Override
	public boolean isEnable(ISDPMessage message) {
		if (message == null || message.isSearch()){
			return false;
		}

		// A conversation that matches an official account blocks recall.
		OfficialAccountDetail accountDetail = MyOfficialAccounts.INSTANCE.dbGetOfficialAccountByConvID(message.getConversationId());
		if (accountDetail != null){ //官方会话，不允许撤回消息
			return false;
		}

		if ((message instanceof IControlMessage)
				|| (message instanceof SmileyMessageImpl)
				|| (message instanceof BoxMessageImpl)){
			return false;
		}

		// SEND_SUCCESS messages qualify with no sender check, while RECEIVED messages qualify only
		// when isFromSelf is true.
		if (message.getStatus() == MessageStatus.SEND_SUCCESS) {
			mMessage = message;
			return true;
		}

		if (message.getStatus() == MessageStatus.RECEIVED){
			if (message.isFromSelf()) {
				mMessage = message;
				return true;
			}
		}

		return false;
	}
}
