/*
 * Converts collection favorites between the forms other modules exchange and the objects the
 * collections service uses, and wraps the service's list, status, delete and user queries.
 * Forwarding goes through forward: VIDEO favorites take a validated nested-JSON path that fires an
 * IMS forward event, and every other type takes a flat-map path that fires a generic forward
 * event. Both paths first ask LocalFileUtil for a cached local file. Creation goes through the two
 * newInstanceFavorite overloads, which dispatch on content type to per-type builders that return
 * null when required fields are missing, then copy source fields and resolve the icon through
 * getIconUrl, which may upload content through TransmitDaoManager. The class keeps no mutable
 * state; only constants and static methods.
 */
package com.nd.module_collections.sdk.util.sonar;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.nd.contentService.ContentService;
import com.nd.module_collections.CollectionsComponent;
import com.nd.module_collections.sdk.CollectionsHttpCom;
import com.nd.module_collections.sdk.bean.AudioFavorite;
import com.nd.module_collections.sdk.bean.Capture;
import com.nd.module_collections.sdk.bean.CollectionsEvent;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.bean.FileFavorite;
import com.nd.module_collections.sdk.bean.ImageFavorite;
import com.nd.module_collections.sdk.bean.LinkFavorite;
import com.nd.module_collections.sdk.bean.TextFavorite;
import com.nd.module_collections.sdk.bean.VideoFavorite;
import com.nd.module_collections.sdk.model.ResultGetFavoriteList;
import com.nd.module_collections.sdk.model.ResultGetUsersBySourceId;
import com.nd.module_collections.sdk.model.ResultPostSources;
import com.nd.module_collections.sdk.util.LocalFileUtil;
import com.nd.module_collections.sdk.util.Transmit.TransmitDaoManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 操作收藏夹对外接口
 */
public class FavoriteOperatorForSonar {

    /**
     * Log tag for every log call in this class except convertCollectionsEvent, which logs under
     * the CollectionsComponent class name.
     */
    private final static String TAG = FavoriteOperatorForSonar.class.getName();
//result
    public static final String RESULT_DENTRYID = "dentryId";
    /**
     * Key constants shared by the flat forward map and the nested JSON message. RESULT_CONTENT
     * ("text") is the key for the text body, while RESULT_MESSAGE_CONTENT ("content") names the
     * nested content object, so the two are not interchangeable.
     */
    public static final String RESULT_CONTENT = "text";
    public static final String RESULT_TYPE = "content_type";
    public static final String RESULT_MIME = "mime";
    public static final String RESULT_MD5 = "md5";
    public static final String RESULT_SIZE = "size";
    public static final String RESULT_NAME = "name";
    public static final String RESULT_DURATION = "dura";
    public static final String RESULT_WIDTH = "width";
    public static final String RESULT_HEIGHT = "height";
    public static final String RESULT_IMAGE = "image";
    public static final String RESULT_SUMMARY = "summary";
    /**
     * "img" is used only for the video thumbnail object, while image and link payloads nest their
     * picture under RESULT_IMAGE ("image").
     */
    public static final String RESULT_IMG = "img";
    public static final String RESULT_LINK = "link";
    public static final String RESULT_LINK_WEB = "link_web";
    public static final String RESULT_AUDIO = "audio";
    public static final String RESULT_FILE = "file";
    public static final String RESULT_VIDEO = "video";
    public static final String RESULT_TITLE = "title";
    public static final String RESULT_FROM = "from";
    public static final String RESULT_FILENAME = "filename";
    public static final String RESULT_MESSAGE = "message";
    public static final String RESULT_MESSAGE_CONTENT = "content";
    /**
     * Written only when the local file actually exists, except in the video capture object, where
     * it is always an empty string.
     */
    public static final String RESULT_LOCALFILE = "local_path";
    public static final String RESULT_SMILEY = "smiley";
    public static final String RESULT_SOURCE = "source";
    public static final String RESULT_COLLECTION_SELECTED = "selected_collection";

    /**
     * Holds only static members, so instances are blocked.
     */
    private FavoriteOperatorForSonar() {
    }

    /**
     * Builds a map whose single "message" entry is the string form of a one-element JSON array
     * describing the favorite. The local file lookup runs first. An IOException is logged and
     * leaves localFile null, which the format methods treat as having no local copy, so md5 must
     * then be present. The declared IllegalArgumentException comes from those format methods'
     * field checks. An unrecognised content_type leaves the message object empty, so the array
     * holds just "{}".
     */
    public static HashMap<String, Object> buildForwardingInfoInJson(Context context, Favorite favorite) throws IllegalArgumentException {
        File localFile = null;
        try {
            LocalFileUtil localFileUtil = new LocalFileUtil(context);
            localFile = localFileUtil.getPath(favorite);
        } catch (IOException e) {
            Log.e(TAG, "e" + e);
        }

        JSONObject messageObject = new JSONObject();
        // Type names are compared case-sensitively here, unlike buildForwardingInfo's
        // equalsIgnoreCase. For example, "image" matches no branch and yields an empty message
        // object.
        if ("TEXT".equals(favorite.content_type)) {
            formatTextForwardingInfo(messageObject, favorite);
        } else if ("LINK".equals(favorite.content_type)) {
            formatLinkForwardingInfo(messageObject, favorite, localFile);
        } else if ("IMAGE".equals(favorite.content_type)) {
            formatImageForwardingInfo(messageObject, favorite, localFile);
        }else if("AUDIO".equals(favorite.content_type)){
            formatAudioForwardingInfo(messageObject, favorite, localFile);
        }else if("FILE".equals(favorite.content_type)){
            formatFileForwardingInfo(messageObject, favorite, localFile);
        }else if("VIDEO".equals(favorite.content_type)){
            formatVideoForwardingInfo(messageObject, favorite, localFile);
        }

        // The receiver always gets a list, even for one favorite. The map stores the array's
        // string form, not the JSONArray itself.
        JSONArray messageList = new JSONArray();
        messageList.put(messageObject);

        HashMap<String, Object> map = new HashMap<>();
        map.put(RESULT_MESSAGE, messageList.toString());

        return map;
    }

