package com.nd.module_emotion.smiley.sdk.manager.process;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionImgs;
import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionPackage;
import com.nd.module_emotion.smiley.sdk.manager.bean.smiley.Smiley;

import java.io.File;

/**
 * Finds emotions inside a package and the files that show them: the image of an emotion is
 * "<package folder>/<id>.<smiley_ext>", the package's image is its imgs.normal_img.
 */
public final class SmileyHelper {

    private SmileyHelper() {
    }

    /** The emotion whose id or code is smiley; null when the package has none. */
    public static Smiley findSmiley(EmotionPackage emotionPkg, String smiley) {
        if (emotionPkg == null || emotionPkg.getSmileys() == null || TextUtils.isEmpty(smiley)) {
            return null;
        }
        for (Smiley s : emotionPkg.getSmileys()) {
            if (smiley.equals(s.getId()) || smiley.equals(s.getCode())) {
                return s;
            }
        }
        return null;
    }

    /** The emotion's image file when the package lies unpacked on this device and has it, else "". */
    public static String getSmileyResourcePath(EmotionPackage emotionPkg, String smiley, String env) {
        Smiley s = findSmiley(emotionPkg, smiley);
        if (s == null || TextUtils.isEmpty(emotionPkg.getPath())) {
            return "";
        }
        String name = TextUtils.isEmpty(emotionPkg.getSmileyExt()) ? s.getId() : s.getId() + "." + emotionPkg.getSmileyExt();
        File file = new File(emotionPkg.getPath(), name);
        return file.exists() ? file.getAbsolutePath() : "";
    }

    /** What the emotion mall needs to fetch an emotion that is not on the device. */
    public static JSONObject getNetworkSmileyResourcePath(String epackage, String smiley, String env) {
        JSONObject json = new JSONObject();
        json.put("pkg_id", epackage);
        json.put("smiley", smiley);
        json.put("env", env);
        return json;
    }

    /** The emotion's text; "" when the package has no such emotion or it has no text. */
    public static String getEmotionDescribe(EmotionPackage emotionPkg, String code) {
        Smiley s = findSmiley(emotionPkg, code);
        return s == null || s.getDescribe() == null ? "" : s.getDescribe();
    }

    /** The package's own image file; "" when it has none. */
    public static String getEmotionImageResourcePath(EmotionPackage emotionPkg) {
        EmotionImgs imgs = emotionPkg.getImgs();
        if (imgs == null || TextUtils.isEmpty(imgs.getNormalImg()) || TextUtils.isEmpty(emotionPkg.getPath())) {
            return "";
        }
        return new File(emotionPkg.getPath(), imgs.getNormalImg()).getAbsolutePath();
    }
}
