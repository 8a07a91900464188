/*
 * Rebuilds an outgoing IM message from a JSON description of a forwarded message.
 * createMessageByForward checks the envelope's content_type and content fields, then passes the
 * content object to one builder per type. Each builder reads its fields and calls MessageFactory.
 * The media builders first try md5-based creation and then fall back to a local file that exists
 * on disk. Most failures are logged and end in a null result. The enum holds no mutable state, so
 * calls can be made in any order.
 */
package com.nd.module_im.im.util;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.UUID;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新消息原样转发消息生成类
 */
public enum  ChatForwardMessageManager2 {
    /**
     * The single constant serves as the shared instance; every field below is a final constant
     * string.
     */
    INSTANCE;

    /**
     * Matched against content_type with equals, so the match is exact and case-sensitive.
     */
    public final String TYPE_TEXT = "TEXT";
    public final String TYPE_FILE = "FILE";
    public final String TYPE_AUDIO = "AUDIO";
    public final String TYPE_IMAGE = "IMAGE";
    public final String TYPE_VIDEO = "VIDEO";
    public final String TYPE_LINK = "LINK";
    public final String TYPE_BOX = "BOX";
    public final String TYPE_EVENT = "EVENT";
    public final String TYPE_SMILEY = "SMILEY";
    /**
     * JSON keys read from the payload; depending on the builder, a key may be looked up on the
     * content object itself or on a nested media object.
     */
    public final String KEY_CONTENT_TYPE = "content_type";
    public final String KEY_CONTENT = "content";
    public final String KEY_TEXT = "text";
    public final String KEY_FILE = "file";
    public final String KEY_AUDIO = "audio";
    public final String KEY_IMAGE = "image";
    public final String KEY_MD5 = "md5";
    public final String KEY_FILENAME = "name";
    public final String KEY_DENTRYID = "dentryId";
    public final String KEY_LOCAL_PATH = "local_path";
    public final String KEY_MIME = "mime";
    public final String KEY_WIDTH = "width";
    public final String KEY_HEIGHT = "height";
    public final String KEY_DURA = "dura";
    public final String KEY_SIZE = "size";
    public final String KEY_LINK = "link";
    public final String KEY_WEB_LINK = "link_web";
    public final String KEY_TITLE = "title";
    public final String KEY_SUMMARY = "summary";
    public final String KEY_FROM = "from";
    public final String KEY_EVENT_DISPATCH = "Event-Dispatch";
    public final String KEY_HEADER = "header";
    public final String KEY_BOX = "box";
    public final String KEY_BODY = "body";
    public final String KEY_SMILEY = "smiley";
    public final String KEY_VIDEO = "video";
    public final String KEY_IMG = "img";
    public final String KEY_SRC = "src";
    public final String KEY_THUMB = "thumb";
    public final String KEY_ORIGINAL = "original";

    /**
     * Returns null when the object is null, when content_type is empty, when the content key is
     * absent or when the type is unrecognised; otherwise it returns whatever the chosen builder
     * returns, which may also be null.
     */
    public ISDPMessage createMessageByForward(JSONObject object){
        ISDPMessage iSDPMessage = null;
        if(object == null){
            Logger.w("ChatForwardMessageManager2","object is empty");
            return iSDPMessage;
        }
        String content_type = object.optString(KEY_CONTENT_TYPE);

        if(TextUtils.isEmpty(content_type)){
            Logger.w("ChatForwardMessageManager2","createMessageByForward " + KEY_CONTENT_TYPE +" is empty");
            return iSDPMessage;
        }
        if(!object.has(KEY_CONTENT)){
            Logger.w("ChatForwardMessageManager2","createMessageByForward " + KEY_CONTENT +" is empty");
            return iSDPMessage;
        }
        // optJSONObject gives null when content holds a value that is not a JSON object, even
        // though has() passed above.
        JSONObject content = object.optJSONObject(KEY_CONTENT);
        if(TYPE_TEXT.equals(content_type)){
            iSDPMessage = createTextMessage(content);
        }
        else if(TYPE_FILE.equals(content_type)){
            iSDPMessage = createFileMessage(content);
        }
        else if(TYPE_AUDIO.equals(content_type)){
            iSDPMessage = createAudioMessage(content);
        }
        else if(TYPE_IMAGE.equals(content_type)){
            iSDPMessage = createPictureMessage(content);
        }
        else if(TYPE_LINK.equals(content_type)){
            iSDPMessage = createLinkMessage(content);
        }
        else if(TYPE_BOX.equals(content_type)){
            iSDPMessage = createBoxMessage(content);
        }
        else if(TYPE_EVENT.equals(content_type)){
            iSDPMessage = createEventMesssage(content);
        }
        else if(TYPE_VIDEO.equals(content_type)){
            iSDPMessage = createVideoMessage(content);
        }
        else if(TYPE_SMILEY.equals(content_type)){
            iSDPMessage = createSimleyMessage(content);
        }
        else{
            Logger.w("ChatForwardMessageManager2","createMessageByForward fail : unkonw message type");
            return iSDPMessage;
        }

        return iSDPMessage;
    }

