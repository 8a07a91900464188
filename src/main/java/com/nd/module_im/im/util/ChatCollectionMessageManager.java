/*
 * Turns an IM SDK message into a MapScriptable of collection fields and passes it to IMComponent
 * to be saved. getCollectionContent picks a builder by message type. The picture, audio, video and
 * file builders share getFileTypeCollectionContent, which needs an md5, an existing local path or
 * a URL and otherwise yields null. Link and article messages go through
 * createLinkCollectionContent. saveToCollection adds icon and source_id, then looks up the
 * sender's display name asynchronously and saves once a name arrives.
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
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ArticleItem;
import nd.sdp.android.im.sdk.im.message.IArticleMessage;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

import rx.Subscriber;

/**
 * 将聊天消息对象转换成消息收藏参数对象的管理类
 */
public enum ChatCollectionMessageManager {
    /**
     * The single enum constant serves as the shared instance; it holds no state.
     */
    INSTANCE;
    /**
     * 获取转换后的消息收藏参数对象Map
     */
    public MapScriptable getCollectionContent(ISDPMessage message) {
        // Stays null for a null message, an unhandled type, an article with no items, or a builder
        // that fails. The instanceof checks run in order, so the first interface a message matches
        // decides the builder.
        MapScriptable collectionContentMap = null;
        if(message != null){
            if(message instanceof ITextMessage){
                //文本消息
                collectionContentMap = getTextCollectionContent((ITextMessage) message);
            }else if(message instanceof IPictureMessage){
                //图片消息
                collectionContentMap = getPicureCollectionContent((IPictureMessage) message);
            }else if(message instanceof IAudioMessage){
                //语音消息
                collectionContentMap = getAudipCollectionContent((IAudioMessage) message);
            }else if(message instanceof IVideoMessage){
                //视频消息
                collectionContentMap = getVideoCollectionContent((IVideoMessage) message);
            }else if(message instanceof IFileMessage){
                //文件消息
                collectionContentMap = getFileCollectionContent((IFileMessage) message);
            }else if(message instanceof ILinkMessage){
                //单图文
                ILinkMessage iLinkMessage = (ILinkMessage) message;
                collectionContentMap = createLinkCollectionContent(
                        iLinkMessage.getUrl(),
                        iLinkMessage.getPcUrl(),
                        iLinkMessage.getTitle(),
                        iLinkMessage.getSummary(),
                        iLinkMessage.getFrom(),
                        iLinkMessage.getPictureFile());
            }else if(message instanceof IArticleMessage){
                //多图文
                IArticleMessage articleMessage = (IArticleMessage) message;
                // Only the first item is collected. Its href fills both link and link_web, and the
                // null source means no source key is written.
                ArrayList<ArticleItem> items = articleMessage.getItems();
                //暂时处理成单图文来收藏
                if(items != null && !items.isEmpty()){
                    ArticleItem firstItem = items.get(0);
                    collectionContentMap = createLinkCollectionContent(firstItem.href, firstItem.href,
                            firstItem.title, firstItem.summary, null, firstItem.pictureFile);
                }
            }
        }
        return collectionContentMap;
    }

    private MapScriptable getTextCollectionContent(ITextMessage textMessage){
        MapScriptable textCollection = new MapScriptable();
        //内容类型
        textCollection.put("content_type", "TEXT");
        //文本内容
        textCollection.put("text", textMessage.getText());

        return textCollection;
    }

    private MapScriptable getPicureCollectionContent(IPictureMessage pictureMessage){
        MapScriptable photoCollection = new MapScriptable();
        IPictureFile oriPictureFile = pictureMessage.getOriPicture();
        // A null original picture makes this null, so the width and height calls below are not
        // reached.
        photoCollection = getFileTypeCollectionContent(photoCollection, oriPictureFile);
        if(photoCollection != null && !photoCollection.isEmpty()){
            //图片文件名
            if(!photoCollection.containsKey("filename") || photoCollection.get("filename") == null
                    || TextUtils.isEmpty(String.valueOf(photoCollection.get("filename")))){
                //如果文件名为空，就取一个随机文件名
                photoCollection.put("filename", UUID.randomUUID()+".jpg");
            }
            //图片宽度
            photoCollection.put("width", oriPictureFile.getWidth());
            //图片高度
            photoCollection.put("height", oriPictureFile.getHeight());
            //内容类型
            photoCollection.put("content_type", "IMAGE");
        }else{
            photoCollection = null;
        }
        return photoCollection;
    }