    /**
     * Builds the flat forward map. Common fields are put for every type, whether or not they
     * apply, and extra link keys are added for LINK. HashMap keeps null values, so absent fields
     * appear as null entries. content and content_type must be non-null, because they are
     * dereferenced directly; forward checks both before any call.
     */
    public static HashMap<String, Object> buildForwardingInfo(Context context, Favorite favorite) {
        HashMap<String, Object> hashMap = new HashMap<>();
        File localFile = null;
        // A failed lookup is only logged, and the map then simply has no local path entry.
        try {
            LocalFileUtil localFileUtil = new LocalFileUtil(context);
            localFile = localFileUtil.getPath(favorite);
        } catch (IOException e) {
            Log.e(TAG, "e" + e);
        }
        String dentryId = Favorite.getDentryIdString(favorite);
        hashMap.put(FavoriteOperatorForSonar.RESULT_TYPE, favorite.content_type);
        hashMap.put(FavoriteOperatorForSonar.RESULT_CONTENT, favorite.content.text);
        hashMap.put(FavoriteOperatorForSonar.RESULT_MD5, favorite.content.md5);
        hashMap.put(FavoriteOperatorForSonar.RESULT_SIZE, favorite.content.size);
        // The filename key comes from alt for images and from title for every other type.
        if (favorite.content_type.equalsIgnoreCase("IMAGE")) {
            hashMap.put(FavoriteOperatorForSonar.RESULT_FILENAME, favorite.content.alt);
        } else {
            hashMap.put(FavoriteOperatorForSonar.RESULT_FILENAME, favorite.content.title);
        }
        // Width, height, duration and size are put boxed, as the numbers themselves. The img_*
        // keys below stringify the same values instead.
        hashMap.put(FavoriteOperatorForSonar.RESULT_WIDTH, favorite.content.width);
        hashMap.put(FavoriteOperatorForSonar.RESULT_HEIGHT, favorite.content.height);
        hashMap.put(FavoriteOperatorForSonar.RESULT_DURATION, favorite.content.dura);
        hashMap.put(FavoriteOperatorForSonar.RESULT_DENTRYID, dentryId);
        hashMap.put(FavoriteOperatorForSonar.RESULT_MIME, favorite.content.mime);

        // Points at the local file only when it is present on disk, not merely when a path was
        // resolved.
        if (localFile != null && localFile.exists()) {
            hashMap.put(FavoriteOperatorForSonar.RESULT_LOCALFILE, localFile.getAbsolutePath());

        }
        // Overwrites the type with upper-case "LINK", so content_type "link" arrives as "LINK".
        if (favorite.content_type.equalsIgnoreCase("LINK")) {
            hashMap.put(FavoriteOperatorForSonar.RESULT_TYPE, "LINK");
            hashMap.put(FavoriteOperatorForSonar.RESULT_LINK, favorite.content.link);
            if (!TextUtils.isEmpty(favorite.content.linkWeb)) {
                hashMap.put(FavoriteOperatorForSonar.RESULT_LINK_WEB, favorite.content.linkWeb);
            }
            if (!TextUtils.isEmpty(favorite.content.title)) {
                hashMap.put(FavoriteOperatorForSonar.RESULT_TITLE, favorite.content.title);
            }

            // The image sub-fields are written only when the link has an image dentry. Their
            // values are stored as strings, e.g. width 640 becomes "640". newInstanceFavorite's
            // LINK branch reads img_size, img_width and img_height back through String.valueOf and
            // parsing, so either form round-trips.
            if(!TextUtils.isEmpty(favorite.content.image)){
                hashMap.put("img_dentryid",favorite.content.image);

                if (!TextUtils.isEmpty(favorite.content.md5)) {
                    hashMap.put("img_md5", favorite.content.md5);
                }

                hashMap.put("img_width",String.valueOf(favorite.content.width));
                hashMap.put("img_height",String.valueOf(favorite.content.height));
                hashMap.put("img_size", String.valueOf(favorite.content.size));
            }

            // The link summary is the favorite's text, and it is omitted when empty.
            if (!TextUtils.isEmpty(favorite.content.text)) {
                hashMap.put(FavoriteOperatorForSonar.RESULT_SUMMARY, favorite.content.text);
            }
            if (!TextUtils.isEmpty(favorite.source)) {
                hashMap.put(FavoriteOperatorForSonar.RESULT_FROM, favorite.source);
            }
        }
        return hashMap;
    }


    /**
     * Turns the org.json "message" object of a script map into a CollectionsEvent. It serialises
     * the object to a string and parses that string with fastjson. The cast requires the entry to
     * be an org.json JSONObject. It returns null when the key is missing or null, and also when
     * fastjson fails to parse; both cases are logged.
     */
    public static CollectionsEvent convertCollectionsEvent(MapScriptable pare) {
        JSONObject messages = (JSONObject) pare.get(RESULT_MESSAGE);
        if (messages == null) {
            Log.e(CollectionsComponent.class.getName(), "convertCollectionsEvent:the pare may not contain the key 'message' or the value maybe null");
            return null;
        }
        String strMessages = messages.toString();
        CollectionsEvent collectionsEvent = null;
        try {
            collectionsEvent = JSON.parseObject(strMessages, CollectionsEvent.class);
        } catch (JSONException e) {
            Log.e(CollectionsComponent.class.getName(), "Convert json into CollectionsEvent object error:" + e);
        }
        return collectionsEvent;
    }

    /**
     * Needs both md5 and dentryId non-empty, otherwise it logs and returns null. Numeric fields go
     * through the lenient parsers, so a width of "abc" or null becomes -1 and is passed on
     * unchecked.
     */
    private static Favorite createImageFavorite(CollectionsEvent.ContentBean contentBean, String dentryId, String imageMd5) {
        Favorite favorite;
        if (!TextUtils.isEmpty(imageMd5) && !TextUtils.isEmpty(dentryId)) {
            String name = contentBean.getTitle();
            String mime = contentBean.getMime();
            int width = parseInt(contentBean.getWidth());
            int height = parseInt(contentBean.getHeight());
            long size = parseLong(contentBean.getSize());
            favorite = new ImageFavorite(dentryId, name, mime, width, height, imageMd5, size);
        } else {
            favorite = null;
            Log.e(TAG, "[createImageFavorite]The md5 or image url is null");
        }
        return favorite;
    }

