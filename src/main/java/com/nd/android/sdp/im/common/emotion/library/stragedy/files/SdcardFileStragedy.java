package com.nd.android.sdp.im.common.emotion.library.stragedy.files;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.db.EmotionDbOperator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files of a package the user installed from the emotion mall: its folder among the user's
 * installed packages.
 */
public class SdcardFileStragedy implements IFileStragedy {

    private final String mFolder;

    /**
     * The folder is fixed here from EmotionDbOperator's folder plus smiley. A later change of that
     * folder is not seen by this instance.
     */
    public SdcardFileStragedy(Context context, String smiley) {
        mFolder = EmotionDbOperator.getInstance().getUserEmotionFolders() + File.separator + smiley;
    }

    private File file(String fileName) {
        return new File(mFolder, fileName);
    }

    /**
     * dirName is ignored, because files sit directly in the package folder. A missing file gives
     * null, as the interface allows.
     */
    @Override
    public String getPath(String dirName, String fileName) {
        File file = file(fileName);
        return file.exists() ? "file://" + file.getAbsolutePath() : null;
    }

    @Override
    public InputStream open(Context context, String dirName, String fileName) throws IOException {
        // A missing file throws FileNotFoundException.
        return new FileInputStream(file(fileName));
    }
}
