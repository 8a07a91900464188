/*
 * Stand-in for the file explorer module's FileUtil (com.nd.android.sdp.module_file_explorer):
 * opens a local file with the activity that handles its MIME type (from the file's extension);
 * checks that the storage has room for a file.
 */
package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public final class FileUtil {

    private static final FileUtil INSTANCE = new FileUtil();

    private FileUtil() {
    }

    public static FileUtil getInstance() {
        return INSTANCE;
    }

    /** True when the context's storage folder has room for the given number of bytes. */
    public boolean checkStorage(AndroidFileContext fileContext, long size) {
        return fileContext.getStorageDir().getUsableSpace() >= size;
    }

    /** The extension of a file name with its dot (".txt"), or "" when it has none. */
    public static String fileExt(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot);
    }

    /** An intent that views the file by its MIME type (from the extension); null when the type is unknown. */
    public static Intent getOpenFileIntent(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mime = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        if (mime == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mime);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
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