    /**
     * Uses textIsEmpty, so a text of "null" is rejected the same way as an empty one.
     */
    private ISDPMessage createTextMessage(JSONObject content){
        ISDPMessage iSDPMessage = null;
        String text = content.optString(KEY_TEXT);
        if(textIsEmpty(text)){
            Logger.w("ChatForwardMessageManager2","createTextMessage fail : "+ KEY_TEXT +" is empty");
            return iSDPMessage;
        }
        iSDPMessage = MessageFactory.createTextMessage(text);
        return iSDPMessage;
    }
    private ISDPMessage createFileMessage(JSONObject content){
        ISDPMessage iSDPMessage = null;

        if(!content.has(KEY_FILE)){
            Logger.w("ChatForwardMessageManager2","createTextMessage fail : "+ KEY_FILE +" is empty");
            return iSDPMessage;
        }

        // md5 and local_path come from the nested file object, while name and size are read from
        // the content object itself.
        JSONObject fileObj = content.optJSONObject(KEY_FILE);
        String md5 = fileObj.optString(KEY_MD5);
        String local_path = fileObj.optString(KEY_LOCAL_PATH);
        String filename = content.optString(KEY_FILENAME);
        long size = content.optLong(KEY_SIZE);

        // Either md5 or name is enough when size is positive; for example, an empty md5 with name
        // "a.pdf" and size 1024 still reaches createFileMessageByMd5 with an empty md5.
        if((!textIsEmpty(md5) || !textIsEmpty(filename)) && size > 0){
            try{
                // 通过md5发送文件消息
                return MessageFactory.createFileMessageByMd5(md5, filename, size, local_path);
            }catch(IMException e) {
                e.printStackTrace();
            }
        }

        // Reached when the md5 attempt is skipped or throws; it needs the file to exist on disk.
        if(!textIsEmpty(local_path) && new File(local_path).exists()){
            try{
                iSDPMessage = MessageFactory.createFileMessage(local_path);
            }catch(IMException e) {
                e.printStackTrace();
            }
        }
        return iSDPMessage;
    }
    private ISDPMessage createAudioMessage(JSONObject content){
        ISDPMessage iSDPMessage = null;

        if(!content.has(KEY_AUDIO)){
            Logger.w("ChatForwardMessageManager2","createTextMessage fail : "+ KEY_AUDIO +" is empty");
            return iSDPMessage;
        }
        JSONObject audioObj = content.optJSONObject(KEY_AUDIO);
        String md5 = audioObj.optString(KEY_MD5);
        String local_path = audioObj.optString(KEY_LOCAL_PATH);
        String filename = content.optString(KEY_FILENAME);
        long size = content.optLong(KEY_SIZE);
        // name, size and dura are read from content, while md5 and local_path are read from the
        // nested audio object.
        int dura = content.optInt(KEY_DURA);
        // This check uses TextUtils.isEmpty, so a name of "null" is kept; only an empty name
        // becomes a random UUID with an ".amr" suffix.
        if(TextUtils.isEmpty(filename)){
            filename = UUID.randomUUID()+".amr";
        }

        // Rejects the input when both md5 and local_path are blank, or when dura or size is not
        // positive; for example, dura 0 only logs, and the method returns null.
        if((textIsEmpty(md5) && textIsEmpty(local_path)) || dura <= 0 || size <= 0){
            Logger.e("ChatForwardMessageManager2","createAudioMessage fail : Sec Transfer parameter is invalid ");
        }else{
            //保证本地路径不为空
            if(textIsEmpty(local_path)){
                File file = FilePathManager.getAudioCacheFile(IMSDKGlobalVariable.getContext(),
                        UUID.randomUUID().toString() + "_" + filename,
                        false);
                local_path = file.getAbsolutePath();
            }
            try{
                // 通过md5发送语音消息
                iSDPMessage = MessageFactory.createAudioMessageByMd5(md5, filename, dura, size, local_path);
            }catch(IMException e){
                Logger.e("ChatForwardMessageManager2", "createAudioMessage fail : " + e.getMessage());

                // The plain local-file fallback runs only after md5 creation throws, and only if
                // the path, possibly the generated cache path, exists on disk.
                if(!textIsEmpty(local_path) && new File(local_path).exists()){
                    try{
                        iSDPMessage = MessageFactory.createAudioMessage(local_path);
                        return iSDPMessage;
                    }catch (IMException e1){
                        Logger.e("ChatForwardMessageManager2", "createAudioMessage fail : " + e1.getMessage());
                    }
                }
                Logger.e("ChatForwardMessageManager2","createAudioMessage fail : Parameter is invalid");
            }
        }
        return iSDPMessage;
    }
    public ISDPMessage createLinkMessage(JSONObject content){
        String url = content.optString(KEY_LINK);
        String pcUrl = content.optString(KEY_WEB_LINK);
        String title = content.optString(KEY_TITLE);
        String summary = content.optString(KEY_SUMMARY);
        String from = content.optString(KEY_FROM);
        PictureFileImpl img = null;
        // The image is optional; its fields are all read from the nested image object.
        if(content.has(KEY_IMAGE)){
            JSONObject imageObj = content.optJSONObject(KEY_IMAGE);
            String src = imageObj.optString(KEY_DENTRYID);
            String md5 = imageObj.optString(KEY_MD5);
            String localPath = imageObj.optString(KEY_LOCAL_PATH);
            int width = imageObj.optInt(KEY_WIDTH);
            int heigh = imageObj.optInt(KEY_HEIGHT);
            long size = imageObj.optLong(KEY_SIZE);
            img = new PictureFileImpl();
            img.setUrl(src);
            img.setWidth(width);
            img.setHeight(heigh);
            img.setMd5(md5);
            img.setFilesize(size);
            // Without a local path the md5 is stored as the path, the same convention the picture
            // and video builders follow.
            if(textIsEmpty(localPath)){
                img.setPath(md5);
            }else{
                img.setPath(localPath);
            }
        }
        ISDPMessage sdpMessage = null;
        // The url check comes after the image is built, so a payload without a link yields null
        // and the image is discarded.
        if(TextUtils.isEmpty(url)){
            return sdpMessage;
        }
        // 分享的链接【点击链接访问】
        sdpMessage = MessageFactory.createLinkMessage(url, pcUrl, img,title, summary, from);
        return sdpMessage;
    }

