/*
 * Opens config.json from an installed package's folder on the file system, below the user emotion
 * folder that EmotionDbOperator reports.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.db.EmotionDbOperator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The description of an installed package: config.json in its folder among the user's packages.
 */
public class SdcardConfigsFilesStragedy implements IConfigFileStragedy {
    private final String mSmiley;

    public SdcardConfigsFilesStragedy(Context context, String smiley) {
        mSmiley = smiley;
    }

    @Override
    public InputStream open() throws IOException {
        // The base folder is read at each open, not at construction as SdcardFileStragedy does. A
        // missing file makes FileInputStream throw FileNotFoundException, an IOException, as the
        // interface expects.
        String folder = EmotionDbOperator.getInstance().getUserEmotionFolders();
        return new FileInputStream(new File(folder + File.separator + mSmiley, CONFIG_FILE));
    }
}
