/*
 * Bridges the app to a separate collection component through AppFactory. One method checks whether
 * that component is registered and another opens its main page. Each add method flattens a typed
 * collection object into a MapScriptable and fires the synchronous save event. Every add method
 * sets title, icon, source, source id and content type, then adds fields for its own type.
 * File-like paths are split by scheme prefix into md5, local_path or dentryid keys. The reply
 * array is turned into a ResultEntry by TransferResultEntryUtil. Delete uses its own event and a
 * mode that does not read an id.
 */
package com.nd.ele.collection.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.ele.collection.constant.TypeEnum;
import com.nd.ele.collection.data.AudioCollection;
import com.nd.ele.collection.data.FileCollection;
import com.nd.ele.collection.data.ImageCollection;
import com.nd.ele.collection.data.LinkCollection;
import com.nd.ele.collection.data.ResultEntry;
import com.nd.ele.collection.data.TextCollection;
import com.nd.ele.collection.data.VideoCollection;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class EleCollectionUitl {

    /**
     * True only when AppFactory returns a registered component for the collection component id;
     * the other methods fire their events without checking this.
     */
    public static boolean hasCollectionComponent() {
        return AppFactory.instance().getComponent("com.nd.social.collection") != null;
    }

    public static void goCollectionsActivity(Context context) {
        // Opens the page by its component page URI, using the given context.
        AppFactory.instance().goPage(context, "cmp://com.nd.social.collection/collection_main_page");
    }

    public static ResultEntry addLinkCollection(Context context, LinkCollection linkCollection) {

        MapScriptable params = new MapScriptable();
        // 标题
        params.put("title", linkCollection.getTitle());
        // icon
        params.put("icon", linkCollection.getIcon());
        // 来源
        params.put("source", linkCollection.getSource());
        // 来源id
        params.put("source_id", linkCollection.getSourceId());
        // 文本内容
        params.put("text", linkCollection.getText());
        // 收藏内容类型
        params.put("content_type", TypeEnum.LINK.getType());
        // 链接url
        params.put("link", linkCollection.getLink());

        // 链接缩略图可以有四种:
        // 1.网络图片: http://xxx
        // 2.本地图片: file://xxx
        // 3.已上传到fs的文件: md5://xxxx
        // 4.已上传到gaea: dentryid://xxxx
        String imageUrl = linkCollection.getImgUrl();
        // Unlike file paths, the thumbnail may also be an http or https URL. handleImagePath syncs
        // that URL to the server through a blocking call before the save event fires.
        TransferFilePathUtil.handleImagePath(params, imageUrl);

        // triggerEventSync returns the listener replies as an array, and the converter reads only
        // its first element.
        MapScriptable[] mapScriptables = AppFactory.instance().triggerEventSync(context, "collection_save_event_sync", params);
        ResultEntry resultEntry = TransferResultEntryUtil.transferResultEntry(context, mapScriptables);
        return resultEntry;
    }

    /**
     * Text saves carry no file fields, only the shared header fields and the text body.
     */
    public static ResultEntry addTextCollection(Context context, TextCollection textCollection) {
        MapScriptable params = new MapScriptable();
        // 标题
        params.put("title", textCollection.getTitle());
        // icon
        params.put("icon", textCollection.getIcon());
        // 来源
        params.put("source", textCollection.getSource());
        // 来源id
        params.put("source_id", textCollection.getSourceId());
        // 文本内容
        params.put("text", textCollection.getText());
        // 收藏内容类型
        params.put("content_type", TypeEnum.TEXT.getType());

        MapScriptable[] mapScriptables = AppFactory.instance().triggerEventSync(context, "collection_save_event_sync", params);
        return TransferResultEntryUtil.transferResultEntry(context, mapScriptables);
    }

    public static ResultEntry addFileCollection(Context context, FileCollection fileCollection) {
        MapScriptable params = new MapScriptable();
        // 标题
        params.put("title", fileCollection.getTitle());
        // icon
        params.put("icon", fileCollection.getIcon());
        // 来源
        params.put("source", fileCollection.getSource());
        // 来源id
        params.put("source_id", fileCollection.getSourceId());
        // 收藏内容类型
        params.put("content_type", TypeEnum.FILE.getType());

        //文件路径
        //1.本地: file://xxx
        //2.已上传到fs的md5文件: md5://xxxx
        //3.已上传到gaea: dentryid://xxxx
        String filePath = fileCollection.getFilePath();
        if (!TextUtils.isEmpty(filePath)) {
            if (filePath.startsWith("md5://")) {
                params.put("md5", filePath.substring("md5://".length()));
            } else if (filePath.startsWith("file://")) {
                params.put("local_path", filePath.substring("file://".length()));
            } else if (filePath.startsWith("dentryid://")) {
                params.put("dentryid", filePath.substring("dentryid://".length()));
            }
        }
        //文件名
        params.put("filename", fileCollection.getFileName());
        //mime类型
        params.put("mime", fileCollection.getMime());
        //文件大小
        params.put("size", fileCollection.getFileSize());


        MapScriptable[] mapScriptables = AppFactory.instance().triggerEventSync(context, "collection_save_event_sync", params);
        return TransferResultEntryUtil.transferResultEntry(context, mapScriptables);
    }

    public static ResultEntry addImageCollection(Context context, ImageCollection imageCollection) {
        MapScriptable params = new MapScriptable();
        // 标题
        params.put("title", imageCollection.getTitle());
        // icon
        params.put("icon", imageCollection.getIcon());
        // 来源
        params.put("source", imageCollection.getSource());
        // 来源id
        params.put("source_id", imageCollection.getSourceId());
        // 收藏内容类型
        params.put("content_type", TypeEnum.IMAGE.getType());
        // 图片路径
        String filePath = imageCollection.getImagePath();
        // Image paths go through the shared helper, so unlike files they also accept http or https
        // URLs, which cost a blocking sync call before the event fires.
        TransferFilePathUtil.handleImagePath(params, filePath);
        // 文件名
        params.put("filename", imageCollection.getFileName());
        params.put("mime", imageCollection.getMime());
        params.put("size", imageCollection.getFileSize());
        params.put("width", imageCollection.getWidth());
        params.put("height", imageCollection.getHeight());

        MapScriptable[] mapScriptables = AppFactory.instance().triggerEventSync(context, "collection_save_event_sync", params);
        return TransferResultEntryUtil.transferResultEntry(context, mapScriptables);
    }

    public static ResultEntry addAudioCollection(Context context, AudioCollection audioCollection) {
        MapScriptable params = new MapScriptable();
        // 标题
        params.put("title", audioCollection.getTitle());
        // icon
        params.put("icon", audioCollection.getIcon());
        // 来源
        params.put("source", audioCollection.getSource());
        // 来源id
        params.put("source_id", audioCollection.getSourceId());
        // 收藏内容类型
        params.put("content_type", TypeEnum.AUDIO.getType());

        //音频文件路径
        //1.本地: file://xxx
        //2.已上传到fs的md5文件: md5://xxxx
        //3.已上传到gaea: dentryid://xxxx
        String filePath = audioCollection.getAudioPath();
        // Same prefix split as for files; http or https URLs are not handled here, so a remote
        // audio URL is sent with no location key.
        if (!TextUtils.isEmpty(filePath)) {
            if (filePath.startsWith("md5://")) {
                params.put("md5", filePath.substring("md5://".length()));
            } else if (filePath.startsWith("file://")) {
                params.put("local_path", filePath.substring("file://".length()));
            } else if (filePath.startsWith("dentryid://")) {
                params.put("dentryid", filePath.substring("dentryid://".length()));
            }
        }

        //文件名
        params.put("filename", audioCollection.getFileName());
        //mime类型
        params.put("mime", audioCollection.getMime());
        //文件大小
        params.put("size", audioCollection.getFileSize());
        params.put("dura", audioCollection.getDura());

        MapScriptable[] mapScriptables = AppFactory.instance().triggerEventSync(context, "collection_save_event_sync", params);
        return TransferResultEntryUtil.transferResultEntry(context, mapScriptables);
    }

    public static ResultEntry addVideoCollection(Context context, VideoCollection videoCollection) {
        MapScriptable params = new MapScriptable();
        // 标题
        params.put("title", videoCollection.getTitle());
        // icon
        params.put("icon", videoCollection.getIcon());
        // 来源
        params.put("source", videoCollection.getSource());
        // 来源id
        params.put("source_id", videoCollection.getSourceId());
        // 收藏内容类型
        params.put("content_type", TypeEnum.VIDEO.getType());

        //视频文件路径
        //1.本地: file://xxx
        //2.已上传到fs的md5文件: md5://xxxx
        //3.已上传到gaea: dentryid://xxxx
        String filePath = videoCollection.getVideoPath();
        // Same prefix split as for files and audio, with the same result that any other scheme
        // adds no location key.
        if (!TextUtils.isEmpty(filePath)) {
            if (filePath.startsWith("md5://")) {
                params.put("md5", filePath.substring("md5://".length()));
            } else if (filePath.startsWith("file://")) {
                params.put("local_path", filePath.substring("file://".length()));
            } else if (filePath.startsWith("dentryid://")) {
                params.put("dentryid", filePath.substring("dentryid://".length()));
            }
        }
        //文件名
        params.put("filename", videoCollection.getFileName());
        //mime类型
        params.put("mime", videoCollection.getMime());
        //文件大小
        params.put("size", videoCollection.getFileSize());
        params.put("dura", videoCollection.getDura());
        params.put("width", videoCollection.getWidth());
        params.put("height", videoCollection.getHeight());
        params.put("capture", videoCollection.getCapture());



        MapScriptable[] mapScriptables = AppFactory.instance().triggerEventSync(context, "collection_save_event_sync", params);
        return TransferResultEntryUtil.transferResultEntry(context, mapScriptables);

    }

    /**
     * Deletion names the entry only by its id under fav_id, the same key in which a successful
     * save reply returns the new id.
     */
    public static ResultEntry deleteCollection(Context context, long id) {
        MapScriptable params = new MapScriptable();
        params.put("fav_id", id);
        // The delete event has a different name from the save event, but it is still fired through
        // the synchronous trigger.
        MapScriptable[] mapScriptables = AppFactory.instance().triggerEventSync(context, "collection_delete_event", params);
        // Delete mode: a successful reply is not read for fav_id.
        return TransferResultEntryUtil.transferResultEntry(context, mapScriptables, true);
    }
}