    /**
     * Same rule as images, needing md5 and dentryId, but a file favorite carries only name, mime
     * and size.
     */
    private static Favorite createFileFavorite(CollectionsEvent.ContentBean contentBean, String dentryId, String fileMd5) {
        Favorite favorite;
        if (!TextUtils.isEmpty(fileMd5) && !TextUtils.isEmpty(dentryId)) {
            String fileName = contentBean.getTitle();
            String fileMime = contentBean.getMime();
            long fileSize = parseLong(contentBean.getSize());
            favorite = new FileFavorite(dentryId, fileName, fileMime, fileSize, fileMd5);
        } else {
            favorite = null;
            Log.e(TAG, "[createFileFavorite]The md5 or file url is null");
        }
        return favorite;
    }

    /**
     * Needs only non-empty text. Any dentryId or md5 passed to newInstanceFavorite is ignored for
     * text.
     */
    private static Favorite createTextFavorite(CollectionsEvent.ContentBean contentBean) {
        Favorite favorite;
        String text = contentBean.getText();
        if (!TextUtils.isEmpty(text)) {
            favorite = new TextFavorite(text);
        } else {
            favorite = null;
            Log.e(TAG, "[createTextFavorite]The text is null");
        }
        return favorite;
    }

    /**
     * Only the link URL is required. dentryId and md5 may be empty, for a link without a picture.
     * Image metadata (size, width, height, alt, mime) is attached only when dentryId is non-empty,
     * using the lenient parsers, so a missing width becomes -1.
     */
    private static Favorite createLinkFavorite(CollectionsEvent.ContentBean contentBean, String dentryId, String imageMd5) {
        Favorite favorite;
        String link = contentBean.getLink();
        if (TextUtils.isEmpty(link)) {
            favorite = null;
            Log.e(TAG, "[createLinkFavorite]The link url is null");
        } else {
            favorite = new LinkFavorite(link, dentryId, contentBean.getText(), contentBean.getLink_web(), imageMd5, contentBean.getTitle());
            if (!TextUtils.isEmpty(dentryId)) {
                String imageMime = contentBean.getMime();
                int imageWidth = parseInt(contentBean.getWidth());
                int imageHeight = parseInt(contentBean.getHeight());
                long imageSize = parseLong(contentBean.getSize());
                ((LinkFavorite) favorite).setImageSize(imageSize);
                ((LinkFavorite) favorite).setImageWidth(imageWidth);
                ((LinkFavorite) favorite).setImageHeight(imageHeight);
                ((LinkFavorite) favorite).setImageAlt(contentBean.getAlt());
                ((LinkFavorite) favorite).setImageMime(imageMime);
            }
        }
        return favorite;
    }

    /**
     * Needs both dentryId and md5. The duration is parsed from the bean's dura string, with -1 on
     * bad input.
     */
    private static Favorite createAudioFavorite(CollectionsEvent.ContentBean contentBean, String dentryId, String md5) {
        Favorite favorite;
        if (!TextUtils.isEmpty(dentryId) && !TextUtils.isEmpty(md5)) {
            String name = contentBean.getTitle();
            String mime = contentBean.getMime();
            long size = parseLong(contentBean.getSize());
            int duration = parseInt(contentBean.getDura());
            favorite = new AudioFavorite(dentryId, name, mime, duration, size, md5);
        } else {
            favorite = null;
            Log.e(TAG, "[createAudioFavorite]The md5 or audio url is null");
        }
        return favorite;
    }

    /**
     * Builds a video favorite only when a usable thumbnail exists. The thumbnail described by the
     * capture bean is re-uploaded through getDentry. A Capture is built only if the resulting
     * dentry has a non-empty id and md5. The video itself then still needs dentryId and md5. A
     * DaoException from the thumbnail upload propagates to the caller.
     */
    private static Favorite createVideoFavorite(CollectionsEvent.ContentBean contentBean, String dentryId, String md5) throws DaoException {
        Favorite favorite;
        Capture capture = null;
        CollectionsEvent.ContentBean.CaptureBean captureBean = contentBean.getCapture();
        if (captureBean != null) {
            // getDentry tries the capture's md5 first, then its local path, then its existing
            // dentry id. The video title is used as the upload name.
            Dentry dentry = getDentry(captureBean.getMd5(), captureBean.getLocal_path(), captureBean.getDentryid(), contentBean.getTitle());
            if (dentry != null) {
                String imgDentry = String.valueOf(dentry.getDentryId());
                String imgMd5 = dentry.getINode().getMd5();
                if (!TextUtils.isEmpty(imgDentry) && !TextUtils.isEmpty(imgMd5)) {
                    capture = new Capture();
                    capture.image = imgDentry;
                    capture.md5 = imgMd5;
                    // Mime, dimensions, size and alt come from the capture bean. Only the dentry
                    // id and md5 come from the fresh upload.
                    capture.mime = captureBean.getMime();
                    capture.width = parseInt(captureBean.getWidth());
                    capture.height = parseInt(captureBean.getHeight());
                    capture.size = parseLong(captureBean.getSize());
                    capture.alt = captureBean.getAlt();
                }
            }
        }
        // Without a built capture the video is rejected, even when every video field is valid.
        if (capture != null && !TextUtils.isEmpty(dentryId) && !TextUtils.isEmpty(md5)) {
            String name = contentBean.getTitle();
            String mime = contentBean.getMime();
            int width = parseInt(contentBean.getWidth());
            int height = parseInt(contentBean.getHeight());
            long size = parseLong(contentBean.getSize());
            int duration = parseInt(contentBean.getDura());
            favorite = new VideoFavorite(dentryId, name, mime, width, height, size, capture, duration, md5);
        } else {
            favorite = null;
            Log.e(TAG, "[createVideoFavorite]The Thumbnail, md5 or video url is null");
        }
        return favorite;
    }

    /**
     * 删除收藏夹
     *
     * @param favId 收藏ID
     * @return 总是返回 true，失败时抛出异常
     */
    public static boolean deleteFavorite(String favId) throws ResourceException {
        CollectionsHttpCom com = CollectionsHttpCom.getInstance();
        com.deleteFavorite(favId);
        return true;
    }

