/*
 * Checks whether a package has a newer version and opens the download dialog when one exists.
 * update() stores the listener, reads the installed versionCode on a background thread, asks
 * AppUpdateHandler whether an update exists, and then, on the main thread, either starts
 * DownloadActivity with the VersionInfo or, for user checks, reports the handler's code and
 * message. The service base address lives in GlobalHttpConfig under
 * AppUpdateHandler.BASE_URL_ARGUMENT. The time of the last finished download is kept in
 * SharedPreferences under KEY_LAST_DOWN_FILE_TIME.
 */
package com.nd.component.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.update.AppUpdateHandler;
import com.nd.smartcan.frame.update.VersionInfo;

import java.io.File;

/**
 * 应用升级：后台向升级服务查询新版本，有新版本时打开下载对话框(DownloadActivity)，
 * 否则把原因交给监听者
 */
public final class AppUpdate {

    private static final String TAG = "AppUpdate";
    /**
     * Preference key shared by two methods: DefaultUpdateListener writes the download time as a
     * decimal string, and lastDownFileTime parses it back.
     */
    static final String KEY_LAST_DOWN_FILE_TIME = "key_last_down_file_time";
    /**
     * Path value that marks a background download; onAppUpdateSuccess records the time for it but
     * starts no install.
     */
    static final String BACK_DOWN_TAG = "back_down_tag";

    /**
     * Declared volatile so that the double-checked locking in instance() hands other threads a
     * fully built object.
     */
    private static volatile AppUpdate mInstance;

    /**
     * Replaced on every update() call, so getAppUpdateListener returns the listener from the most
     * recent check.
     */
    private AppUpdateHandler.AppUpdateListener mListener;

    private AppUpdate() {
    }

    public static AppUpdate instance() {
        if (mInstance == null) {
            synchronized (AppUpdate.class) {
                if (mInstance == null) {
                    mInstance = new AppUpdate();
                }
            }
        }
        return mInstance;
    }

    /**
     * 设置升级服务地址，who 为设置者(用于日志)
     */
    public void resetUpdateUrl(String who, String wantSetUrl) {
        LogHandler.i(TAG, who + " 设置升级地址 " + wantSetUrl);
        // An empty address unbinds the argument, after which getUpdateUrl returns null.
        if (TextUtils.isEmpty(wantSetUrl)) {
            GlobalHttpConfig.unBindArgument(AppUpdateHandler.BASE_URL_ARGUMENT);
        } else {
            GlobalHttpConfig.bindArgument(AppUpdateHandler.BASE_URL_ARGUMENT, wantSetUrl);
        }
    }

    /**
     * @return 查询该包最新版本的地址，没有设置升级服务地址时为 null
     */
    public String getUpdateUrl(String pname) {
        Object base = GlobalHttpConfig.getArgument(AppUpdateHandler.BASE_URL_ARGUMENT);
        if (base == null || TextUtils.isEmpty(base.toString())) {
            return null;
        }
        String url = base.toString();
        // Adds the slash only when it is missing. Example: base "x" and base "x/" both give
        // "x/apps/com.a/versions/latest" for package com.a.
        return (url.endsWith("/") ? url : url + "/") + "apps/" + pname + "/versions/latest";
    }

    public AppUpdateHandler.AppUpdateListener getAppUpdateListener() {
        return mListener;
    }

    /**
     * 上次下载完安装包的时间，没有时为 0
     */
    public long getLastDownFileTime() {
        return lastDownFileTime(null);
    }

    /**
     * With a null context this falls back to the AppFactory application context and returns 0 if
     * that throws IllegalStateException. A missing or non-numeric stored value also gives 0.
     */
    static long lastDownFileTime(Context context) {
        Context ctx = context;
        if (ctx == null) {
            try {
                ctx = com.nd.smartcan.appfactory.AppFactory.instance().getApplicationContext();
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        String value = new SharedPreferencesUtil(ctx).getString(KEY_LAST_DOWN_FILE_TIME);
        try {
            return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public AsyncTask update(Context context, String pname, AppUpdateHandler.AppUpdateListener listener) {
        return update(context, pname, listener, false, false);
    }

    /**
     * @param isUserCheck  用户主动检查(结果都要告知)
     * @param isMultiCheck 下载对话框是否允许再次检查
     */
    public AsyncTask update(final Context context, final String pname,
                            final AppUpdateHandler.AppUpdateListener listener,
                            final boolean isUserCheck, final boolean isMultiCheck) {
        mListener = listener;
        // The background task and the started activity use the application context rather than the
        // caller's context.
        final Context appContext = context.getApplicationContext();
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Stays 0 when the package info cannot be read, so checkUpdate then compares
                // against version 0.
                int versionCode = 0;
                try {
                    PackageInfo info = appContext.getPackageManager().getPackageInfo(pname, 0);
                    versionCode = info.versionCode;
                } catch (Exception e) {
                    LogHandler.w(TAG, "读取版本号失败 " + e.getMessage());
                }
                return AppUpdateHandler.getInstance().checkUpdate(pname, versionCode);
            }

            @Override
            protected void onPostExecute(Boolean hasNew) {
                // hasNew is a boxed Boolean, so it is checked for null before unboxing; null and
                // false both take the other branch.
                if (hasNew != null && hasNew) {
                    VersionInfo info = AppUpdateHandler.getInstance().getVersionInfo();
                    Intent intent = new Intent(appContext, DownloadActivity.class);
                    intent.putExtra(DownloadActivity.EXTRA_VERSION_INFO, info);
                    intent.putExtra(DownloadActivity.IS_MULTI_CHECK, isMultiCheck);
                    // NEW_TASK is required because the activity is started from the application
                    // context, not from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);
                } else if (listener != null && isUserCheck) {
                    listener.onAppUpdateFailed(AppUpdateHandler.getInstance().getCode(),
                                               AppUpdateHandler.getInstance().getMessage());
                }
            }
        };
        return task.execute();
    }

    /**
     * 默认的升级结果处理：下载完成后安装，失败时按需提示
     */
    public static class DefaultUpdateListener implements AppUpdateHandler.AppUpdateListener {

        private final Context mContext;
        private final boolean mShowMessage;

        public DefaultUpdateListener(Context context) {
            this(context, true);
        }

        public DefaultUpdateListener(Context context, boolean showMessage) {
            mContext = context.getApplicationContext();
            mShowMessage = showMessage;
        }

        @Override
        public void onAppUpdateSuccess(String path) {
            // The time is written before the path check, so background downloads also update
            // getLastDownFileTime.
            new SharedPreferencesUtil(mContext).putString(KEY_LAST_DOWN_FILE_TIME,
                                                          String.valueOf(System.currentTimeMillis()));
            if (TextUtils.isEmpty(path) || BACK_DOWN_TAG.equals(path)) {
                // 后台下载完成，下次打开时再提示安装
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The APK MIME type lets the system package installer open the downloaded file.
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

        @Override
        public void onAppUpdateFailed(String code, String message) {
            LogHandler.i(TAG, "升级失败 code=" + code + " message=" + message);
            // Only logs when showMessage is false or the message is empty.
            if (mShowMessage && !TextUtils.isEmpty(message)) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
