/*
 * Static helpers the chat screens use to classify SDK messages by content type, control type,
 * recall flag, @ header and conversation kind. They also decide which messages show a timestamp,
 * split long text, turn @ mentions in the input box into draft text and back, and clean up a
 * message's local files and image-loader caches. Most checks go through getType, which yields null
 * for a null message, so they answer false for null. The timestamp rule carries state across
 * calls: the caller passes the time returned for one message into the call for the next.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.im.messageDisplay.ContentSupplierFactory;
import com.nd.module_im.im.messageDisplay.IContentSupplier;
import com.nd.module_im.im.widget.AtSpan;
import com.nd.sdp.core.aidl.IMOnlineInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.IRichMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;
import rx.Observable;

/**
 * 消息相关的判断与处理
 */
public final class MessageUtils {
    /** 与上一条显示时间的消息相隔超过此秒数时显示本条的时间 */
    private static final long SHOW_TIME_INTERVAL_SECONDS = 5 * 60;
    /** 草稿里 @ 的编码：[at uid=...]显示文字[/at] */
    private static final Pattern AT_PATTERN = Pattern.compile("\\[at uid=([^\\]]*)\\](.*?)\\[/at\\]", Pattern.DOTALL);
    /**
     * Extra-value key for the second-resolution time to display; setTimeExtraValue sets it or
     * removes it.
     */
    private static final String KEY_TIME = "time";

    private MessageUtils() {
    }

    /**
     * A null message yields a null type, which matches no ContentType constant in the checks
     * below.
     */
    private static ContentType getType(ISDPMessage message) {
        return message == null ? null : ContentType.getTypeByString(message.getContentType());
    }

    /**
     * True only when the message exists and has a non-null extra value under key; an empty string
     * still counts as present.
     */
    public static boolean hasKey(ISDPMessage message, String key) {
        return message != null && message.getExtraValue(key) != null;
    }

    /**
     * 消息时间（高 32 位为秒）与上一条显示时间的消息相隔足够久时（lastTime 为 0 即总显示）标上 time，
     * 否则去掉；返回下一条消息比较用的时间：标上时为本条时间，否则仍为 lastTime
     */
    public static long setTimeExtraValue(ISDPMessage message, long lastTime) {
        // The shift keeps the high 32 bits, which the method comment says hold seconds. lastTime
        // must use the same unit, since it is the value this method returned for an earlier
        // message.
        long time = message.getTime() >> 32;
        // Worked example: with lastTime 1000 and time 1300 the gap is 300, exactly the five-minute
        // threshold, so the time shows and 1300 is returned. With time 1299 the tag is dropped and
        // 1000 is kept, so the next message is still measured from 1000.
        if (lastTime == 0 || time - lastTime >= SHOW_TIME_INTERVAL_SECONDS) {
            message.addExtValue(KEY_TIME, String.valueOf(time), false);
            return time;
        }
        // Removing the key also clears a time tag set on an earlier call, so re-running over a
        // list gives a consistent result.
        message.removeExtraValue(KEY_TIME, false);
        return lastTime;
    }

    /**
     * 不显示时间的消息：控制消息（抖动除外，它显示提示）
     */
    public static boolean isNoNeedShowTime(ISDPMessage message) {
        return getType(message) == ContentType.CONTROL && !isShakeMessage(message);
    }

    /**
     * instanceof also rejects null, so a null message is not a shake.
     */
    public static boolean isShakeMessage(ISDPMessage message) {
        return message instanceof IControlMessage
                && ((IControlMessage) message).getControlType() == ControlType.SHAKING;
    }

    public static boolean isSmileyMessage(ISDPMessage message) {
        return getType(message) == ContentType.SMILEY;
    }

    /**
     * Any non-zero recall flag counts as recalled.
     */
    public static boolean isRecalledMessage(ISDPMessage message) {
        return message != null && message.getRecallFlag() != 0;
    }

    /**
     * 不参与已读回执的消息：撤回的、系统的、控制的消息
     */
    public static boolean isUnEnableReadMessage(ISDPMessage message) {
        ContentType type = getType(message);
        // A recalled message is excluded whatever its content type.
        return isRecalledMessage(message) || type == ContentType.SYSTEM || type == ContentType.SYSTEM_P2P
                || type == ContentType.CONTROL;
    }

    public static boolean isGroupMessage(ISDPMessage message) {
        if (message == null) {
            return false;
        }
        // The message carries no group flag itself; the answer comes from the conversation that
        // ConversationUtils' cache holds for this id.
        IConversation conversation = ConversationUtils.getConversationFromCache(message.getConversationId());
        return ConversationUtils.isGroupConversation(conversation);
    }

