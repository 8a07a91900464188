package com.nd.android.sdp.im.common.emotion.library.stragedy.files;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Where the image files of a group lie (assets, the user's installed packages, ...).
 */
public interface IFileStragedy {
    /**
     * The location of a file of the group in dirName, as an image loader takes it
     * ("assets://..." or an absolute path); null when it cannot be found.
     */
    String getPath(String dirName, String fileName);

    /** Opens the file; throws when it is not there. */
    InputStream open(Context context, String dirName, String fileName) throws IOException;
}
