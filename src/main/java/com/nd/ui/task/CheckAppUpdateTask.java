/*
 * Asks the update handler, off the main thread, whether a newer build exists for this app, then
 * reports the answer to an optional listener. doInBackground reads the package name and its
 * versionCode and passes both to AppUpdateHandler; onPostExecute delivers the Boolean once the
 * background step has finished.
 */
package com.nd.ui.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.nd.smartcan.frame.update.AppUpdateHandler;

public class CheckAppUpdateTask extends AsyncTask<String, Void, Boolean> {
    Context context;
    ICheckAppUpdateListener listener;

    public CheckAppUpdateTask(Context context, ICheckAppUpdateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Stays false when the package lookup fails, so the listener hears "no update" rather than
        // an error.
        boolean state = false;
        try {
            String pkgname = context.getPackageName();
            // GET_CONFIGURATIONS is passed as the flags argument to getPackageInfo.
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgname,
                    PackageManager.GET_CONFIGURATIONS);
            int VersionCode = info.versionCode;
            state = AppUpdateHandler.getInstance().checkUpdate(pkgname, VersionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return state;
    }

    @Override
    protected void onPostExecute(Boolean value) {
        if (listener != null) {
            listener.onResult(value);
        }
    }
}
