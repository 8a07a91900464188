package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.PresetFileStragedy;

/**
 * The packages preset with the app: the folders under assets/emotion_preset/.
 */
public class PresetConfigsStragedy extends AssetsConfigsStragedy {
    @Override
    protected String getRoot() {
        return PresetFileStragedy.ROOT;
    }
}
