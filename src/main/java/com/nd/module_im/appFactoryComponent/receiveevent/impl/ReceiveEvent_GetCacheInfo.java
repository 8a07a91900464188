/*
 * Answers a cache-info request synchronously with a cache_info array of two entries: type 2 lists
 * the folder of the image cache files, and type 3 lists the folders of the audio and video files.
 * Each folder is the parent of a file that FilePathManager returns. Empty paths are left out, so
 * an entry can carry an empty paths array.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import nd.sdp.android.im.core.im.imUtils.FilePathManager;

/**
 * 应用设置询问可清理的缓存：回答聊天的图片、语音、视频缓存目录（cache_info：type、paths）
 */
public class ReceiveEvent_GetCacheInfo extends ReceiveEvent_Base {
    /** 消息名：获取缓存信息 */
    private static final String EVENT_GET_CACHE_INFO = "event_appsetting_get_cache_info";
    /** 处理：获取缓存信息 */
    private static final String DISPOSE_GET_CACHE_INFO = "imGetCacheInfo";
    /** 图片缓存 */
    private static final int CACHE_TYPE_IMG = 0x02;
    /** 其他缓存 */
    private static final int CACHE_TYPE_CACHE = 0x03;

    public ReceiveEvent_GetCacheInfo() {
        // true marks the handler as synchronous, and it returns the reply map.
        super(EVENT_GET_CACHE_INFO, DISPOSE_GET_CACHE_INFO, true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        // The map is created before the try, so a JSONException still returns a map, possibly
        // without cache_info.
        MapScriptable result = new MapScriptable();
        try {
            JSONArray cacheInfo = new JSONArray();
            // The file serves only to find its folder; for example, /x/images/cache gives
            // /x/images.
            cacheInfo.put(buildCacheJson(CACHE_TYPE_IMG, parentPath(FilePathManager.getImageCacheFile(context, "cache", false))));
            cacheInfo.put(buildCacheJson(CACHE_TYPE_CACHE,
                    parentPath(FilePathManager.getAudioCacheFile(context, "cache", false)),
                    parentPath(FilePathManager.getVideoFile(context, "cache", false))));
            result.put("cache_info", cacheInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String parentPath(File file) {
        // Returns an empty string when the file or its parent is null, and buildCacheJson then
        // drops that path.
        return file == null || file.getParentFile() == null ? "" : file.getParentFile().getAbsolutePath();
    }

    private static JSONObject buildCacheJson(int type, String... paths) throws JSONException {
        JSONObject cacheObject = new JSONObject();
        cacheObject.put("type", type);
        JSONArray pathArray = new JSONArray();
        for (String path : paths) {
            // paths never holds empty strings; for example, ("/a", "") gives ["/a"].
            if (!path.isEmpty()) {
                pathArray.put(path);
            }
        }
        cacheObject.put("paths", pathArray);
        return cacheObject;
    }
}