    /**
     * Text message shape: content holds {text}, alongside content_type and source. Empty text
     * throws IllegalArgumentException, which forwardImsMessage catches.
     */
    private static void formatTextForwardingInfo(JSONObject messageObject, Favorite favorite) {
        if (TextUtils.isEmpty(favorite.content.text)) {
            throw new IllegalArgumentException("The text for " + favorite.content_type + " is null");
        }

        JSONObject contentObject = new JSONObject();
        fillJsonObject(contentObject, FavoriteOperatorForSonar.RESULT_CONTENT, favorite.content.text);
        fillJsonObject(messageObject, FavoriteOperatorForSonar.RESULT_MESSAGE_CONTENT, contentObject);
        fillJsonObject(messageObject, FavoriteOperatorForSonar.RESULT_TYPE, favorite.content_type);
        fillJsonObject(messageObject,FavoriteOperatorForSonar.RESULT_SOURCE,favorite.getSource());
    }

    /**
     * Link and summary (content.text) are required. The picture is validated only when
     * content.image is set. md5 may be empty only when LocalFileUtil returned a file. Width and
     * height must be positive.
     */
    private static void formatLinkForwardingInfo(JSONObject messageObject, Favorite favorite, File localFile) {
        if (TextUtils.isEmpty(favorite.content.link)) {
            throw new IllegalArgumentException("The link url for " + favorite.content_type + " is null");
        }
        if (TextUtils.isEmpty(favorite.content.text)) {
            throw new IllegalArgumentException("The summary for " + favorite.content_type + " is null");
        }

        JSONObject imageObject = new JSONObject();
        if (!TextUtils.isEmpty(favorite.content.image)) {
            if (TextUtils.isEmpty(favorite.content.mime)) {
                throw new IllegalArgumentException("The mime for " + favorite.content_type + " is null");
            } else if (TextUtils.isEmpty(favorite.content.md5) && localFile == null) {
                throw new IllegalArgumentException("The md5 or local path for " + favorite.content_type + " is null");
            } else if (favorite.content.width <= 0) {
                throw new IllegalArgumentException("The width for " + favorite.content_type + " is illegal, width=" + favorite.content.width);
            } else if (favorite.content.height <= 0) {
                throw new IllegalArgumentException("The height for " + favorite.content_type + " is illegal, height=" + favorite.content.height);
            }

            fillJsonObject(imageObject, FavoriteOperatorForSonar.RESULT_MIME, favorite.content.mime);
            fillJsonObject(imageObject, FavoriteOperatorForSonar.RESULT_MD5, favorite.content.md5);
            fillJsonObject(imageObject, FavoriteOperatorForSonar.RESULT_IMAGE, favorite.content.image);
            if (localFile != null && localFile.exists()) {
                fillJsonObject(imageObject, FavoriteOperatorForSonar.RESULT_LOCALFILE, localFile.getAbsolutePath());
            }
            fillJsonObject(imageObject, FavoriteOperatorForSonar.RESULT_WIDTH, String.valueOf(favorite.content.width));
            fillJsonObject(imageObject, FavoriteOperatorForSonar.RESULT_HEIGHT, String.valueOf(favorite.content.height));
        }

        JSONObject contentObject = new JSONObject();
        // The image key is always written, holding an empty object when the link has no picture.
        fillJsonObject(contentObject, FavoriteOperatorForSonar.RESULT_IMAGE, imageObject);
        // The inner type is fixed to "LINK", while the outer content_type keeps the favorite's own
        // spelling.
        fillJsonObject(contentObject, FavoriteOperatorForSonar.RESULT_TYPE, "LINK");
        fillJsonObject(contentObject, FavoriteOperatorForSonar.RESULT_LINK, favorite.content.link);
        if (!TextUtils.isEmpty(favorite.content.linkWeb)) {
            fillJsonObject(contentObject, FavoriteOperatorForSonar.RESULT_LINK_WEB, favorite.content.linkWeb);
        }
        if (!TextUtils.isEmpty(favorite.content.title)) {
            fillJsonObject(contentObject, FavoriteOperatorForSonar.RESULT_TITLE, favorite.content.title);
        }
        fillJsonObject(contentObject, FavoriteOperatorForSonar.RESULT_SUMMARY, favorite.content.text);
        if (!TextUtils.isEmpty(favorite.source)) {
            fillJsonObject(contentObject, FavoriteOperatorForSonar.RESULT_FROM, favorite.source);
        }

        fillJsonObject(messageObject, FavoriteOperatorForSonar.RESULT_MESSAGE_CONTENT, contentObject);
        fillJsonObject(messageObject, FavoriteOperatorForSonar.RESULT_TYPE, favorite.content_type);
        fillJsonObject(messageObject,FavoriteOperatorForSonar.RESULT_SOURCE,favorite.getSource());
    }

    /**
     * Image shape: content holds mime, width and height as strings, plus an image object with md5,
     * an optional local_path and smiley. Mime is required, md5 may be empty only with a local
     * file, and width and height must be positive.
     */
    private static void formatImageForwardingInfo(JSONObject messageObject, Favorite favorite, File localFile) {
        if (TextUtils.isEmpty(favorite.content.mime)) {
            throw new IllegalArgumentException("The mime for " + favorite.content_type + " is null");
        } else if (TextUtils.isEmpty(favorite.content.md5) && localFile == null) {
            throw new IllegalArgumentException("The md5 or local path for " + favorite.content_type + " is null");
        } else if (favorite.content.width <= 0) {
            throw new IllegalArgumentException("The width for " + favorite.content_type + " is illegal, width=" + favorite.content.width);
        } else if (favorite.content.height <= 0) {
            throw new IllegalArgumentException("The height for " + favorite.content_type + " is illegal, height=" + favorite.content.height);
        }

        JSONObject contentObject = new JSONObject();
        fillJsonObject(contentObject, FavoriteOperatorForSonar.RESULT_MIME, favorite.content.mime);

        JSONObject imageObject = new JSONObject();
        fillJsonObject(imageObject, FavoriteOperatorForSonar.RESULT_MD5, favorite.content.md5);
        if (localFile != null && localFile.exists()) {
            fillJsonObject(imageObject, FavoriteOperatorForSonar.RESULT_LOCALFILE, localFile.getAbsolutePath());
        }
        // smiley is written as an empty string every time.
        fillJsonObject(imageObject, RESULT_SMILEY, "");
        fillJsonObject(contentObject, FavoriteOperatorForSonar.RESULT_IMAGE, imageObject);
        fillJsonObject(contentObject, FavoriteOperatorForSonar.RESULT_WIDTH, String.valueOf(favorite.content.width));
        fillJsonObject(contentObject, FavoriteOperatorForSonar.RESULT_HEIGHT, String.valueOf(favorite.content.height));

        fillJsonObject(messageObject, FavoriteOperatorForSonar.RESULT_MESSAGE_CONTENT, contentObject);
        fillJsonObject(messageObject, FavoriteOperatorForSonar.RESULT_TYPE, favorite.content_type);
        fillJsonObject(messageObject,FavoriteOperatorForSonar.RESULT_SOURCE,favorite.getSource());
    }

