/*
 * Builds the content of a system notification for one chat message, which is fixed at
 * construction. getNotificationInfo merges four observables, for the large icon, body text, title
 * and tap intent, into one map keyed "content", "intent", "title" and "large_icon". The icon,
 * title and intent sources use Observable.create, so their lookups run only when the combined
 * observable is subscribed, on the subscribing thread since no scheduler is set here. The icon,
 * the intent and the chat class each look the conversation up again from the message's
 * conversation id and use its chatter URI.
 */
package com.nd.module_im.notification.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.ArrayMap;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.im.fragment.ChatFragment_System;
import com.nd.module_im.im.messageDisplay.ContentSupplierFactory;
import com.nd.module_im.im.messageDisplay.IContentSupplier;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.notification.IMsgNotification;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nostra13.universalimageloader.core.ImageLoader;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func4;

public class MsgNotification implements IMsgNotification {
	
	private ISDPMessage mMessage;

	public MsgNotification(ISDPMessage msg) {
		mMessage = msg;
	}

	@Override
	public ISDPMessage getMessage() {
		return mMessage;
	}

	@Override
	public Observable<ArrayMap<String, Object>> getNotificationInfo(final Context context) {
		// combineLatest emits nothing until every source has emitted at least once, then emits
		// again on each later emission. The icon, title and intent sources each emit once and
		// complete, so a second map appears only if the content source emits more than once.
		return Observable.combineLatest(getLargeIcon(context), getContent(context), getTitle(context), getIntent(context), new Func4<Bitmap, CharSequence, CharSequence, Intent, ArrayMap<String, Object>>() {
			@Override
			public ArrayMap<String, Object> call(Bitmap bmp, CharSequence content, CharSequence title, Intent intent) {
				ArrayMap<String, Object> map = new ArrayMap<>();
				map.put("content", content);
				map.put("intent", intent);
				map.put("title", title);
				map.put("large_icon", bmp);
				return map;
			}
		});
	}

	private Observable<? extends Bitmap> getLargeIcon(final Context context) {
		return Observable.create(new Observable.OnSubscribe<Bitmap>() {
			@Override
			public void call(Subscriber<? super Bitmap> subscriber) {
				boolean isGroup = MessageUtils.isGroupMessage(mMessage);
				String conversationId = mMessage.getConversationId();
				IConversation conversation = _IMManager.instance.getConversation(conversationId);
				String uri = conversation.getChatterURI();
				Bitmap avatarBitmap = AvatarManger.instance.getAvatarBitmap(MessageEntity.getType(uri, isGroup), context, uri);
				// A null or recycled bitmap counts as unusable. Evicting its display URI from the
				// ImageLoader memory cache before the second lookup stops the same recycled cached
				// bitmap from being handed back again.
				if (avatarBitmap == null || avatarBitmap.isRecycled()) {
					String displayUri = AvatarManger.instance.getDisplayUri(MessageEntity.getType(uri, isGroup), uri);
					ImageLoader.getInstance().removeFromMemCache(displayUri);
					avatarBitmap= AvatarManger.instance.getAvatarBitmap(MessageEntity.getType(uri, isGroup), context, uri);
				}
				// If the retry also fails, the bundled default circle drawable is decoded, so the
				// icon source still emits a bitmap rather than ending empty.
				if (avatarBitmap == null || avatarBitmap.isRecycled()) {
					avatarBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.contentservice_ic_circle_default);
				}
				subscriber.onNext(avatarBitmap);
				subscriber.onCompleted();
			}
		});
	}

	private Observable<CharSequence> getTitle(final Context context) {
		return Observable.create(new Observable.OnSubscribe<CharSequence>() {
			@Override
			public void call(Subscriber<? super CharSequence> subscriber) {
				// The number in the title comes from ConversationUtils.getUnreadMessageCount,
				// which is called without this message, and is formatted into the
				// im_chat_notify_remain string.
				int unreadCount = ConversationUtils.getUnreadMessageCount();
				String title = context.getString(R.string.im_chat_notify_remain, unreadCount);
				subscriber.onNext(title);
				subscriber.onCompleted();
			}
		});
	}

	private Observable<CharSequence> getContent(final Context context) {
		// The body text comes from the content supplier chosen for this message, and that
		// supplier's observable is returned unchanged.
		IContentSupplier contentSupplier = ContentSupplierFactory.INSTANCE.getContentSupplier(mMessage);
		assert contentSupplier != null;
		return contentSupplier.getContentForNotificationObservable(context, mMessage);
	}

	private Observable<Intent> getIntent(final Context context) {
		return Observable.create(new Observable.OnSubscribe<Intent>() {
			@Override
			public void call(Subscriber<? super Intent> subscriber) {
				String cid = mMessage.getConversationId();
				IConversation conversation = _IMManager.instance.getConversation(cid);
				String uri = conversation.getChatterURI();
				Class<?> chatClass = getChatClass();
				// The intent targets the chat screen class picked by getChatClass, passing the
				// conversation's chatter URI and id, with null for the remaining argument.
				Intent intent = ActivityUtil.getChatIntent(context, uri, cid, null, chatClass);
				subscriber.onNext(intent);
				subscriber.onCompleted();
			}
		});
	}

	/**
	 * Maps the entity type, derived from the chatter URI and from whether the message is a group
	 * message, to a chat fragment class. PERSON gives P2P, PUBLIC_NUMBER gives the subscription
	 * chat and GROUP gives the group chat; any other type falls through to the system chat.
	 */
	private Class<?> getChatClass() {
		boolean isGroup = MessageUtils.isGroupMessage(mMessage);
		String conversationId = mMessage.getConversationId();
		IConversation conversation = _IMManager.instance.getConversation(conversationId);
		String uri = conversation.getChatterURI();
		MessageEntity type = MessageEntity.getType(uri, isGroup);
		assert type != null;
		Class<?> chatClass;
		switch (type) {
			case PERSON:
				chatClass = ChatFragment_P2P.class;
				break;
			case PUBLIC_NUMBER:
				chatClass = ChatFragment_Psp.class;
				break;
			case GROUP:
				chatClass = ChatFragment_Group.class;
				break;
			default:
				chatClass = ChatFragment_System.class;
				break;
		}
		return chatClass;
	}
}
