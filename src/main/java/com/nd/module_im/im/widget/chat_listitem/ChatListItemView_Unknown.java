/*
 * Shows a message with no dedicated view as a tip-style row with a fixed unknown-message string,
 * ignoring the message body.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.module_im.R;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 说明: 未知消息
 */
public class ChatListItemView_Unknown extends ChatListItemView_Tip {

	public ChatListItemView_Unknown(Context context) {
		super(context);
	}

	@Override
	public void setData(@NonNull ISDPMessage message) {
		mMessage = message;
		tvTitle.setText(R.string.im_chat_unknown_message);
		// The divider still reads this message's extras, so an unknown message gets the same time
		// bar or plain line as any other row.
		mMessageTimeDivider.setData(message);
	}
}