    /**
     * Audio needs mime, md5 or a local file, a positive duration and a positive size. Duration and
     * size are sent as strings next to an audio object holding md5 and the optional local path.
     * The name is taken from the title.
     */
    private static void formatAudioForwardingInfo(JSONObject messageObject, Favorite favorite, File localFile) {
        if (TextUtils.isEmpty(favorite.content.mime)) {
            throw new IllegalArgumentException("The mime for " + favorite.content_type + " is null");
        } else if (TextUtils.isEmpty(favorite.content.md5) && localFile == null) {
            throw new IllegalArgumentException("The md5 or local path for " + favorite.content_type + " is null");
        } else if (favorite.content.dura <= 0) {
            throw new IllegalArgumentException("The duration for " + favorite.content_type + " is illegal, duration=" + favorite.content.dura);
        } else if (favorite.content.size <= 0) {
            throw new IllegalArgumentException("The size for " + favorite.content_type + " is illegal, size=" + favorite.content.size);
        }

        JSONObject contentObject = new JSONObject();
        fillJsonObject(contentObject, FavoriteOperatorForSonar.RESULT_MIME, favorite.content.mime);
        fillJsonObject(contentObject, FavoriteOperatorForSonar.RESULT_NAME, favorite.content.title);

        JSONObject audioObject = new JSONObject();
        fillJsonObject(audioObject, FavoriteOperatorForSonar.RESULT_MD5, favorite.content.md5);
        if (localFile != null && localFile.exists()) {
            fillJsonObject(audioObject, FavoriteOperatorForSonar.RESULT_LOCALFILE, localFile.getAbsolutePath());
        }

        fillJsonObject(contentObject, FavoriteOperatorForSonar.RESULT_AUDIO, audioObject);
        fillJsonObject(contentObject, FavoriteOperatorForSonar.RESULT_DURATION, String.valueOf(favorite.content.dura));
        fillJsonObject(contentObject, FavoriteOperatorForSonar.RESULT_SIZE, String.valueOf(favorite.content.size));

        fillJsonObject(messageObject, FavoriteOperatorForSonar.RESULT_MESSAGE_CONTENT, contentObject);
        fillJsonObject(messageObject, FavoriteOperatorForSonar.RESULT_TYPE, favorite.content_type);
        fillJsonObject(messageObject,FavoriteOperatorForSonar.RESULT_SOURCE,favorite.getSource());
    }

    /**
     * File needs mime, md5 or a local file, and a positive size. The name comes from the title,
     * and size is sent as a string.
     */
    private static void formatFileForwardingInfo(JSONObject messageObject, Favorite favorite, File localFile) {
        if (TextUtils.isEmpty(favorite.content.mime)) {
            throw new IllegalArgumentException("The mime for " + favorite.content_type + " is null");
        } else if (TextUtils.isEmpty(favorite.content.md5) && localFile == null) {
            throw new IllegalArgumentException("The md5 or local path for " + favorite.content_type + " is null");
        } else if (favorite.content.size <= 0) {
            throw new IllegalArgumentException("The size for " + favorite.content_type + " is illegal, size=" + favorite.content.size);
        }

        JSONObject contentObject = new JSONObject();
        fillJsonObject(contentObject, FavoriteOperatorForSonar.RESULT_MIME, favorite.content.mime);
        fillJsonObject(contentObject, FavoriteOperatorForSonar.RESULT_NAME, favorite.content.title);

        JSONObject fileObject = new JSONObject();
        fillJsonObject(fileObject, FavoriteOperatorForSonar.RESULT_MD5, favorite.content.md5);
        if (localFile != null && localFile.exists()) {
            fillJsonObject(fileObject, FavoriteOperatorForSonar.RESULT_LOCALFILE, localFile.getAbsolutePath());
        }

        fillJsonObject(contentObject, FavoriteOperatorForSonar.RESULT_FILE, fileObject);
        fillJsonObject(contentObject, FavoriteOperatorForSonar.RESULT_SIZE, String.valueOf(favorite.content.size));

        fillJsonObject(messageObject, FavoriteOperatorForSonar.RESULT_MESSAGE_CONTENT, contentObject);
        fillJsonObject(messageObject, FavoriteOperatorForSonar.RESULT_TYPE, favorite.content_type);
        fillJsonObject(messageObject,FavoriteOperatorForSonar.RESULT_SOURCE,favorite.getSource());
    }

