/*
 * Builds a JSON description of a chat message for the collection module and passes it to
 * IMComponent to be saved. saveToCollection gets the payload from getCollectionContent, which
 * returns content only for video messages; any other type gives null, and the save stops there.
 * The video payload holds the thumbnail and the video file, each identified through
 * getFileTypeCollectionContent, and uses the key and type names defined in
 * ChatForwardMessageManager. saveToCollection then adds icon and source_id, and adds title only
 * after the sender's display name arrives from an RxJava lookup, at which point it saves.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.file.IVideoFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * 聊天模块消息收藏管理类
 *
 */
public enum ChatCollectionMessageManager2 {
    INSTANCE;

    /**
     * Returns null for a null message and for any message that is not an IVideoMessage, so callers
     * must treat null as "nothing to collect".
     */
    public JSONObject getCollectionContent(ISDPMessage sdpMsg) throws Exception {
        if (sdpMsg == null) {
            return null;
        }

        JSONObject jsonObject = null;
        if (sdpMsg instanceof IVideoMessage) {
            jsonObject = getVideoCollectionContent((IVideoMessage) sdpMsg);
        }

        return jsonObject == null ? null : jsonObject ;
    }

    /**
     * Result shape: {content_type: "VIDEO", content: {capture: {...}, video: {...}, mime, dura,
     * size, width, height}}. Returns null if the message has no thumb or no video file, or if
     * either file yields no identifier.
     */
    private JSONObject getVideoCollectionContent(IVideoMessage videoMsg) throws Exception {
        IPictureFile thumb = videoMsg.getThumb();
        IVideoFile video = videoMsg.getVideoFile();
        if (thumb == null || video == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(ChatForwardMessageManager.INSTANCE.KEY_CONTENT_TYPE, ChatForwardMessageManager.INSTANCE.TYPE_VIDEO);

        JSONObject content = new JSONObject();
        JSONObject capture = new JSONObject();
        // The helper fills and returns the same object it is given, or null when the thumb has no
        // md5, no existing local file and no URL.
        capture = getFileTypeCollectionContent(capture, thumb);
        if (capture == null) {
            return null;
        }
        capture.put(ChatForwardMessageManager.INSTANCE.KEY_MIME, thumb.getMimeType());
        capture.put(ChatForwardMessageManager.INSTANCE.KEY_WIDTH, thumb.getWidth());
        capture.put(ChatForwardMessageManager.INSTANCE.KEY_HEIGHT, thumb.getHeight());
        capture.put(ChatForwardMessageManager.INSTANCE.KEY_ALT, thumb.getName());
        capture.put(ChatForwardMessageManager.INSTANCE.KEY_SIZE, thumb.getFilesize());
        // The thumbnail's mime, width, height, name and size sit inside capture. The video's
        // metadata sit directly in content, next to the "video" object, which holds only the
        // identifier.
        content.put("capture", capture);

        JSONObject videoContent = new JSONObject();
        videoContent = getFileTypeCollectionContent(videoContent, video);
        if (videoContent == null) {
            return null;
        }
        content.put("video", videoContent);
        content.put(ChatForwardMessageManager.INSTANCE.KEY_MIME, video.getMimeType());
        content.put(ChatForwardMessageManager.INSTANCE.KEY_DURA, video.getDuration());
        content.put(ChatForwardMessageManager.INSTANCE.KEY_SIZE, video.getFilesize());
        content.put(ChatForwardMessageManager.INSTANCE.KEY_WIDTH, video.getWidth());
        content.put(ChatForwardMessageManager.INSTANCE.KEY_HEIGHT, video.getHeight());

        jsonObject.put(ChatForwardMessageManager.INSTANCE.KEY_CONTENT, content);

        return jsonObject;
    }

    /**
     * Adds exactly one identifier, chosen by priority: md5 if non-empty; otherwise local_path if
     * the path names a file that exists; otherwise dentryId holding the URL. Example: md5 empty,
     * path "/sdcard/a.mp4" not on disk, url "x" gives only dentryId = "x".
     */
    private JSONObject getFileTypeCollectionContent(JSONObject content, ISDPFile file) throws Exception {
        if (content == null || file == null) {
            return null;
        }

        if (!TextUtils.isEmpty(file.getMd5())) {
            content.put(ChatForwardMessageManager.INSTANCE.KEY_MD5, file.getMd5());
        } else if (!TextUtils.isEmpty(file.getPath()) && new File(file.getPath()).exists()) {
            content.put(ChatForwardMessageManager.INSTANCE.KEY_LOCAL_PATH, file.getPath());
        } else if (!TextUtils.isEmpty(file.getUrl())) {
            content.put(ChatForwardMessageManager.INSTANCE.KEY_DENTRYID, file.getUrl());
        } else {
            Logger.e("SDPFile", "get file collection content fail, file data is empty");
            return null;
        }

        return content;
    }

    /**
     * 保存到collection模块
     * @param context
     * @param sdpMessage
     */
    public void saveToCollection(@NonNull final Context context,
                                 @NonNull final ISDPMessage sdpMessage) throws Exception{

        // @NonNull is only an annotation, so a null can still arrive at runtime and is rejected
        // here.
        if (sdpMessage == null) {
            Logger.w("ChatCollectionMessageManager", "The collection content from massage is empty");
            return;
        }
        final JSONObject param = getCollectionContent(sdpMessage);
        if (param == null) {
            Logger.e("ChatCollectionMessageManager2", "The collection content from massage is empty");
            return;
        }

        // The avatar is looked up for the sender. For a group message it uses the conversation's
        // chatter URI instead, but only when the conversation is found.
        String uri = sdpMessage.getSender();
        if (MessageUtils.isGroupMessage(sdpMessage)) {
            IConversation conversation = _IMManager.instance.getConversation(sdpMessage.getConversationId());
            if (conversation != null) {
                uri = conversation.getChatterURI();
            }
        }

        String iconUrl = AvatarManger.instance
                .getDisplayUri(MessageUtils.getMessageEntity(sdpMessage), uri);
        // Uses an empty string so the "icon" key is always present in the payload.
        if (iconUrl == null) {
            iconUrl = "";
        }
        param.put("icon", iconUrl);

        StringBuffer strbff = new StringBuffer();
        // Example: conversation "c1" and message "m9" give source_id "com.nd.social.im_c1_m9".
        strbff.append("com.nd.social.im_").append(sdpMessage.getConversationId())
                .append("_").append(sdpMessage.getMsgId());
        param.put("source_id", strbff.toString());

        // The name lookup is always keyed by the sender URI, even for group messages. The actual
        // save runs in the subscriber below.
        ContactCacheType contactCacheType = CommonUtils.getContactCacheTypeFromUri(sdpMessage.getSender());
        ContactCacheManager.getInstance().
                getDisplayNameExceptKey(contactCacheType, sdpMessage.getSender()).subscribe(new Subscriber<CharSequence>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.w("ChatCollectionMessageManager2", "get display name fail, use sender as title");
                // Passing null makes onNext fall back to the raw sender id as the title.
                onNext(null);
            }

            // The save happens when a display name is emitted or the lookup errors. If the lookup
            // completes with no value, nothing is saved and no error is reported. Exceptions
            // thrown outside this callback reach the caller of saveToCollection; exceptions inside
            // it do not.
            @Override
            public void onNext(CharSequence sender) {
                // Each emitted value overwrites title in the shared param and triggers a separate
                // save.
                String title = sdpMessage.getSender();
                if (!TextUtils.isEmpty(sender)) {
                    title = sender.toString();
                }
                try {
                    param.put("title", title);
                    IMComponent.saveMessageToCollection2(context, param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
