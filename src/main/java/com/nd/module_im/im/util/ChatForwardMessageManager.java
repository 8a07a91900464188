/*
 * Turns a forwarded-content map back into an ISDPMessage, and defines the key and type names that
 * ChatCollectionMessageManager2 also uses when building such payloads. createMessageByForward
 * dispatches on content_type to one builder per type. Each builder reads values through
 * String.valueOf, so a missing or null value can become the text "null", which textIsEmpty treats
 * as empty. The file, audio and picture builders first try an md5-based message and otherwise fall
 * back to a local file that exists; on failure they log and return null. goCollectionMainPage
 * opens the collection app's main page.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.Map;
import java.util.UUID;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

/**
 * 聊天模块消息转发管理类
 *
 */
@Deprecated
public enum ChatForwardMessageManager {
    INSTANCE;

    /**
     * The content_type value must match one of these exactly, since it is compared
     * case-sensitively with equals.
     */
    public final String TYPE_TEXT = "TEXT";
    public final String TYPE_FILE = "FILE";
    public final String TYPE_AUDIO = "AUDIO";
    public final String TYPE_IMAGE = "IMAGE";
    public final String TYPE_VIDEO = "VIDEO";
    public final String TYPE_LINK = "LINK";

    /**
     * These are instance fields of the single enum constant, so they are read through INSTANCE.
     */
    public final String KEY_CONTENT = "content";
    public final String KEY_CONTENT_TYPE = "content_type";
    public final String KEY_TEXT = "text";
    public final String KEY_IMAGE = "image";
    public final String KEY_ALT = "alt";
    public final String KEY_FILE = "file";
    public final String KEY_AUDIO = "audio";
    public final String KEY_MD5 = "md5";
    public final String KEY_FILENAME = "filename";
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
    public final String KEY_IMG_DENTRYID = "img_dentryid";
    public final String KEY_IMG_MD5 = "img_md5";
    public final String KEY_IMG_WIDTH = "img_width";
    public final String KEY_IMG_HEIGH = "img_height";
    public final String KEY_IMG_SIZE = "img_size";
    public final String KEY_SUMMARY = "summary";
    public final String KEY_FROM = "from";
    public final String KEY_IMG_LOCAL_PATH = "img_local_path";

    /**
     * 通过转发内容生成ISDPMessage
     * @param param     转发内容
     * @return
     */
    public ISDPMessage createMessageByForward(Map param) {
        if (param == null || param.isEmpty()) {
            Logger.w("ChatForwardMessageManager", "createMessageByForward fail : param is empty");
            return null;
        }
        ISDPMessage message = null;
        // A key that is present with a null value becomes "null", which is not empty here, so it
        // ends in the unknown-type branch.
        String type = param.containsKey(KEY_CONTENT_TYPE) ? String.valueOf(param.get(KEY_CONTENT_TYPE)) : "";
        if (TextUtils.isEmpty(type)) {
            Logger.w("ChatForwardMessageManager", "createMessageByForward content_type is empty");
        } else if (TYPE_TEXT.equals(type)) {
            message = createTextMessage(param);
        } else if (TYPE_FILE.equals(type)) {
            message = createFileMessage(param);
        } else if (TYPE_AUDIO.equals(type)) {
            message = createAudioMessage(param);
        } else if (TYPE_IMAGE.equals(type)) {
            message = createPictureMessage(param);
        } else if (TYPE_LINK.equals(type)) {
            message = createLinkMessage(param);
        } else {
            Logger.w("ChatForwardMessageManager", "createMessageByForward fail : unkonw message type");
        }
        return message;
    }

    private ISDPMessage createTextMessage(Map param) {
        ISDPMessage message = null;
        // textIsEmpty also rejects the "null" text that String.valueOf produces for a null value.
        String text = param.containsKey(KEY_TEXT) ? String.valueOf(param.get(KEY_TEXT)) : null;
        if (textIsEmpty(text)) {
            Logger.w("ChatForwardMessageManager", "createTextMessage fail : text is empty");
        } else {
            message = MessageFactory.createTextMessage(text);
        }
        return message;
    }

