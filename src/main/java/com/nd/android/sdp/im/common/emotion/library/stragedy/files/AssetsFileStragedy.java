package com.nd.android.sdp.im.common.emotion.library.stragedy.files;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Files of the system groups shipped in the app's assets, under assets/emotion/<group>/.
 */
public class AssetsFileStragedy implements IFileStragedy {

    /** Assets folder of the system groups. */
    public static final String ROOT = "emotion";

    protected String getRoot() {
        return ROOT;
    }

    /**
     * A null or empty dirName adds no folder. For example, (null, "smile.png") gives
     * emotion/smile.png, and ("basic", "smile.png") gives emotion/basic/smile.png.
     */
    private String relative(String dirName, String fileName) {
        StringBuilder sb = new StringBuilder(getRoot());
        if (dirName != null && dirName.length() > 0) {
            sb.append('/').append(dirName);
        }
        return sb.append('/').append(fileName).toString();
    }

    /**
     * Existence is not checked, so unlike SdcardFileStragedy this never returns null.
     */
    @Override
    public String getPath(String dirName, String fileName) {
        return "assets://" + relative(dirName, fileName);
    }

    @Override
    public InputStream open(Context context, String dirName, String fileName) throws IOException {
        return context.getAssets().open(relative(dirName, fileName));
    }
}
