/*
 * Supplies display text for audio messages, choosing a localized label from the message's
 * direction and burn state. Non-audio messages fall back to their raw text, and a null message
 * gives null.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.Spanned;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;

import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

public class AudioMessageContentSupplier extends BaseMessageContentSupplier {
	@Override
	protected String getContent(Context context, ISDPMessage sdpMessage) {
	    if(sdpMessage == null) {
	        return null;
        }
		if (sdpMessage instanceof IAudioMessage) {
			String showStrText = "";

			// Direction picks a burn label first. A non-burn message then overwrites it with the
			// plain audio label, so a burn label survives only when isBurn is true.
			if (sdpMessage.isFromSelf()) {
				showStrText = context.getString(R.string.im_chat_conversation_burn_send);
			} else {
				showStrText = context.getString(R.string.im_chat_conversation_burn_receive);
			}

			if (!sdpMessage.isBurn()) {
				showStrText = context.getString(R.string.im_chat_audio_message);
			}

			return showStrText;
		}
		// Reached only for non-audio messages.
		return sdpMessage.getRawMessage();
	}

	@Override
	protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context context, ISDPMessage sdpMessage) {
		CharSequence str = getContent(context, sdpMessage);
		// Received burn messages get the highlight span over the whole text. A null message
		// is emitted as a plain pair.
		if (sdpMessage != null && !sdpMessage.isFromSelf() && sdpMessage.isBurn()) {
			CharSequence spanned = IMStringUtils.getSpannedContent(context, str.toString(), str.length(), R.color.chatlist_shake_color, 0);
			return Observable.just(Pair.create(true, spanned));
		} else {
			// Sent messages, non-burn messages and a null message get the text unchanged, paired
			// with true.
			return Observable.just(Pair.create(true, str));
		}
	}
}
