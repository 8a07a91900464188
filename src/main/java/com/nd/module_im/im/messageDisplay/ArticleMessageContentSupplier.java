/*
 * Supplies display text for article messages. An article gives its own display text, any other
 * message gives its raw text, and a null message gives null. The observable emits that text once,
 * paired with true.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;

import nd.sdp.android.im.sdk.im.message.IArticleMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.functions.Func1;

public class ArticleMessageContentSupplier extends BaseMessageContentSupplier {
	@Override
	protected String getContent(Context context, ISDPMessage sdpMessage) {
	    if (sdpMessage == null){
	        return null;
        }
        if (sdpMessage instanceof IArticleMessage) {
            IArticleMessage messageArticle = (IArticleMessage)sdpMessage;
            return messageArticle.getDisplayText();
        }
        return sdpMessage.getRawMessage();
	}

	@Override
	protected Observable<Pair<Boolean, CharSequence>> getContentObservable(final Context context, final ISDPMessage sdpMessage) {
		// Observable.just also emits a null value, so a null message still yields one pair whose
		// text is null.
		return Observable.just(getContent(context, sdpMessage))
				.map(new Func1<CharSequence, Pair<Boolean, CharSequence>>() {
					@Override
					public Pair<Boolean, CharSequence> call(CharSequence string) {
						return Pair.create(true, string);
					}
				});
	}
}