    /**
     * Video needs mime, md5 or a local file, and positive duration, size, width and height,
     * checked in that order. content.capture must be non-null, because its image field is read
     * unconditionally.
     */
    private static void formatVideoForwardingInfo(JSONObject messageObject, Favorite favorite, File localFile) {
        if (TextUtils.isEmpty(favorite.content.mime)) {
            throw new IllegalArgumentException("The mime for " + favorite.content_type + " is null");
        } else if (TextUtils.isEmpty(favorite.content.md5) && localFile == null) {
            throw new IllegalArgumentException("The md5 or local path for " + favorite.content_type + " is null");
        } else if (favorite.content.dura <= 0) {
            throw new IllegalArgumentException("The duration for " + favorite.content_type + " is illegal, duration=" + favorite.content.dura);
        } else if (favorite.content.size <= 0) {
            throw new IllegalArgumentException("The size for " + favorite.content_type + " is illegal, size=" + favorite.content.size);
        } else if (favorite.content.width <= 0) {
            throw new IllegalArgumentException("The width for " + favorite.content_type + " is illegal, width=" + favorite.content.width);
        } else if (favorite.content.height <= 0) {
            throw new IllegalArgumentException("The height for " + favorite.content_type + " is illegal, height=" + favorite.content.height);
        }

        JSONObject contentObject = new JSONObject();
        // The thumbnail object is added only when the capture has an image dentry. Its md5 is
        // required outright, with no local file alternative.
        if (!TextUtils.isEmpty(favorite.content.capture.image)) {
            if (TextUtils.isEmpty(favorite.content.capture.mime)) {
                throw new IllegalArgumentException("The mime of capture for " + favorite.content_type + " is null");
            } else if (TextUtils.isEmpty(favorite.content.capture.md5)) {
                throw new IllegalArgumentException("The md5 or local path of capture for " + favorite.content_type + " is null");
            } else if (favorite.content.capture.size <= 0) {
                throw new IllegalArgumentException("The size of capture for " + favorite.content_type + " is illegal, size=" + favorite.content.capture.size);
            } else if (favorite.content.capture.width <= 0) {
                throw new IllegalArgumentException("The width of capture for " + favorite.content_type + " is illegal, width=" + favorite.content.capture.width);
            } else if (favorite.content.capture.height <= 0) {
                throw new IllegalArgumentException("The height of capture for " + favorite.content_type + " is illegal, height=" + favorite.content.capture.height);
            }

            JSONObject captureObject = new JSONObject();
            fillJsonObject(captureObject, FavoriteOperatorForSonar.RESULT_MIME, favorite.content.capture.mime);
            fillJsonObject(captureObject, FavoriteOperatorForSonar.RESULT_MD5, favorite.content.capture.md5);
            // The capture's local path is always sent empty.
            fillJsonObject(captureObject, FavoriteOperatorForSonar.RESULT_LOCALFILE, "");
            fillJsonObject(captureObject, FavoriteOperatorForSonar.RESULT_WIDTH, String.valueOf(favorite.content.capture.width));
            fillJsonObject(captureObject, FavoriteOperatorForSonar.RESULT_HEIGHT, String.valueOf(favorite.content.capture.height));
            fillJsonObject(captureObject, FavoriteOperatorForSonar.RESULT_SIZE, String.valueOf(favorite.content.capture.size));

            fillJsonObject(contentObject, FavoriteOperatorForSonar.RESULT_IMG, captureObject);
        }

        JSONObject videoObject = new JSONObject();
        fillJsonObject(videoObject, FavoriteOperatorForSonar.RESULT_MIME, favorite.content.mime);
        fillJsonObject(videoObject, FavoriteOperatorForSonar.RESULT_MD5, favorite.content.md5);
        if (localFile != null && localFile.exists()) {
            fillJsonObject(videoObject, FavoriteOperatorForSonar.RESULT_LOCALFILE, localFile.getAbsolutePath());
        }
        fillJsonObject(videoObject, FavoriteOperatorForSonar.RESULT_WIDTH, String.valueOf(favorite.content.width));
        fillJsonObject(videoObject, FavoriteOperatorForSonar.RESULT_HEIGHT, String.valueOf(favorite.content.height));
        fillJsonObject(videoObject, FavoriteOperatorForSonar.RESULT_SIZE, String.valueOf(favorite.content.size));
        fillJsonObject(videoObject, FavoriteOperatorForSonar.RESULT_DURATION, String.valueOf(favorite.content.dura));

        // The video's own mime, md5, dimensions, size and duration sit under "video", next to the
        // optional "img" thumbnail.
        fillJsonObject(contentObject, FavoriteOperatorForSonar.RESULT_VIDEO, videoObject);

        fillJsonObject(messageObject, FavoriteOperatorForSonar.RESULT_MESSAGE_CONTENT, contentObject);
        fillJsonObject(messageObject, FavoriteOperatorForSonar.RESULT_TYPE, favorite.content_type);
        fillJsonObject(messageObject,FavoriteOperatorForSonar.RESULT_SOURCE,favorite.getSource());
    }

    /**
     * Wraps JSONObject.put so that callers need no try blocks. With org.json, a null value removes
     * the key, so a null source simply leaves "source" out of the message. Errors such as a null
     * key are logged at info level and yield null. Otherwise the same object is returned, but no
     * caller uses the result.
     */
    private static JSONObject fillJsonObject(JSONObject jsonObject, String key, Object obj) {
        JSONObject jsonObj = null;
        try {
            jsonObj = jsonObject.put(key, obj);
        } catch (org.json.JSONException e) {
            Log.i(TAG, "Fill a new JsonObject error:" + e);
        }
        return jsonObj;
    }

    /**
     * Entry point for forwarding. A null favorite or null content is ignored silently, and an
     * empty content_type is only logged. VIDEO uses the validated JSON IMS path; all other types
     * use the flat-map path.
     */
    public static void forward(Context context, Favorite favorite) {
        if (favorite != null && favorite.content != null) {
            if (TextUtils.isEmpty(favorite.content_type)) {
                Log.e(TAG, "Content type is null");
            } else {
                if ("VIDEO".equals(favorite.content_type)) {
                    forwardImsMessage(context, favorite);
                } else {
                    forwardFavorite(context, favorite);
                }
            }
        }
    }

    /**
     * Validation failures from buildForwardingInfoInJson are caught and logged. In that case the
     * event is not fired.
     */
    public static void forwardImsMessage(Context context, Favorite favorite) {
        try {
            HashMap<String, Object> map = buildForwardingInfoInJson(context, favorite);
            MapScriptable<String,Object> dataMap = new MapScriptable<>(map);
            // The map is wrapped in a MapScriptable so that AppFactory can deliver it with the
            // named event.
            AppFactory.instance().triggerEvent(context,"event_ims_message_forward",dataMap);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Forward message error:" + e);
        }

    }

    /**
     * Fires for any content type with no validation. Exceptions from building the map, such as a
     * null content_type, are not caught here.
     */
    public static void forwardFavorite(Context context, Favorite favorite) {
        HashMap<String, Object> map = buildForwardingInfo(context, favorite);
        MapScriptable<String,Object> dataMap = new MapScriptable<>(map);
        AppFactory.instance().triggerEvent(context,"forward_from_other_module",dataMap);
    }

    /**
     * Produces an uploaded dentry for a file. It tries, in order, a quick upload by md5, a quick
     * upload of the local file, and a quick upload using the md5 of an existing dentry. A failed
     * local quick upload falls back to a synchronous normal upload. It returns null when md5,
     * localFile and dentryId are all empty. DaoException from the md5 path or from the normal
     * upload propagates.
     */
    private static Dentry getDentry(String md5, String localFile, String dentryId, String title) throws DaoException {
        Dentry dentry = null;
        if (!TextUtils.isEmpty(md5)) {
            dentry = TransmitDaoManager.quickUploadByMd5(md5, title);
        } else if (!TextUtils.isEmpty(localFile)) {
            try {
                dentry = TransmitDaoManager.quickUpload(localFile, title);
            } catch (DaoException e) {
                Log.e(TAG, "Forward message error:" + e);
                dentry = TransmitDaoManager.normalUploadSync(localFile, title);
            }
        } else if (!TextUtils.isEmpty(dentryId)) {
            Dentry oldDentry = new Dentry.DentryBuilder().build();
            // dentryId must be a UUID string; otherwise UUID.fromString throws
            // IllegalArgumentException.
            oldDentry = Dentry.get(UUID.fromString(dentryId), null);
            String oldMd5 = oldDentry.getINode().getMd5();
            dentry = TransmitDaoManager.quickUploadByMd5(oldMd5, title);
        }
        return dentry;
    }

