/*
 * Stand-in for the file explorer module's AndroidFileContext (com.nd.android.sdp
 * .module_file_explorer.utils): the folder files are kept in for a context (external storage when
 * mounted, else the app's files folder).
 */
package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class AndroidFileContext {

    private final Context mContext;

    public AndroidFileContext(Context context) {
        mContext = context;
    }

    public File getStorageDir() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory();
        }
        return mContext.getFilesDir();
    }
}
