package com.nd.module_emotion.smiley.sdk.manager.process;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionPackage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a package description (config.json, an EmotionPackage in JSON) from a package folder or
 * from a stream.
 */
public final class EmotionParser {
    private static final String TAG = "EmotionParser";
    /** Name of the description file inside every package folder. */
    public static final String CONFIG_FILE = "config.json";
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private EmotionParser() {
    }

    /**
     * The package unpacked in folder path, with its path set to that folder; null when the folder
     * holds no readable description.
     */
    public static EmotionPackage parserLocal(String path) {
        if (path == null) {
            return null;
        }
        File config = new File(path, CONFIG_FILE);
        try {
            EmotionPackage emotionPackage = MAPPER.readValue(config, EmotionPackage.class);
            emotionPackage.setPath(path);
            return emotionPackage;
        } catch (IOException e) {
            Log.e(TAG, "read " + config, e);
            return null;
        }
    }

    /** The package described by the stream; null when it cannot be read. */
    public static EmotionPackage parse(InputStream in) {
        try {
            return MAPPER.readValue(in, EmotionPackage.class);
        } catch (IOException e) {
            Log.e(TAG, "read package", e);
            return null;
        }
    }

    /** The package described by the text; null when it cannot be read. */
    public static EmotionPackage parse(String json) {
        try {
            return MAPPER.readValue(json, EmotionPackage.class);
        } catch (IOException e) {
            Log.e(TAG, "read package", e);
            return null;
        }
    }
}