    /**
     * Makes up to three attempts in order: a smiley picture, an md5-based picture, then a local
     * file. md5, local_path and smiley come from the nested image object, while mime, width,
     * height and name come from content.
     */
    public ISDPMessage createPictureMessage(JSONObject content){
        ISDPMessage iSDPMessage = null;

        if(!content.has(KEY_IMAGE)){
            Logger.w("ChatForwardMessageManager2","createTextMessage fail : "+ KEY_FILE +" is empty");
            return iSDPMessage;
        }
        JSONObject fileObj = content.optJSONObject(KEY_IMAGE);
        String md5 = fileObj.optString(KEY_MD5);
        String local_path = fileObj.optString(KEY_LOCAL_PATH);
        String smiley = fileObj.optString(KEY_SMILEY);
        String mime = content.optString(KEY_MIME);
        int width = content.optInt(KEY_WIDTH);
        int height = content.optInt(KEY_HEIGHT);
        String filename = content.optString(KEY_FILENAME);

        // smiley存在，表明是表情
        if(!textIsEmpty(smiley) && width > 0 && height > 0){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("SMILEY_ID", smiley);
                jsonObject.put("WIDTH", width);
                jsonObject.put("HEIGHT", height);
                jsonObject.put("SIZE", 0);
                jsonObject.put("MIME", mime);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                return MessageFactory.createPictureMessage(jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("ChatForwardMessageManager","createPictureMessage fail : "+ jsonObject.toString());
            }
        }

        // Needs md5 or a local path, a positive width and height, and a non-blank mime; the file
        // size is always passed as 0L.
        if((!textIsEmpty(md5) || !textIsEmpty(local_path)) && width > 0
                && height > 0 && !textIsEmpty(mime)){
            if(textIsEmpty(filename)){
                filename = UUID.randomUUID()+".jpg";
            }
            // Because a blank path is replaced with md5, the local-file check below then tests a
            // path equal to the md5 string.
            if(textIsEmpty(local_path)){
                local_path = md5;
            }
            // 通过md5发送图片消息
            try{
                return MessageFactory.createPictureMessageByMd5(md5, filename, 0L, width, height, mime, local_path);
            }catch(IMException e){
                e.printStackTrace();
                Logger.e("ChatForwardMessageManager","createPictureMessage fail : "+ e.getMessage());
            }
        }

        if(!textIsEmpty(local_path) && new File(local_path).exists()){
            try {
                return MessageFactory.createPictureMessage(local_path);
            } catch (IMException e) {
                e.printStackTrace();
            }
        }

        Logger.e("ChatForwardMessageManager","createPictureMessage fail : Parameter is invalid");

        return iSDPMessage;
    }

