/*
 * Builds the text shown for a message in the chat bubble, the recent-conversation list and
 * notifications. Each public method first tries the recall observable, which emits a recall notice
 * only for recalled messages and is otherwise empty; switchIfEmpty then falls through to the
 * normal path. The normal path takes the subclass's getContentObservable and applies
 * MultiLanguageItemPresenter's replacement. For the list and for notifications, it then combines
 * the result with an @-mention prefix and a sender name. The Boolean in each pair is ANDed at each
 * step, and the notification path drops pairs whose flag is false.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.R;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.MultiLanguageItemPresenter;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func3;

public abstract class BaseMessageContentSupplier implements IContentSupplier{
	/**
	 * 显示在消息内容的字符串，为null代表失败
	 *
	 * @param context 上下文
	 * @param sdpMessage 接收到的消息
	 */
	protected abstract CharSequence getContent(Context context, ISDPMessage sdpMessage);

	/**
	 * Emits a flag with the text. Downstream, the flag is ANDed with the language-replacement
	 * flag, and notifications discard pairs whose flag is false.
	 */
	protected abstract Observable<Pair<Boolean, CharSequence>>  getContentObservable(Context context, ISDPMessage sdpMessage);

	@Override
	public Observable<CharSequence> getContentForChatObservable(final Context context, final ISDPMessage sdpMessage){
		// In the chat bubble a recall notice wins. Otherwise only the replaced content is shown,
		// with no @-mention prefix or sender name.
		return getRecallMessageContentObservable(context, sdpMessage)
				.map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
					@Override
					public CharSequence call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
						return booleanCharSequencePair.second;
					}
				})
				.switchIfEmpty(getContentObservable(context, sdpMessage)
						.flatMap(new Func1<Pair<Boolean, CharSequence>, Observable<Pair<Boolean, CharSequence>>>() {
							@Override
							public Observable<Pair<Boolean, CharSequence>> call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
								return MultiLanguageItemPresenter.getReplaceObservable(sdpMessage, booleanCharSequencePair.second);
							}
						})
						.map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
							@Override
							public CharSequence call(Pair<Boolean, CharSequence> charSequencePair) {
								return charSequencePair.second;
							}
						})
				);
	}

	@Override
	public Observable<Pair<Boolean, CharSequence>> getContentForRecentConversationObservable(final Context context, final ISDPMessage sdpMessage, final int size) {
		// combineLatest emits nothing until all three sources have emitted. That is why the
		// helpers emit an empty string rather than completing empty.
		return getRecallMessageContentObservable(context, sdpMessage)
				.switchIfEmpty(Observable.combineLatest(getAtContentObservable(context, sdpMessage),
						getSenderNameForRecentConversation(sdpMessage),
						getContentObservable(context, sdpMessage)
								.flatMap(new Func1<Pair<Boolean, CharSequence>, Observable<Pair<Boolean, CharSequence>>>() {
									@Override
									public Observable<Pair<Boolean, CharSequence>> call(final Pair<Boolean, CharSequence> booleanCharSequencePair) {
										// The content flag is captured before the inner map's
										// parameter shadows the outer name.
										final boolean last = booleanCharSequencePair.first;
										return MultiLanguageItemPresenter.getReplaceObservable(sdpMessage, booleanCharSequencePair.second)
												.map(new Func1<Pair<Boolean, CharSequence>, Pair<Boolean, CharSequence>>() {
													@Override
													public Pair<Boolean, CharSequence> call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
														// Both flags must be true, so a false from either
														// side makes the result false.
														return Pair.create(last && booleanCharSequencePair.first, booleanCharSequencePair.second);
													}
												});
									}
								})
								.map(new Func1<Pair<Boolean, CharSequence>, Pair<Boolean, CharSequence>>() {
									@Override
									public Pair<Boolean, CharSequence> call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
										try {
											CharSequence messageBody = booleanCharSequencePair.second;
											// Styled text goes through HTML so that Jsoup.clean
											// keeps only font tags with a color attribute. Other
											// formatting is dropped, while colored runs survive
											// the trip back through fromHtml before emotions are
											// decoded at the given size.
											if (messageBody instanceof Spanned) {
												String content = Html.toHtml((Spanned) messageBody);
												//将换行符替换成空格
												content=content.replaceAll("\n", " ");

												final Whitelist simpleText = new Whitelist();
												simpleText.addAttributes("font", "color");
												content = Jsoup.clean(content, simpleText);
												messageBody = Html.fromHtml(content);
												messageBody = EmotionManager.getInstance().decode(messageBody, size, size);
											}
											else {
												// Plain text only needs newlines turned into spaces
												// before emotion codes are decoded at size by size.
												String html = messageBody.toString();
												html=html.replaceAll("\n", " ");
												messageBody = EmotionManager.getInstance().decode(html, size, size);
											}
											return Pair.create(booleanCharSequencePair.first, messageBody);
										} catch (Exception e) {
											return booleanCharSequencePair;
										}
									}
								}),

						new Func3<CharSequence, CharSequence, Pair<Boolean, CharSequence>, Pair<Boolean, CharSequence>>() {
							@Override
							public Pair<Boolean, CharSequence> call(CharSequence booleanCharSequencePair, CharSequence booleanCharSequencePair2, Pair<Boolean, CharSequence> booleanCharSequencePair3) {
								SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
								// The result is true only when the content flag is true and there
								// is no @-mention prefix. For example, content true with an empty
								// prefix gives true; content true with a colored @-mention prefix
								// gives false.
								final boolean last = booleanCharSequencePair3.first && TextUtils.isEmpty(booleanCharSequencePair);
								// The @-mention prefix carries a font color in HTML, so it is
								// parsed into spans; the sender name and the content are appended
								// as they are.
								stringBuilder.append(Html.fromHtml(booleanCharSequencePair.toString()));
								stringBuilder.append(booleanCharSequencePair2);
								stringBuilder.append(booleanCharSequencePair3.second);
								return Pair.create(last, (CharSequence) stringBuilder);
							}
						}));
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public Observable<CharSequence> getContentForNotificationObservable(final Context context, final ISDPMessage sdpMessage) {
		// Notifications use the same sources, but use the sender name for any message, not only
		// group messages, and drop the HTML color.
		return getRecallMessageContentObservable(context, sdpMessage)
				.map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
					@Override
					public CharSequence call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
						return booleanCharSequencePair.second;
					}
				})
				.switchIfEmpty(Observable.combineLatest(getAtContentObservable(context, sdpMessage),
						getMessageSenderNameObservable(sdpMessage),
						getContentObservable(context, sdpMessage)
								.flatMap(new Func1<Pair<Boolean, CharSequence>, Observable<Pair<Boolean, CharSequence>>>() {
									@Override
									public Observable<Pair<Boolean, CharSequence>> call(final Pair<Boolean, CharSequence> booleanCharSequencePair) {
										final boolean last = booleanCharSequencePair.first;
										return MultiLanguageItemPresenter.getReplaceObservable(sdpMessage, booleanCharSequencePair.second)
												.map(new Func1<Pair<Boolean, CharSequence>, Pair<Boolean, CharSequence>>() {
													@Override
													public Pair<Boolean, CharSequence> call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
														return Pair.create(last && booleanCharSequencePair.first, booleanCharSequencePair.second);
													}
												});
									}
								})
								.filter(new Func1<Pair<Boolean, CharSequence>, Boolean>() {
									@Override
									public Boolean call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
										return booleanCharSequencePair.first;
									}
								})
								.map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
									@Override
									public CharSequence call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
										return booleanCharSequencePair.second;
									}
								}),
						new Func3<CharSequence, CharSequence, CharSequence, CharSequence>() {
							@Override
							public CharSequence call(CharSequence atString, CharSequence sender, CharSequence message) {
								// The @-mention prefix is reduced to plain text, because a
								// notification carries no spans.
								return (Html.fromHtml(atString.toString()).toString() +
										sender.toString() +
										message);
							}
						}
				).map(new Func1<CharSequence, CharSequence>() {
					@Override
					public CharSequence call(CharSequence charSequence) {
						// Emotion codes in the joined string are turned into their text form.
						return EmotionManager.getInstance().decodeToText(context, charSequence.toString());
					}
				}));
	}

	@NonNull
	public Observable<CharSequence> getAtContentObservable(@NonNull final Context context, @NonNull final ISDPMessage sdpMessage) {
		// A prefix is built only for unread group messages whose conversation has an @ extension
		// with at least one entry; every other case yields an empty string.
		if (!MessageUtils.isGroupMessage(sdpMessage) || sdpMessage.isRead()) {
			return emptyChar();
		}
		IConversation conversation = _IMManager.instance.getConversation(sdpMessage.getConversationId());
		if (conversation == null) {
			return emptyChar();
		}

		IConversationExt_At convExt = conversation.getExtraInfo(IConversationExt_At.class);
		if (convExt == null){
			return emptyChar();
		}

		ArrayList<AtMeInfo> arrAtList = convExt.getAtMsgList();
		if (arrAtList.size() <= 0) {
			return emptyChar();
		}


		List<String> atUidMap = new ArrayList<>();
		// The loop keeps adding uids while each one is already present, and stops at the first new
		// uid. For example, senders [A, A] stay single, while [A, B] set isSingleOne to false.
		boolean isSingleOne = true;
		for (AtMeInfo info : arrAtList) {
			if ((atUidMap.size() > 0) && (!atUidMap.contains(info.getSenderUid()))) {
				//有多个发送者则直接break
				isSingleOne = false;
				break;
			}
			atUidMap.add(info.getSenderUid());
		}

		int color = ContextCompat.getColor(context, R.color.im_chat_someone_at_you);
		// The mask drops the alpha byte and %06X pads to six hex digits. For example, 0xFFFF0000
		// becomes "#FF0000".
		final String colorString = String.format("#%06X", (0xFFFFFF & color));
		if (isSingleOne) {
			// All entries share this sender, so the first entry names it; the raw uid is used when
			// the display name is empty.
			final String uid = arrAtList.get(0).getSenderUid();
			return ContactCacheManager.getInstance().getDisplayNameExceptKey(getContactCacheType(sdpMessage), uid)
					.map(new Func1<CharSequence, CharSequence>() {
						@Override
						public String call(CharSequence displayName) {
							String str = uid;
							if (!TextUtils.isEmpty(displayName)) {
								str = displayName.toString();
							}
							return context.getString(R.string.im_chat_user_at_you, colorString, str);
						}
					});
		}

		// Several different senders get a generic mention text, with the color only.
		return Observable.just(context.getString(R.string.im_chat_someone_at_you, colorString));
	}

	/**
	 * 最近会话时，依据消息类型获取发送者名字：单聊消息返回空串，群聊消息返回发送者名字
	 */
	private Observable<CharSequence> getSenderNameForRecentConversation(ISDPMessage sdpMessage) {
		if (MessageUtils.isGroupMessage(sdpMessage)) {
			return getMessageSenderNameObservable(sdpMessage);
		} else {
			return emptyChar();
		}
	}

	/**
	 * Yields an empty string for a null message, one's own message, a message flagged
	 * RECALL_RECEIVED, or a sender whose entity type, taken as non-group, is not PERSON.
	 */
	private Observable<CharSequence> getMessageSenderNameObservable(ISDPMessage pMessage) {
		if (pMessage == null) {
			return emptyChar();
		}
		if (pMessage.isFromSelf()) {
			return emptyChar();
		} else if (pMessage.getRecallFlag() == RecallFlag.RECALL_RECEIVED.getValue()){
			return emptyChar();
		}else {
			final String sender = pMessage.getSender();

			MessageEntity pt = MessageEntity.getType(sender, false);
			if (pt != MessageEntity.PERSON) {
				return emptyChar();
			}
			return ContactCacheManager.getInstance().getDisplayNameExceptKey(getContactCacheType(pMessage), sender)
					.map(new Func1<CharSequence, CharSequence>() {
						@Override
						public String call(CharSequence displayName) {
							String str = sender;
							if (!TextUtils.isEmpty(displayName)) {
								str = displayName.toString();
							}
							// The display name, or the raw sender id when the name is empty, is
							// followed by a full-width colon.
							return str + "：";
						}
					});
		}
	}

	@NonNull
	private Observable<Pair<Boolean, CharSequence>> getRecallMessageContentObservable(final Context ctx, final ISDPMessage message) {
		// Returns an empty observable rather than an empty string, so the callers' switchIfEmpty
		// takes the normal content path.
		if (!MessageUtils.isRecalledMessage(message)){
			return Observable.empty();
		}
		// Messages you recalled get a fixed text. A recall by someone else names them by display
		// name, falling back to the sender id.
		if (message.isFromSelf()) {
			return Observable.just(Pair.create(true, (CharSequence) ctx.getString(R.string.im_chat_recall_self)));
		} else {
			return ContactCacheManager.getInstance().getDisplayName(getContactCacheType(message), message.getSender())
					.map(new Func1<CharSequence, Pair<Boolean, CharSequence>>() {
						@Override
						public Pair<Boolean, CharSequence> call(CharSequence name) {

							String userName = message.getSender();
							if (!TextUtils.isEmpty(name)) {
								userName = name.toString();
							}

							return Pair.create(true, (CharSequence)ctx.getString(R.string.im_chat_recall_other, userName));
						}
					});
		}
	}

	private ContactCacheType getContactCacheType(ISDPMessage message) {
		// Picks the contact cache from the sender's entity type. People and groups use USER, agent
		// types and the file assistant use AGENT, public numbers use PSP, and any other type falls
		// back to USER.
		MessageEntity entity = MessageEntity.getType(message.getSender(), MessageUtils.isGroupMessage(message));
		ContactCacheType type;
		switch (entity) {
			case PERSON:
			case GROUP:
				type = ContactCacheType.USER;
				break;
			case PSP_AGENT:
			case FRIEND_AGENT:
			case GROUP_AGENT:
			case FILE_ASSISTANT:
			case APP_AGENT:
				type = ContactCacheType.AGENT;
				break;
			case PUBLIC_NUMBER:
				type = ContactCacheType.PSP;
				break;
			default:
				type = ContactCacheType.USER;
				break;
		}
		return type;
	}

	private static Observable<CharSequence> emptyChar(){
		// Emits one empty string instead of completing empty, which keeps combineLatest able to
		// emit.
		return Observable.just("");
	}
}
