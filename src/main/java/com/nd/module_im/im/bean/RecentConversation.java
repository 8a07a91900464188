package com.nd.module_im.im.bean;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.Pair;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.contactCache.NameValue;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.messageDisplay.ContentSupplierFactory;
import com.nd.module_im.im.messageDisplay.IContentSupplier;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk.im.concern.ConcernManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Draft;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * 最近会话基类
 *
 */

public abstract class RecentConversation {
	private String mDraft;
	protected ISDPMessage mLastMsg;
	protected CharSequence mLastMsgContent;
	protected String contactId;
	public String conversationId;
	protected boolean isGroup = false;

	@Override
	public boolean equals(Object o) {
		if((o!=null)&&(o instanceof RecentConversation)){
			RecentConversation recentConversation = (RecentConversation)o;
			if(conversationId!=null){
				return conversationId.equals(recentConversation.conversationId);
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	public void onClick(Context context){
		Intent intent = getIntent(context);
		String[] atUids = MessageUtils.getAtUids(mLastMsg);
		if (atUids != null && atUids.length > 0) {
			mLastMsgContent = "";
		}
		if (context instanceof OnConversationClick) {
			((OnConversationClick) (context)).onClick(context, intent.getExtras(), getChatClass());
		} else {
			context.startActivity(intent);
		}
	}
	public void showAvatar(ImageView avatar) {
		AvatarManger.instance.displayAvatar(getMessageEntity(), contactId, avatar, true);

	}

	public void clickAvatar(Context context){
		EventAspect.triggerEvent("IM_home_news", "头像");
		AvatarManger.instance.clickAvatar(getMessageEntity(), contactId, context);
	}

    public Observable<Notification> getNotification(final Context context,
            final ISDPMessage pMessage, final NotificationCompat.Builder pBuilder) {
        if (context == null || pMessage == null || pBuilder == null) {
            return null;
        }

        final IContentSupplier contentSupplier = ContentSupplierFactory.INSTANCE
                .getContentSupplier(pMessage);
        if (contentSupplier == null) {
            return null;
        }

        Observable<CharSequence> nameObservable = getNameObservable(context)
                .takeFirst(new Func1<NameValue, Boolean>() {
                    @Override
                    public Boolean call(NameValue nameValue) {
                        return nameValue.first;
                    }
                }).map(NameValue.toCharSequence());
        Observable<CharSequence> contentObservable = contentSupplier
                .getContentForNotificationObservable(context, pMessage);

        Observable<Notification> notificationObservable = Observable
                .zip(nameObservable, contentObservable,
                        new Func2<CharSequence, CharSequence, Notification>() {
                            @Override
                            public Notification call(CharSequence name,
                                    CharSequence contentText) {

                                Notification builder = null;
                                String contentStr = contentText.toString();
                                int unread = ConversationUtils.getUnreadMessageCount();
                                if (unread != 0 && getUnreadCount() != 0) {
                                    CharSequence conTitle = context.getString(
                                            R.string.im_chat_notify_remain, unread);
                                    if (ConcernManager.INSTANCE
                                            .isMyConcern(pMessage.getSender())) {
                                        unread = getUnreadCount();
                                        conTitle = contactId;
                                        if (!TextUtils.isEmpty(name)) {
                                            conTitle = name;
                                        }
                                        if (unread > 1) {
                                            conTitle = context.getString(
                                                    R.string.im_chat_notify_remain_concern,
                                                    unread, conTitle);
                                        }
                                    }
                                    String flashText = getFlashText(context,
                                            conTitle.toString());
                                    Intent intent = getIntent(context);

                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    PendingIntent intentOfTaskbar = PendingIntent
                                            .getActivity(context, 0, intent,
                                                    PendingIntent.FLAG_UPDATE_CURRENT);
                                    builder = pBuilder.setLargeIcon(getNotificationLargeIcon(context))
                                            .setTicker(flashText)
                                            .setContentText(Html.fromHtml(contentStr))
                                            .setWhen(System.currentTimeMillis())
                                            .setContentIntent(intentOfTaskbar)
                                            .setContentTitle(conTitle).build();
                                }

                                return builder;
                            }
                        });
        return notificationObservable;
    }

	protected Intent getIntent(Context context) {
        Intent intent = ActivityUtil.getChatIntent(context, contactId, conversationId, null, getChatClass());
        return intent;
	}
	
	public abstract Observable<NameValue> getNameObservable(Context context);

    public Observable<CharSequence> getNameObservableForRecent(Context context) {
        return getNameObservable(context).map(NameValue.toCharSequence());
    }

	protected MessageEntity getMessageEntity() {
		return MessageEntity.getType(contactId, isGroup);
	}

    public Bitmap getNotificationLargeIcon(Context context) {
        return AvatarManger.instance.getAvatarBitmap(getMessageEntity(),
                context, contactId);

    }

	protected String getFlashText(Context context, String name) {
		return context.getString(R.string.im_chat_notify_other, name);
	}
	

	public void initFromConversation(IConversation pConversation) {
		contactId = pConversation.getChatterURI();
		conversationId = pConversation.getConversationId();
	}

	public int getMessageStatus(){
		IConversation conversation = getConversation();
		if (conversation == null){
			Logger.e("chatLog", "recentConversation get conversation fail:" + conversationId);
			return MessageStatus.SEND_SUCCESS.getValue();
		}
		ISDPMessage message = conversation.getLatestMessage();
		if (message == null){
			return MessageStatus.SEND_SUCCESS.getValue();
		}
		return message.getStatus().getValue();
	}
	
	public long getTime() {
		IConversation conversation = getConversation();
		if (conversation == null){
			Logger.e("chatLog", "recentConversation get conversation fail:" + conversationId);
			return 0;
		}
		return conversation.getLastMsgTime();
	}
	public Observable<CharSequence> getLastMsgObservable(@NonNull final Context pContext, final int size) {
		IConversation conversation = getConversation();
		if (conversation == null) {
			Logger.e("chatLog", "recentConversation get conversation fail:" + conversationId);
			return Observable.just(mLastMsgContent);
		}

		IConversationExt_Draft ext = conversation
				.getExtraInfo(IConversationExt_Draft.class);
		if (ext == null) {
			return Observable.just(mLastMsgContent);
		}
		String draft = ext.getDraft();
		if (!TextUtils.isEmpty(draft) && !ConversationUtils.isConversationWithAtExtInfo(conversationId)){
			Spannable spannable = MessageUtils.decodeAtSpannable(draft);
			draft = spannable.toString();
			if (draft.equals(mDraft)) {
				return Observable.just(mLastMsgContent);
			}
			mDraft = draft;
			mLastMsg = null;
			mLastMsgContent = IMStringUtils.getDraffSpannedContent(pContext, mDraft, size);
			return Observable.just(mLastMsgContent);
		}
		mDraft = null;
		final ISDPMessage latestMessage = conversation.getLatestMessage();
		if (latestMessage == null){
			Logger.e("chatLog", "recentConversation get latest message null:" + conversationId);
			return Observable.just(mLastMsgContent);
		}
		if (latestMessage.equals(mLastMsg) && ! MessageUtils.isRecalledMessage(latestMessage)
				&& mLastMsg.isRead() == latestMessage.isRead()) {
			return TextUtils.isEmpty(mLastMsgContent) ? doGetLastMsgContent(pContext,
					latestMessage, size) : Observable.just(mLastMsgContent);

		}

		mLastMsg = latestMessage;
		mLastMsgContent = "";
		return doGetLastMsgContent(pContext, latestMessage, size);
	}

	@NonNull
	protected Observable<CharSequence> doGetLastMsgContent(
			@NonNull final Context pContext, @NonNull final ISDPMessage pMessage,
			final int size) {
		if (pMessage == null) {
			Logger.e("chatLog", "recentConversation get latest message null:" + conversationId);
			return Observable.just(mLastMsgContent);
		}

		IContentSupplier contentSupplier = ContentSupplierFactory.INSTANCE
				.getContentSupplier(pMessage);
		if (contentSupplier == null) {
			return Observable.just(mLastMsgContent);
		}
		Observable<CharSequence> contentObservable = contentSupplier
				.getContentForRecentConversationObservable(pContext, pMessage,
						size)
				.map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
					@Override
					public CharSequence call(Pair<Boolean, CharSequence> pPair) {
						if (pPair.first) {
							mLastMsgContent = pPair.second;
						}
						return pPair.second;
					}
				});
		return contentObservable;
	}
	public int getUnreadCount() {
		IConversation conversation = getConversation();
		if (conversation == null){
			Logger.e("chatLog", "recentConversation get conversation fail:" + conversationId);
			return 0;
		}
		return conversation.getUnreadMessageAmount();
	}

	public void onLongClick(@NonNull Context context) {
		StyleUtils.contextThemeWrapperToActivity(context);
	}

	public long getUpTime() {
		IConversation conversation = getConversation();
		return ConversationUtils.getTopTime(conversation);
	}

	public String getContactId() {
		return this.contactId;
	}
	
	protected abstract Class<? extends ChatFragment> getChatClass();

	public void resetLastMsg() {
		mLastMsg = null;
		
	}
	protected IConversation getConversation() {

		return ConversationUtils.getConversationFromCache(conversationId);
	}

	public String getDraft(){
		IConversation conversation = getConversation();
		if (conversation != null) {
			IConversationExt_Draft ext = conversation
					.getExtraInfo(IConversationExt_Draft.class);
			if (ext != null) {
				return ext.getDraft();
			}
		}
		return null;
	}
	public interface OnConversationClick {
		public void onClick(Context context, Bundle bundle,Class<? extends ChatFragment> chatClass);
	}

	public boolean isShowUnreadPoint() {
		return false;
	}
	
	public ISDPMessage getLastMessage() {
		return mLastMsg;
	}
}