    private MapScriptable getVideoCollectionContent(IVideoMessage videoMessage){
        MapScriptable videoCollection = new MapScriptable();
        videoCollection = getFileTypeCollectionContent(videoCollection, videoMessage.getVideoFile());
        if(videoCollection != null && !videoCollection.isEmpty()){
            //视频时长
            videoCollection.put("dura", videoMessage.getVideoFile().getDuration());
            //内容类型
            videoCollection.put("content_type", "VIDEO");
        }else{
            videoCollection = null;
        }
        return videoCollection;
    }

    private MapScriptable getAudipCollectionContent(IAudioMessage audioMessage){
        MapScriptable voiceCollection = new MapScriptable();
        voiceCollection = getFileTypeCollectionContent(voiceCollection, audioMessage.getAudioFile());
        if(voiceCollection != null && !voiceCollection.isEmpty()){
            //语音文件名
            if(!voiceCollection.containsKey("filename") || voiceCollection.get("filename") == null
                    || TextUtils.isEmpty(String.valueOf(voiceCollection.get("filename")))){
                //如果文件名为空，就取一个随机文件名
                voiceCollection.put("filename", UUID.randomUUID()+".amr");
            }
            //语音时长
            voiceCollection.put("dura", audioMessage.getAudioFile().getDuration());
            //内容类型
            voiceCollection.put("content_type", "AUDIO");
        }else{
            voiceCollection = null;
        }
        return voiceCollection;
    }

    private MapScriptable getFileCollectionContent(IFileMessage fileMessage){
        MapScriptable fileCollection = new MapScriptable();
        fileCollection = getFileTypeCollectionContent(fileCollection, fileMessage.getFile());
        if(fileCollection != null && !fileCollection.isEmpty()) {
            //内容类型
            fileCollection.put("content_type", "FILE");
        }else{
            fileCollection = null;
        }
        return fileCollection;
    }

    /**
     * Keys are added only for non-empty values. Example: title "A" with digest "" gives text "A"
     * and no link_title; title "A" with digest "B" gives text "B" and link_title "A".
     */
    private MapScriptable createLinkCollectionContent(String actionUrlSdk,
                                               String actionUrlPc,
                                               String title,
                                               String digest,
                                               String from,
                                               IPictureFile pictureFile){
        MapScriptable linkCollection = new MapScriptable();
        //SDK跳转链接
        if(!TextUtils.isEmpty(actionUrlSdk)){
            linkCollection.put("link", actionUrlSdk);
        }
        //WEB跳转链接
        if(!TextUtils.isEmpty(actionUrlPc)){
            linkCollection.put("link_web", actionUrlPc);
        }
        //图文摘要
        if(!TextUtils.isEmpty(digest)){
            linkCollection.put("text", digest);
        }
        //图文标题
        if(!TextUtils.isEmpty(title)){
            if(TextUtils.isEmpty(digest)){
                linkCollection.put("text", title);
            }else{
                linkCollection.put("link_title", title);
            }
        }
        //来源
        if(!TextUtils.isEmpty(from)){
            linkCollection.put("source", from);
        }
        //图文关联图片内容
        if(pictureFile != null){
            //图片MIME
            String mimeType = pictureFile.getMimeType();
            if(!TextUtils.isEmpty(mimeType)){
                linkCollection.put("img_mime", mimeType);
            }
            //图片宽度
            int imgWidth = pictureFile.getWidth();
            // Numbers are stored as strings here, unlike the file builders, and they are written
            // whenever pictureFile is non-null, so any picture makes the map non-empty.
            linkCollection.put("img_width", String.valueOf(imgWidth));
            //图片高度
            int imgHeight = pictureFile.getHeight();
            linkCollection.put("img_height", String.valueOf(imgHeight));
            //图片大小
            long imgSize = pictureFile.getFilesize();
            linkCollection.put("img_size", String.valueOf(imgSize));
            //图片描述
            String imgDescription = pictureFile.getName();
            if(!TextUtils.isEmpty(imgDescription)){
                linkCollection.put("img_alt", imgDescription);
            }
            //图片Md5
            String md5 = pictureFile.getMd5();
            if(!TextUtils.isEmpty(md5)){
                linkCollection.put("md5", md5);
            }
        }
        // content_type is added only when some other key was set; an entirely empty link yields
        // null.
        if(linkCollection.isEmpty()){
            linkCollection = null;
        }else{
            //内容类型
            linkCollection.put("content_type", "LINK");
        }
        return linkCollection;
    }