    /**
     * optString turns a nested JSON object under box into its JSON text, so a box may be given as
     * either a string or an object.
     */
    public ISDPMessage createBoxMessage(JSONObject content) {
        String box = content.optString(KEY_BOX);
        ISDPMessage sdpMessage = null;
        if (TextUtils.isEmpty(box)) {
            return sdpMessage;
        }
        sdpMessage = MessageFactory.createBoxMessage(box);
        return sdpMessage;
    }

    /**
     * Requires a non-empty body, a header object and a non-empty Event-Dispatch value inside the
     * header; if any is missing, the method returns null.
     */
    public ISDPMessage createEventMesssage(JSONObject content) {
        String body = content.optString(KEY_BODY);
        if (TextUtils.isEmpty(body)) {
            Logger.w("createEventMesssage", "body is null");
            return null;
        }
        try {
            // getJSONObject throws JSONException when header is absent or not an object; the catch
            // below turns that into a null result.
            JSONObject jsonObject = content.getJSONObject(KEY_HEADER);
            if (null == jsonObject) {
                Logger.w("createEventMesssage", "header is null");
                return null;
            }
            String eventDispatch = jsonObject.optString(KEY_EVENT_DISPATCH);
            if (TextUtils.isEmpty(eventDispatch)) {
                Logger.w("createEventMesssage", "eventDispatch is null");
                return null;
            }
            // The dispatch key is removed from the header before the rest is serialised, so it is
            // not sent twice; this also changes the caller's JSON object in place.
            jsonObject.remove(KEY_EVENT_DISPATCH);
            ISDPMessage sdpMessage = MessageFactory.createDispatchEventMessage(eventDispatch, body, jsonObject.toString());
            return sdpMessage;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w("createEventMesssage", "header to jsonObj faild");
        }

        return null;
    }