    /** 群里别人发的消息显示发送者名字 */
    public static boolean needShowName(ISDPMessage message) {
        // isFromSelf is tested first, so own messages never reach the cache lookup.
        return message != null && !message.isFromSelf() && isGroupMessage(message);
    }

    /** 发送者的实体类型 */
    public static MessageEntity getMessageEntity(ISDPMessage message) {
        // Passes the sender id with the group flag false; the message must not be null.
        return MessageEntity.getType(message.getSender(), false);
    }

    /** 发送者的实体类型，自己发的为个人 */
    public static MessageEntity getMessageSenderEntity(ISDPMessage message) {
        // Own messages are always PERSON whatever the sender id; others fall through to
        // getMessageEntity.
        if (message.isFromSelf()) {
            return MessageEntity.PERSON;
        }
        return getMessageEntity(message);
    }

    public static boolean isAtMe(ISDPMessage message) {
        if (message == null) {
            return false;
        }
        // The @ information lives in the MessageHeader_At header; a message without that header is
        // not an @ to me.
        MessageHeader_At at = message.getHeader(MessageHeader_At.class);
        return at != null && at.isAtMe();
    }

    @Nullable
    public static String[] getAtUids(ISDPMessage message) {
        if (message == null) {
            return null;
        }
        MessageHeader_At at = message.getHeader(MessageHeader_At.class);
        // Null means either no message or no @ header, so callers must handle null rather than an
        // empty array.
        return at == null ? null : at.getAtUids();
    }

    /**
     * 系统通知（好友请求、群邀请、入群申请）里的对方：uri，没有时为 operator
     */
    public static String getUid(ISystemMessage message) {
        // Any failure yields an empty string. This covers invalid JSON, null raw text, and a null
        // message, whose getRawMessage call throws inside the try.
        try {
            JSONObject json = new JSONObject(message.getRawMessage());
            // optString gives an empty string for a missing key, so isEmpty covers both missing
            // and blank uri; if both keys are missing the result is empty.
            String uid = json.optString("uri");
            if (TextUtils.isEmpty(uid)) {
                uid = json.optString("operator");
            }
            return uid;
        } catch (Exception e) {
            return "";
        }
    }

    /** 文字形式的消息内容（复制、分享、转发用） */
    public static String rich2Text(ISDPMessage message) {
        // Text messages give their plain text and rich messages their display content; other types
        // fall back to the raw content, and null gives an empty string.
        if (message instanceof ITextMessage) {
            return ((ITextMessage) message).getText();
        }
        if (message instanceof IRichMessage) {
            return ((IRichMessage) message).getDisplayContent();
        }
        return message == null ? "" : message.getRawMessage();
    }

    /**
     * 长文字消息按 maxLength 拆成多条（@ 信息留在第一条）；其他消息原样
     */
    public static List<ISDPMessage> splitLongMessage(ISDPMessage message, int maxLength) {
        // The result always holds at least one entry; it is the original message, unchanged,
        // unless splitting applies.
        List<ISDPMessage> result = new ArrayList<>();
        // Non-text messages and messages whose isBurn is true are never split.
        if (!(message instanceof ITextMessage) || message.isBurn()) {
            result.add(message);
            return result;
        }
        String text = ((ITextMessage) message).getText();
        // Null text, or text no longer than maxLength, keeps the original message with all its
        // properties.
        if (text == null || text.length() <= maxLength) {
            result.add(message);
            return result;
        }
        String[] atUids = getAtUids(message);
        // Worked example: 2500 characters with maxLength 1000 gives parts 0–999, 1000–1999 and
        // 2000–2499, the last shorter because of Math.min. maxLength must be positive, or start
        // never advances.
        for (int start = 0; start < text.length(); start += maxLength) {
            String part = text.substring(start, Math.min(text.length(), start + maxLength));
            // Each part is a new text message built from the text alone; nothing else from the
            // original is copied.
            ISDPMessage partMessage = MessageFactory.createTextMessage(part);
            // Only the first part carries the @ uids; if the new message has no @ header, the uids
            // are dropped.
            if (start == 0 && atUids != null) {
                MessageHeader_At at = partMessage.getHeader(MessageHeader_At.class);
                if (at != null) {
                    at.setAtUids(atUids);
                }
            }
            result.add(partMessage);
        }
        return result;
    }