    /**
     * Returns null or the same map it received. The source key is chosen by precedence: md5, then
     * a local path that exists on disk, then the URL under dentryId. Exactly one of these keys is
     * written, and filename, mime and size follow even when their values are null.
     */
    private MapScriptable getFileTypeCollectionContent(MapScriptable mapScriptable, ISDPFile file){
        if(mapScriptable == null || file == null){
            mapScriptable = null;
        }else{
            if(!TextUtils.isEmpty(file.getMd5())){
                //文件MD5
                mapScriptable.put("md5", file.getMd5());
            }else if(!TextUtils.isEmpty(file.getPath()) && new File(file.getPath()).exists()){
                //本地文件全路径
                mapScriptable.put("local_path", file.getPath());
            }else if(!TextUtils.isEmpty(file.getUrl())){
                //远程文件全路径
                mapScriptable.put("dentryId", file.getUrl());
            }else{
                //Md5、本地和远程文件全路径都为空，则认文件为空，构建失败
                Logger.e("SDPFile", "get file collection content fail, file data is empty");
                mapScriptable = null;
                return mapScriptable;
            }
            //文件名
            mapScriptable.put("filename", file.getName());
            //文件MIME
            mapScriptable.put("mime", file.getMimeType());
            //文件大小
            mapScriptable.put("size", file.getFilesize());
        }
        return mapScriptable;
    }

    /**
     * 消息收藏逻辑
     * @param context 界面上下文
     * @param message SDK消息
     */
    public void saveToCollection(@NonNull final Context context, @NonNull final ISDPMessage message){
        // Checked despite the annotation, so a null message only logs a warning.
        if(message == null){
            Logger.w("ChatCollectionMessageManager", "The collection content from massage is empty");
            return;
        }
        // INSTANCE is this same constant, so this is an ordinary self call.
        final MapScriptable param = INSTANCE.getCollectionContent(message);
        if(param == null || param.isEmpty()){
            Logger.e("ChatCollectionMessageManager", "The collection content from massage is empty");
            return;
        }
        String senderUri = message.getSender();
        // For a group message the conversation's chatter URI is used when the conversation is
        // found; otherwise the sender stays.
        if (MessageUtils.isGroupMessage(message)) {
            // 群消息取会话的URI
            IConversation iConversation = _IMManager.instance.getConversation(message.getConversationId());
            if (iConversation != null) {
                senderUri = iConversation.getChatterURI();
            }
        }
        String icon = AvatarManger.instance.getDisplayUri(MessageUtils.getMessageEntity(message), senderUri);
        // A null avatar URI is stored as "" so the icon key always holds a string.
        if (icon == null) {
            icon = "";
        }
        // 头像
        param.put("icon", icon);
        // Example: conversation "c1" and message id "m9" give "com.nd.social.im_c1_m9".
        StringBuffer sourceid = new StringBuffer();
        //sourceid = com.nd.social.im_+SessionId+_+MessageID
        sourceid.append("com.nd.social.im_").append(message.getConversationId()).append("_").append(message.getMsgId());
        // sourceID，MessageID+sessionid
        param.put("source_id", sourceid.toString());
        // Saving happens in onNext. If the name lookup errors, the sender URI is used as the
        // title; if it completes without a value, nothing is saved.
        ContactCacheType type = CommonUtils.getContactCacheTypeFromUri(message.getSender());
        // 获取联系人
        ContactCacheManager.getInstance().getDisplayNameExceptKey(type, message.getSender())
                .subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {
                        // Do Nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.w("ChatCollectionMessageManager", "get display name fail: " + e);
                        // Passing null sends the save through the sender fallback in onNext.
                        onNext(null);
                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        // A null or empty name falls back to the raw sender URI.
                        String name = message.getSender();
                        if (!TextUtils.isEmpty(charSequence)) {
                            name = charSequence.toString();
                        }
                        // Any exception from filling the title or saving is printed and swallowed,
                        // so the caller is never told of a failure.
                        try {
                            // 人名
                            param.put("title", name);
                            IMComponent.saveMessageToCollection(context, param);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