    /**
     * Both the video and img objects are required; getJSONObject throws when either is missing,
     * and the catch returns null.
     */
    public ISDPMessage createVideoMessage(JSONObject content) {

        ISDPMessage sdpMessage = null;
        JSONObject videoObj;
        JSONObject imgObj;
        try {
            videoObj = content.getJSONObject(KEY_VIDEO);
            imgObj = content.getJSONObject(KEY_IMG);
            if (null == videoObj || null == imgObj) {
                Logger.w("createVideoMessage", "content to message " + content.toString());
                return sdpMessage;
            }
            String md5 = videoObj.optString(KEY_MD5);
            String path = videoObj.optString(KEY_LOCAL_PATH);
            String mime = videoObj.optString(KEY_MIME);
            int width = videoObj.optInt(KEY_WIDTH);
            int heigh = videoObj.optInt(KEY_HEIGHT);
            // Size is read as int here, unlike the long used by the file and audio builders.
            int size = videoObj.optInt(KEY_SIZE);
            int dura = videoObj.optInt(KEY_DURA);

            // Fields are compared with != 0, so a negative width, size or duration still passes.
            if ((!TextUtils.isEmpty(md5) || !TextUtils.isEmpty(path)) && !TextUtils.isEmpty(mime)
                    && width != 0 && heigh != 0 && size != 0 && dura != 0) {

                String imgMd5 = imgObj.optString(KEY_MD5);
                String imgPath = imgObj.optString(KEY_LOCAL_PATH);
                String imgMime = imgObj.optString(KEY_MIME);
                int imgWidth = imgObj.optInt(KEY_WIDTH);
                int imgHeigh = imgObj.optInt(KEY_HEIGHT);
                int imSize = imgObj.optInt(KEY_SIZE);

                // The thumbnail has the same requirements as the video: md5 or path, mime, and
                // non-zero width, height and size.
                if ((TextUtils.isEmpty(imgMd5) && TextUtils.isEmpty(imgPath)) || TextUtils.isEmpty(imgMime)
                        || imgWidth == 0 || imgHeigh == 0 || imSize == 0) {
                    Logger.w("createVideoMessage", "content to message " + content.toString());
                    return null;
                }
                // As with pictures, a blank path falls back to the md5 for both the video and its
                // thumbnail.
                if(TextUtils.isEmpty(path)){
                    path = md5;
                }
                if(TextUtils.isEmpty(imgPath)){
                    imgPath = imgMd5;
                }
                sdpMessage = MessageFactory.createVideoMessage(md5, path, mime, width, heigh, size, dura,
                        imgMd5, imgPath, imgMime, imgWidth, imgHeigh, imSize);

                return sdpMessage;
            }
            Logger.w("createVideoMessage", "content to message " + content.toString());
            return sdpMessage;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sdpMessage;
    }

    /**
     * Needs original.src and original.mime, plus thumb.src, thumb.mime, thumb.width and
     * thumb.height as non-empty strings; the width and height are converted with
     * StringUtils.getInt.
     */
    public ISDPMessage createSimleyMessage(JSONObject content) {
        ISDPMessage sdpMessage = null;
        try {
            JSONObject srcObj = content.optJSONObject(KEY_ORIGINAL);
            if (null == srcObj) {
                Logger.w("createSimleyMessage", "srcObj is null " + content.toString());
                return sdpMessage;
            }
            String orginSrc = srcObj.optString(KEY_SRC);
            String orginMime = srcObj.optString(KEY_MIME);

            if (TextUtils.isEmpty(orginSrc) || TextUtils.isEmpty(orginMime)) {
                Logger.w("createSimleyMessage", "orginSrc or orginMime is null " + content.toString());
                return sdpMessage;
            }

            // If thumb is missing, thumbObj is null and the next line throws; the catch below then
            // returns null.
            JSONObject thumbObj = content.optJSONObject(KEY_THUMB);
            String thumbSrc = thumbObj.optString(KEY_SRC);
            String thumbMime = thumbObj.optString(KEY_MIME);
            String thumbWidth = thumbObj.optString(KEY_WIDTH);
            String thumbHeight = thumbObj.optString(KEY_HEIGHT);

            if (TextUtils.isEmpty(thumbSrc) || TextUtils.isEmpty(thumbMime)
                    || TextUtils.isEmpty(thumbWidth) || TextUtils.isEmpty(thumbHeight)) {
                Logger.w("createSimleyMessage", "thumbSrc, thumbMime, thumbWidthis, thumbHeight is null " + content.toString());
                return sdpMessage;
            }

            // forwardable defaults to false when the key is absent.
            boolean forwardable = content.optBoolean("forwardable", false);

            sdpMessage = MessageFactory.createSmileyMessage(thumbSrc, orginSrc, thumbMime, orginMime,
                    StringUtils.getInt(thumbWidth), StringUtils.getInt(thumbHeight), forwardable);
            return sdpMessage;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdpMessage;
    }

    /**
     * Also treats the literal "null" as empty, because Android's optString returns "null" for a
     * JSON null value.
     */
    private boolean textIsEmpty(String str){
        if(TextUtils.isEmpty(str))return true;
        if("null".equals(str))return true;
        return false;
    }
}
