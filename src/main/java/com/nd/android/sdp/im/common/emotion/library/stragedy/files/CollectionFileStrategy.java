package com.nd.android.sdp.im.common.emotion.library.stragedy.files;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;

import java.io.IOException;
import java.io.InputStream;

/**
 * Files of collected emotions. A collected emotion is named by its code ("[pkg:id]"), and its
 * image is that of the emotion of the loaded package (installed or preset) with that code.
 */
public class CollectionFileStrategy implements IFileStragedy {

    private Emotion find(String code) {
        Emotion emotion = EmotionManager.getInstance().getEmotion(code);
        // A collected emotion only names itself; its picture is the package emotion's.
        if (emotion != null && emotion.getFileStragedy() instanceof CollectionFileStrategy) {
            return null;
        }
        return emotion;
    }

    @Override
    public String getPath(String dirName, String fileName) {
        Emotion emotion = find(fileName);
        return emotion == null ? null : emotion.getPath();
    }

    @Override
    public InputStream open(Context context, String dirName, String fileName) throws IOException {
        Emotion emotion = find(fileName);
        if (emotion == null) {
            throw new IOException("no emotion " + fileName);
        }
        return emotion.open(context);
    }
}
