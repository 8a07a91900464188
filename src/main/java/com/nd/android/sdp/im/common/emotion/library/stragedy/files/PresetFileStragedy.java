package com.nd.android.sdp.im.common.emotion.library.stragedy.files;

/**
 * Files of the packages preset with the app (mall packages every user has), shipped in
 * assets/emotion_preset/<package>/.
 */
public class PresetFileStragedy extends AssetsFileStragedy {

    /** Assets folder of the preset packages. */
    public static final String ROOT = "emotion_preset";

    @Override
    protected String getRoot() {
        return ROOT;
    }
}