    /**
     * 根据条件获取收藏夹列表
     * @param keyword 查询关键字
     * @return 收藏列表集合
     * @throws ResourceException 错误码
     */
    public static List<Favorite> getFavoriteList(String keyword) throws ResourceException {
        // Fetches every favorite matching the keyword, page by page. Here start is the offset and
        // the variable named offset is the page size of 20. Paging stops when a page returns fewer
        // than 20 items. For example, 45 matches are fetched as 20, 20, then 5, with start going
        // 0, 20, 40. Exactly 40 matches need a third request that returns an empty list.
        int start = 0;
        int offset = 20;
        String type = "";// "" 是获取所有收藏
        //获取全部收藏
        List<Favorite> favoriteList = new ArrayList<>();
        List<Favorite> itemList;
        do{
            itemList = FavoriteOperatorForSonar.getFavoriteList(type, keyword, start, offset);
            favoriteList.addAll(itemList);
            start += offset;
        }while (itemList.size() >= offset);


        return  favoriteList;
    }

    /**
     * Passes the arguments straight to CollectionsHttpCom and returns the result's list as-is. An
     * empty type means all types, as the caller above relies on.
     */
    public static List<Favorite> getFavoriteList(String type, String keyword, int offset, int limit) throws ResourceException {
        CollectionsHttpCom collectionsHttpCom = CollectionsHttpCom.getInstance();
        ResultGetFavoriteList resultGetFavoriteList = collectionsHttpCom.getFavoriteList(type, keyword, offset, limit);

        return  resultGetFavoriteList.getList();
    }

    /**
     * Sends the favorite ids in one request and returns the service result unchanged. Errors
     * surface as ResourceException.
     */
    public static ResultPostSources getFavoriteStatus(List<String> favIdList) throws ResourceException{
        //获取状态发布
        CollectionsHttpCom collectionsHttpCom = CollectionsHttpCom.getInstance();
        return collectionsHttpCom.postSources(favIdList);

    }


    public static String getIconUrl(String pIcon) throws DaoException{
        //如果是http://，则直接复制
        if(pIcon == null){
            pIcon = "";
        }else if(pIcon.startsWith("http://") || pIcon.startsWith("https://")){

        }else if(pIcon.startsWith("dentryid://")){
            //相应的iconUrl里面携带的dentryid
            String oldDentryId = pIcon.replace("dentryid://", "");
            String md5 ;
            //生成IconUrl上传头像的dentry
            Dentry dentry = new Dentry.DentryBuilder().build();
            dentry = Dentry.get(UUID.fromString(oldDentryId),null);
            String oldMd5 = dentry.getINode().getMd5();
            md5 = oldMd5;
            //上传秒传
            dentry = TransmitDaoManager.quickUploadByMd5(md5, dentry.getName());
            String dId = String.valueOf(dentry.getDentryId());

            pIcon = ContentService.instance.getDownloadFileUrl(dId);
        }else if(pIcon.startsWith("file://")){
            //file:///mnt/sdcard/DCIM/Camera/20151021_183833_1440055627179207.jpg
            String filePath = pIcon.replace("file://","");
            String title = new File(filePath).getName();
            Dentry dentry = null;
            try {
                // Quick upload is tried first. On DaoException it falls back to a normal
                // synchronous upload, and the icon becomes "" if that returns null. A DaoException
                // from the fallback propagates.
                dentry = TransmitDaoManager.quickUpload(filePath,title);
                String dId = String.valueOf(dentry.getDentryId());
                pIcon = ContentService.instance.getDownloadFileUrl(dId);
            } catch (DaoException e) {
                Log.e(TAG,"e"+e);
                dentry = TransmitDaoManager.normalUploadSync(filePath, title);
                if (null != dentry) {
                    String dId = String.valueOf(dentry.getDentryId());
                    pIcon = ContentService.instance.getDownloadFileUrl(dId);
                }else{
                    pIcon = "";
                }

            }


        }else{
            pIcon = "";
        }

        return pIcon;
    }

    /**
     * 获取指定收藏的收藏人
     * @param pare 根据指定键值对获取
     * @return 收藏人信息
     * @throws ResourceException 错误码
     */
    public static ResultGetUsersBySourceId getUsersBySourceId(MapScriptable pare) throws ResourceException {
        // Returns null, with no request made, when source_id is empty. Paging defaults to offset 0
        // and limit 20. Offset and limit entries must be numeric strings: a non-string value
        // throws ClassCastException and text like "ten" throws NumberFormatException. For example,
        // offset "40" and limit "10" request entries 40 to 49.
        ResultGetUsersBySourceId resultGetUsersBySourceId = null;
        String sourceId = (String)pare.get("source_id");
        if(!TextUtils.isEmpty(sourceId)){
            int offset = 0;
            int limit = 20;
            if(!TextUtils.isEmpty((String)pare.get("offset"))){
                offset = Integer.valueOf((String)pare.get("offset"));
            }
            if(!TextUtils.isEmpty((String)pare.get("limit"))){
                limit = Integer.valueOf((String)pare.get("limit"));
            }
            CollectionsHttpCom collectionsHttpCom = CollectionsHttpCom.getInstance();
            resultGetUsersBySourceId = collectionsHttpCom.getUsersBySourceId(sourceId, offset, limit, null);
        }

        return  resultGetUsersBySourceId;
    }