    /**
     * Priority: if md5 or filename is set and size > 0, builds with createFileMessageByMd5, where
     * path may be null. Otherwise it uses the local file if it exists, and otherwise returns null.
     * Example: md5 "abc" with size "0" skips the first branch and needs an existing local_path.
     */
    private ISDPMessage createFileMessage(Map param) {
        String md5 = null, filename = null, path = null;
        long size = 0;
        try {
            // A missing key stays Java null here, so the text "null" is never sent on.
            md5 = param.get(KEY_MD5) != null ? String.valueOf(param.get(KEY_MD5)) : null;
            filename = param.get(KEY_FILENAME) != null ? String.valueOf(param.get(KEY_FILENAME)) : null;
            // A missing size becomes "null", parseLong throws, and size stays 0. md5 and filename
            // were assigned before this, so they keep their values.
            size = Long.parseLong(String.valueOf(param.get(KEY_SIZE)));
        } catch (Exception e) {
            Logger.w("ChatForwardMessageManager", "createFileMessage fail : " + e.getMessage());
        }

        // Uses a separate try so the local path is still read after a size parse failure.
        try {
            if (param.get(KEY_LOCAL_PATH) != null) {
                path = String.valueOf(param.get(KEY_LOCAL_PATH));
            }
        } catch (Exception e) {
            Logger.w("ChatForwardMessageManager", "createFileMessage fail : " + e.getMessage());
        }

        if ((!textIsEmpty(md5) || !textIsEmpty(filename)) && size > 0) {
            try {
                return MessageFactory.createFileMessageByMd5(md5, filename, size, path);
            } catch (IMException e) {
                // An IMException falls through to the local-file attempt below.
                e.printStackTrace();
            }
        }
        if (!textIsEmpty(path) && new File(path).exists()) {
            try {
                return MessageFactory.createFileMessage(path);
            } catch (IMException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private ISDPMessage createAudioMessage(Map param) {
        // A null value here becomes "null"; textIsEmpty below covers that case.
        String path = param.containsKey(KEY_LOCAL_PATH) ? String.valueOf(param.get(KEY_LOCAL_PATH)) : null;
        String md5 = null, filename = null, file_id = null;
        int dura = 0;
        long size = 0;
        // This branch is entered if either the md5 or the filename key exists. The map's filename
        // is never used; a random UUID with ".amr" replaces it.
        if (param.containsKey(KEY_MD5) || param.containsKey(KEY_FILENAME)) {
            //secTransfer
            try {
                md5 = String.valueOf(param.get(KEY_MD5));
                // If this parse throws, the fields after it keep their defaults (dura 0, file_id
                // null), which fails the check below.
                dura = Integer.parseInt(String.valueOf(param.get(KEY_DURA)));
                size = 0;
                file_id = String.valueOf(param.get(KEY_DENTRYID));
                if (param.containsKey(KEY_SIZE)) {
                    String strSize = String.valueOf(param.get(KEY_SIZE));
                    if (textIsEmpty(strSize)) {
                        size = 0;
                    } else {
                        size = Long.parseLong(strSize);
                    }
                }

                //音频文件名以.amr结尾
                filename = UUID.randomUUID() + ".amr";
            } catch (Exception e) {
                Logger.e("ChatForwardMessageManager", "createAudioMessage fail : " + e.getMessage());
            }
            // Once this branch is entered, invalid parameters return null without trying the local
            // path. Example: md5 "abc", dura 5 and no size give size 0 and null, even if
            // local_path exists. Only an IMException from the factory falls through to the local
            // file.
            if (textIsEmpty(md5) || dura <= 0
                    || size <= 0 || textIsEmpty(file_id)) {
                Logger.e("ChatForwardMessageManager", "createAudioMessage fail : Sec Transfer parameter is invalid ");
                return null;
            }
            try {
                return MessageFactory.createAudioMessageByMd5(md5, filename,
                        dura, size, file_id, path);
            } catch (IMException e) {
                Logger.e("ChatForwardMessageManager", "createAudioMessage fail : " + e.getMessage());
            }
        }

        if (!textIsEmpty(path) && new File(path).exists()) {
            try {
                return MessageFactory.createAudioMessage(path);
            } catch (IMException e) {
                Logger.e("ChatForwardMessageManager", "createAudioMessage fail : " + e.getMessage());
            }
        }
        Logger.e("ChatForwardMessageManager", "createAudioMessage fail : Parameter is invalid");
        return null;
    }

    public ISDPMessage createLinkMessage(Map param) {
        String link = null, linkWeb = null, title = null, summary = null, from = null, imgDentryId = null, imgMd5 = null, imgLocalPath = null;
        int width = 0, heigh = 0;
        long size = 0;
        PictureFileImpl picture = null;
        try {
            if (param.containsKey(KEY_LINK)) {
                link = String.valueOf(param.get(KEY_LINK));
            }
            if (param.containsKey(KEY_WEB_LINK)) {
                linkWeb = String.valueOf(param.get(KEY_WEB_LINK));
            }
            if (param.containsKey(KEY_TITLE)) {
                title = String.valueOf(param.get(KEY_TITLE));
            }
            if (param.containsKey(KEY_SUMMARY)) {
                summary = String.valueOf(param.get(KEY_SUMMARY));
            }
            if (param.containsKey(KEY_FROM)) {
                from = String.valueOf(param.get(KEY_FROM));
            }
            // A picture is built only when an image dentry id or image local path is given; width,
            // height, md5 and size are optional and default to 0 or null.
            if (param.containsKey(KEY_IMG_DENTRYID) || param.containsKey(KEY_IMG_LOCAL_PATH)) {
                if (param.containsKey(KEY_IMG_DENTRYID)) {
                    imgDentryId = String.valueOf(param.get(KEY_IMG_DENTRYID));
                }
                if (param.containsKey(KEY_IMG_LOCAL_PATH)) {
                    imgLocalPath = String.valueOf(param.get(KEY_IMG_LOCAL_PATH));
                }
                if (param.containsKey(KEY_IMG_WIDTH)) {
                    width = Integer.parseInt(String.valueOf(param.get(KEY_IMG_WIDTH)));
                }
                if (param.containsKey(KEY_IMG_HEIGH)) {
                    heigh = Integer.parseInt(String.valueOf(param.get(KEY_IMG_HEIGH)));
                }
                if (param.containsKey(KEY_IMG_MD5)) {
                    imgMd5 = String.valueOf(param.get(KEY_IMG_MD5));
                }
                if (param.containsKey(KEY_IMG_SIZE)) {
                    size = Long.parseLong(String.valueOf(param.get(KEY_IMG_SIZE)));
                }

                // The picture is created after all parsing, so a bad number such as a non-numeric
                // img_width leaves picture null. link, title and the other text fields read
                // earlier keep their values.
                picture = new PictureFileImpl();
                picture.setUrl(imgDentryId);
                picture.setWidth(width);
                picture.setHeight(heigh);
                picture.setMd5(imgMd5);
                picture.setFilesize(size);
                picture.setPath(imgLocalPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only link is required. Every other field, including the picture, may be null.
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        return MessageFactory.createLinkMessage(link, linkWeb, picture, title, summary, from);
    }

    public ISDPMessage createPictureMessage(Map param) {
        String md5 = null, filename = null, path = null, mime = null;
        long size = 0;
        int width = 0, height = 0;
        // All fields are read in one try block, so one failure leaves every later field at its
        // default. Example: a missing size makes parseLong("null") throw, so width stays 0 and the
        // md5 branch is skipped.
        try {
            md5 = param.get(KEY_MD5) != null ? String.valueOf(param.get(KEY_MD5)) : null;
            filename = String.valueOf(param.get(KEY_FILENAME));
            size = Long.parseLong(String.valueOf(param.get(KEY_SIZE)));
            width = Integer.parseInt(String.valueOf(param.get(KEY_WIDTH)));
            height = Integer.parseInt(String.valueOf(param.get(KEY_HEIGHT)));
            mime = String.valueOf(param.get(KEY_MIME));
        } catch (Exception e) {
            Logger.e("ChatForwardMessageManager", "createPictureMessage fail : " + e.getMessage());
        }

        try {
            if (param.get(KEY_LOCAL_PATH) != null) {
                path = String.valueOf(param.get(KEY_LOCAL_PATH));
            }
        } catch (Exception e) {
            Logger.e("ChatForwardMessageManager", "createPictureMessage fail : " + e.getMessage());
        }

        // The md5 branch needs md5 or filename, positive width and height, and a mime type; size
        // may be 0.
        if ((!textIsEmpty(md5) || !textIsEmpty(filename))
                && width > 0 && height > 0
                && !textIsEmpty(mime)) {
            if (textIsEmpty(filename)) {
                // Example: md5 "abc", no filename key (which gives "null"), width 100, height 80
                // and mime "image/png" yield filename "<uuid>.jpg".
                filename = UUID.randomUUID() + ".jpg";
            }
            try {
                return MessageFactory.createPictureMessageByMd5(md5, filename, size, width, height, mime, path);
            } catch (IMException e) {
                e.printStackTrace();
                Logger.e("ChatForwardMessageManager", "createPictureMessage fail : " + e.getMessage());
            }
        }

        // Reached when the md5 parameters are incomplete or the factory throws; it needs a local
        // file that exists.
        if (!textIsEmpty(path) && new File(path).exists()) {
            try {
                return MessageFactory.createPictureMessage(path);
            } catch (IMException e) {
                e.printStackTrace();
            }
        }
        Logger.e("ChatForwardMessageManager", "createPictureMessage fail : Parameter is invalid");
        return null;
    }

    /**
     * 跳转到收藏主界面
     *
     * @param context 界面对象
     */
    public void goCollectionMainPage(Context context) {
        // A null context is ignored, and no page is opened.
        if (context == null) {
            return;
        }

        AppFactory.instance().goPage(context, "cmp://com.nd.social.collection/collection_main_page");
    }

    /**
     * Treats the literal text "null" as empty as well, because String.valueOf(null) produces it.
     */
    private boolean textIsEmpty(String text) {
        return TextUtils.isEmpty(text) || "null".equals(text);
    }
}