    /** 编辑框内容转成草稿文字，@ 的人以 [at uid=..]名字[/at] 保存 */
    public static String encodeAtSpannable(Spanned text) {
        // Null gives an empty string, and text without any AtSpan returns its plain string.
        if (text == null) {
            return "";
        }
        AtSpan[] spans = text.getSpans(0, text.length(), AtSpan.class);
        if (spans == null || spans.length == 0) {
            return text.toString();
        }
        // Sorting by start lets the text be walked left to right in one pass.
        java.util.Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        StringBuilder builder = new StringBuilder();
        int last = 0;
        for (AtSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // A span that starts before the previous one ended overlaps it and is skipped, so each
            // character is encoded at most once.
            if (start < last) {
                continue;
            }
            builder.append(text.subSequence(last, start));
            // Example: "hi Tom" with an AtSpan of uid 42 over "Tom" becomes "hi [at
            // uid=42]Tom[/at]".
            builder.append("[at uid=").append(span.uid).append(']')
                    .append(text.subSequence(start, end)).append("[/at]");
            last = end;
        }
        // Appends whatever follows the last span, or the whole text if every span was skipped.
        builder.append(text.subSequence(last, text.length()));
        return builder.toString();
    }

    /** encodeAtSpannable 的逆过程 */
    @NonNull
    public static Spannable decodeAtSpannable(String draft) {
        // Always returns a builder, empty for a null draft, so callers never get null.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (draft == null) {
            return builder;
        }
        // The lazy group and DOTALL pair each [at ...] with the nearest [/at] and let the display
        // text span line breaks.
        Matcher matcher = AT_PATTERN.matcher(draft);
        int last = 0;
        while (matcher.find()) {
            builder.append(draft, last, matcher.start());
            // The span covers only the display text from group 2 and carries the uid from group 1;
            // the markup itself is not copied.
            int start = builder.length();
            builder.append(matcher.group(2));
            // With EXCLUSIVE_EXCLUSIVE, text typed right before or after a mention does not join
            // the span.
            builder.setSpan(new AtSpan(matcher.group(1)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = matcher.end();
        }
        builder.append(draft, last, draft.length());
        return builder;
    }

    /** 聊天里显示的消息内容 */
    public static Observable<String> getDisplayContentObservableByType(Context context, ISDPMessage message) {
        // Picks the supplier for this message type; with no supplier the generic unknown-message
        // text is emitted.
        IContentSupplier supplier = ContentSupplierFactory.INSTANCE.getContentSupplier(message);
        if (supplier == null) {
            return Observable.just(context.getString(R.string.im_chat_unknown_message));
        }
        // Null content from the supplier becomes an empty string, so subscribers never receive
        // null.
        return supplier.getContentForChatObservable(context, message).map(new rx.functions.Func1<CharSequence, String>() {
            @Override
            public String call(CharSequence content) {
                return content == null ? "" : content.toString();
            }
        });
    }

    /** 对方在线状态的说明，不在线时为空 */
    public static String getOnlineStatusDesc(Context context, IMOnlineInfo info) {
        // Any non-empty platforms array counts as online, whichever platforms it lists.
        if (info == null || info.platforms == null || info.platforms.length == 0) {
            return "";
        }
        return context.getString(R.string.im_chat_online);
    }

    @Nullable
    private static ISDPFile getFile(ISDPMessage message) {
        // Picture messages use their original picture; null and any other message type give null.
        if (message instanceof IFileMessage) {
            return ((IFileMessage) message).getFile();
        }
        if (message instanceof IPictureMessage) {
            return ((IPictureMessage) message).getOriPicture();
        }
        if (message instanceof IAudioMessage) {
            return ((IAudioMessage) message).getAudioFile();
        }
        if (message instanceof IVideoMessage) {
            return ((IVideoMessage) message).getVideoFile();
        }
        return null;
    }

    /** 删除消息文件在本机的副本 */
    public static void deleteLocalFile(ISDPMessage message) {
        ISDPFile file = getFile(message);
        if (file == null) {
            return;
        }
        // Both the path and the local path are tried, and empty ones are skipped.
        for (String path : new String[]{file.getPath(), file.getLocalPath()}) {
            if (!TextUtils.isEmpty(path)) {
                File local = new File(path);
                // isFile skips missing paths and directories.
                if (local.isFile()) {
                    local.delete();
                }
            }
        }
    }

    /** 删除从内容服务下载的该消息文件的缓存（图片缓存） */
    public static void deleteFileFromCS(ISDPMessage message) {
        ISDPFile file = getFile(message);
        // Returns early unless the file has a URL and ImageLoader is initialized, before any of
        // its caches are touched.
        if (file == null || TextUtils.isEmpty(file.getUrl()) || !ImageLoader.getInstance().isInited()) {
            return;
        }
        // The URL is the key in both caches: the disk entry is removed first, then the memory
        // entries for that URL.
        ImageLoader.getInstance().getDiskCache().remove(file.getUrl());
        MemoryCacheUtils.removeFromCache(file.getUrl(), ImageLoader.getInstance().getMemoryCache());
    }
}
