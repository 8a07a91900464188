/*
 * Supplies content for box messages, using the raw message as the content. For the recent list and
 * notifications, the base pipeline's finished text is reduced to a summary by
 * BoxView.parseMsgSummary. When no summary comes back, a generic app-message label is shown. The
 * chat bubble path is inherited unchanged.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.android.sdp.im.boxparser.library.BoxView;
import com.nd.module_im.R;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.functions.Func1;

public class BoxMessageContentSupplier extends BaseMessageContentSupplier {

	@Override
	protected String getContent(Context context, ISDPMessage sdpMessage) {
	    if (sdpMessage == null){
	        return null;
        }
        return sdpMessage.getRawMessage();
	}

	@Override
	protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context context, ISDPMessage sdpMessage) {
		return Observable.just(getContent(context, sdpMessage))
				.map(new Func1<CharSequence, Pair<Boolean, CharSequence>>() {
					@Override
					public Pair<Boolean, CharSequence> call(CharSequence charSequence) {
						return Pair.create(true, charSequence);
					}
				});
	}

	@Override
	public Observable<Pair<Boolean, CharSequence>> getContentForRecentConversationObservable(final Context context, final ISDPMessage sdpMessage, int size) {
		// The summary is parsed from the whole combined string, including any prefix and sender
		// name the base class added and any recall notice. Its plain-text result replaces any
		// spans, while the flag is kept.
		return super.getContentForRecentConversationObservable(context, sdpMessage, size)
				.map(new Func1<Pair<Boolean, CharSequence>, Pair<Boolean, CharSequence>>() {
					@Override
					public Pair<Boolean, CharSequence> call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
						String msg = BoxView.parseMsgSummary(booleanCharSequencePair.second.toString());
						if(TextUtils.isEmpty(msg)) {
							msg = context.getString(R.string.im_chat_app_message);
						}
						return Pair.create(booleanCharSequencePair.first, (CharSequence) msg);
					}
				});
	}

	@Override
	public Observable<CharSequence> getContentForNotificationObservable(final Context context, ISDPMessage sdpMessage) {
		return super.getContentForNotificationObservable(context, sdpMessage)
				.map(new Func1<CharSequence, CharSequence>() {
					@Override
					public CharSequence call(CharSequence booleanCharSequencePair) {
						// The same summary step applies to the notification text, with the generic
						// label used when the parse yields nothing.
						String msg = BoxView.parseMsgSummary(booleanCharSequencePair.toString());
						if(TextUtils.isEmpty(msg)) {
							msg = context.getString(R.string.im_chat_app_message);
						}
						return (CharSequence) msg;
					}
				});
	}
}
