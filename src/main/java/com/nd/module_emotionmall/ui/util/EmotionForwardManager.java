/*
 * Builds a forward request for one emotion and passes it to the app-wide event mechanism.
 * forwardEmotion first resolves the emotion code to an image URI. It then loads the bitmap
 * synchronously to read its dimensions and takes the size and type from either the local file or
 * the image loader's disk cache. These values go into a one-element JSON array that describes an
 * IMAGE message. The array is sent as a string under the "message" key with the forward event.
 */
package com.nd.module_emotionmall.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转发表情管理类
 */
public enum EmotionForwardManager {
    /**
     * The single enum constant means there is one manager per process.
     */
    INSTANCE;

    private static final String EVENT_IM_MESSAGE_FORWARD = "event_ims_message_forward";
    private static final String KEY_MESSAGE_JSON = "message";
    public void forwardEmotion(Context context, String emotCode) {
        int width = 0;
        int height = 0;
        String emotUri = CommonUtils.getEmotionUri(context,emotCode);
        // loadImageSync blocks the calling thread until the image is decoded. If it returns null,
        // width and height stay 0.
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(emotUri);
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
        long size = 0;
        String mime = "";
        // For a local file URI, the scheme prefix is removed to get the real path. The mime falls
        // back to "gif" when the path has no extension.
        if (emotUri.startsWith("file://")) {
            File file = new File(emotUri.replace("file://", ""));
            mime = FileUtil.getFileExtensionName(emotUri.replace("file://", ""));
            if (TextUtils.isEmpty(mime)) {
                mime = "gif";
            }
            size = file.length();
        } else {
            // For any other URI, only a copy already in the image loader's disk cache is measured.
            // If there is none, size stays 0 and mime stays empty.
            File file = DiskCacheUtils.findInCache(emotUri, ImageLoader.getInstance().getDiskCache());
            if (file != null && file.exists()) {
                if (TextUtils.isEmpty(mime)) {
                    mime = "gif";
                }
                size = file.length();
            }
        }
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject imageJson = new JSONObject();
            // The message carries the emotion code rather than image bytes, so the receiver
            // resolves the picture from the code.
            imageJson.put("smiley", emotCode);
            JSONObject contentJson = new JSONObject();
            contentJson.put("image", imageJson);
            contentJson.put("mime", mime);
            contentJson.put("width", width);
            contentJson.put("height", height);
            contentJson.put("size", size);
            JSONObject messageJson = new JSONObject();
            messageJson.put("content", contentJson);
            messageJson.put("content_type", "IMAGE");
            jsonArray.put(messageJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(jsonArray.toString())) {
            MapScriptable par = new MapScriptable<>();
            par.put(KEY_MESSAGE_JSON, jsonArray.toString());
            AppFactory.instance().triggerEvent(context, EVENT_IM_MESSAGE_FORWARD, par);
        }
    }
}