    /**
     * Builds a favorite from a script map. content_type must be present, since it is dereferenced,
     * and is matched case-insensitively. Image, video, audio and file numbers are cast directly,
     * so they must already be Integer or Long objects. Link image numbers are parsed from their
     * string form instead. Returns null for an unknown type, a FILE without size, a LINK without
     * link, or an AUDIO whose size is missing or not positive.
     */
    public static Favorite newInstanceFavorite(MapScriptable pare, String dentryId, String md5) throws DaoException {
        Favorite favorite;
        String type = (String) pare.get("content_type");
        if (type.equalsIgnoreCase("IMAGE")) {
            favorite = new ImageFavorite(dentryId, (String) pare.get("filename"), (String) pare.get("mime"),
                    (Integer) pare.get("width"), (Integer) pare.get("height"), md5, (Long) pare.get("size"));
        } else if (type.equalsIgnoreCase("FILE")) {
            if(pare.get("size")==null){
                return null;
            }
            favorite = new FileFavorite(dentryId, (String) pare.get("filename"),
                    (String) pare.get("mime"), (Long) pare.get("size"), md5);
        } else if (type.equalsIgnoreCase("TEXT")) {
            favorite = new TextFavorite((String) pare.get("text"));
        } else if (type.equalsIgnoreCase("LINK")) {
            if (TextUtils.isEmpty((String) pare.get("link"))) {
                return null;
            }
            favorite = new LinkFavorite((String) pare.get("link"), dentryId, (String) pare.get("text"), (String) pare.get("link_web"), md5, (String) pare.get("link_title"));
            if (!TextUtils.isEmpty(dentryId)) {
                // Each link image field is optional and is read only when dentryId is set.
                // String.valueOf lets both "640" and 640 parse to 640.
                if(pare.containsKey("img_size")) {
                    long size = Long.parseLong(String.valueOf(pare.get("img_size")));
                    ((LinkFavorite) favorite).setImageSize(size);
                }
                if(pare.containsKey("img_width")) {
                    int width = Integer.parseInt(String.valueOf(pare.get("img_width")));
                    ((LinkFavorite) favorite).setImageWidth(width);
                }
                if(pare.containsKey("img_height")) {
                    int height = Integer.parseInt(String.valueOf(pare.get("img_height")));
                    ((LinkFavorite) favorite).setImageHeight(height);
                }
                if(pare.containsKey("img_alt")) {
                    String alt = String.valueOf(pare.get("img_alt"));
                    ((LinkFavorite) favorite).setImageAlt(alt);
                }
                if(pare.containsKey("img_mime")) {
                    String mime = String.valueOf(pare.get("img_mime"));
                    ((LinkFavorite) favorite).setImageMime(mime);
                }
            }
        } else if (type.equalsIgnoreCase("AUDIO")) {
            if (pare.get("size") == null) {
                Log.e(TAG, "collections error:The size for AUDIO is illegal, size is null");
                return null;
            }
            // The size must be a Long; for example, 0L is rejected here with null.
            if ((Long) pare.get("size") <= 0) {
                Log.e(TAG, "collections error:The size for AUDIO is illegal, size=0");
                return null;
            }
            favorite = new AudioFavorite(dentryId, (String) pare.get("filename"), (String) pare.get("mime"),(Integer) pare.get("dura"), (Long) pare.get("size"), md5);
        } else if (type.equalsIgnoreCase("VIDEO")) {
            favorite = new VideoFavorite(dentryId, (String) pare.get("filename"), (String) pare.get("mime"),
                    (Integer) pare.get("width"), (Integer) pare.get("height"), (Long) pare.get("size"), (Capture)pare.get("capture"),(Integer) pare.get("dura"), md5);
        }else{
            return null;
        }

        // Source id, source and title are copied for every accepted type. getIconUrl may upload
        // the icon and throw DaoException.
        favorite.setSourceId((String) pare.get("source_id"));
        favorite.setSource((String) pare.get("source"));
        favorite.setTitle((String) pare.get("title"));

        String iconUrl = getIconUrl((String)pare.get("icon"));
        favorite.setIcon(iconUrl);
        return favorite;
    }

    /**
     * Builds a favorite from a parsed CollectionsEvent, matching type names case-sensitively. It
     * returns null when content is missing, the type is unknown, or the type builder rejects the
     * fields. Source fields and the icon are set only on a successful build. DaoException from the
     * video thumbnail upload or the icon upload propagates.
     */
    public static Favorite newInstanceFavorite(CollectionsEvent collectionsEvent, String dentryId, String md5) throws DaoException {
        Favorite favorite = null;
        CollectionsEvent.ContentBean contentBean = collectionsEvent.getContent();
        if(contentBean == null){
            Log.e(TAG, "[newInstanceFavorite]The content of favorite is null.");
        }else{
            // 得到收藏类型
            String type = collectionsEvent.getContent_type();
            if ("IMAGE".equals(type)) {
                favorite = createImageFavorite(contentBean, dentryId, md5);
            } else if ("FILE".equals(type)) {
                favorite = createFileFavorite(contentBean, dentryId, md5);
            } else if ("TEXT".equals(type)) {
                favorite = createTextFavorite(contentBean);
            } else if ("LINK".equals(type)) {
                favorite = createLinkFavorite(contentBean, dentryId, md5);
            } else if ("AUDIO".equals(type)) {
                favorite = createAudioFavorite(contentBean, dentryId, md5);
            } else if ("VIDEO".equals(type)) {
                favorite = createVideoFavorite(contentBean, dentryId, md5);
            }

            if (favorite != null) {
                favorite.setSourceId(collectionsEvent.getSource_id());
                favorite.setSource(collectionsEvent.getSource());
                favorite.setTitle(collectionsEvent.getTitle());
                String iconUrl = getIconUrl(collectionsEvent.getIcon());
                favorite.setIcon(iconUrl);
            }
        }
        return  favorite;
    }

    /**
     * Lenient int parse: "12" gives 12, while "12.5", "" and null give -1 after logging. A -1 then
     * fails the positive checks in the format methods, so such a favorite cannot be forwarded
     * through the JSON path.
     */
    private static int parseInt(String number){
        int temp = -1;
        try{
            temp = Integer.parseInt(number);
        }catch(NumberFormatException e){
            Log.e(TAG,"e"+e);
        }

        return temp;
    }

    /**
     * Lenient long parse with the same -1 fallback. It accepts values beyond the int range, such
     * as "3000000000", which suits file sizes.
     */
    private static long parseLong(String number){
        long temp = -1;
        try{
            temp = Long.parseLong(number);
        }catch(NumberFormatException e){
            Log.e(TAG,"e"+e);
        }

        return temp;
    }
}
