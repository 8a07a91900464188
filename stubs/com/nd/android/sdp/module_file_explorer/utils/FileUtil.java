/*
 * Stand-in for the file explorer module's FileUtil (com.nd.android.sdp.module_file_explorer):
 * opens a local file with the activity that handles its MIME type (from the file's extension).
 */
package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public final class FileUtil {

    private FileUtil() {
    }

    /** Throws ActivityNotFoundException when nothing opens the file's type. */
    public static void openFile(Context context, File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mime = null;
        if (dot >= 0) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mime == null ? "*/*" : mime);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
