/*
 * Reads a preset package's config.json exactly as AssetConfigFileStragedy does, but under the
 * emotion_preset assets folder instead of emotion, by overriding only getRoot.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.PresetFileStragedy;

/**
 * The description of a preset package: assets/emotion_preset/<package>/config.json.
 */
public class PresetConfigFileStragedy extends AssetConfigFileStragedy {
    public PresetConfigFileStragedy(Context context, String smiley) {
        super(context, smiley);
    }

    @Override
    protected String getRoot() {
        return PresetFileStragedy.ROOT;
    }
}
