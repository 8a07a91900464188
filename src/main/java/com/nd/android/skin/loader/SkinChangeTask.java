/*
 * Background task that loads a skin package and hands the result to SkinManager. onPreExecute
 * reports the start to the listener, and doInBackground fills the skin path, Resources and package
 * name fields. On success, onPostExecute passes those three to notifySkinUpdate and then calls
 * onSuccess; otherwise it calls onFailed. The fields are written in the background and read
 * afterwards, and AsyncTask runs an instance once.
 */
package com.nd.android.skin.loader;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.skin.util.PackageUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class SkinChangeTask extends AsyncTask<String, Void, Boolean> {

    private Context mContext;
    private ILoaderListener mLoaderListener;

    private Resources mResources;
    private String mPackageName;
    private String mSkinPath;
    // 资源对象缓存
    private static Map<String, WeakReference<Resources>> sCache = new HashMap<String, WeakReference<Resources>>();

    public SkinChangeTask(Context context, ILoaderListener loaderListener) {
        this.mContext = context;
        this.mLoaderListener = loaderListener;
    }

    @Override
    protected void onPreExecute() {

        if (null != mLoaderListener) {
            mLoaderListener.onStart();
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {

        try {
            AssetManager assetManager;
            // With no path, the app's own resources and package are used, and SkinManager receives
            // the sentinel path.
            if (params.length == 0) {
                Logger.w("SkinChangeTask", "没有传入皮肤路径，使用默认皮肤 ");
                mSkinPath = "default_skin_path";
                mResources = mContext.getResources();
                mPackageName = mContext.getPackageName();
                return true;
            }

            if (params.length == 1) {
                mSkinPath = params[0];
                Logger.d("SkinChangeTask", "切换皮肤，路径是  " + mSkinPath);

                // An empty path or missing file fails without touching the cache.
                if (TextUtils.isEmpty(mSkinPath) || !new File(mSkinPath).exists()) {
                    Logger.w("SkinChangeTask", "皮肤文件不存在，要还的皮肤文件地址是 " + mSkinPath);
                    return false;
                }

                // The static cache is keyed by file path and shared by all tasks. Its weak
                // references let unused Resources be collected, after which the package is loaded
                // again here.
                mResources = sCache.get(mSkinPath) == null ? null : sCache.get(mSkinPath).get();
                if (mResources == null) {
                    //重构资源
                    assetManager = AssetManager.class.newInstance();
                    Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
                    addAssetPath.invoke(assetManager, mSkinPath);
                    Resources superRes = mContext.getResources();
                    mResources = new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
                    sCache.put(mSkinPath, new WeakReference<Resources>(mResources));
                }
                
                // The package name is read from the file on a cache hit as well.
                mPackageName = PackageUtils.getPackageName(mContext, mSkinPath);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached after any exception and when more than one path is passed.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        if (result) {

            SkinManager.getInstance().notifySkinUpdate(mSkinPath, mResources, mPackageName);
            if (mLoaderListener != null) {
                mLoaderListener.onSuccess();
            }
        } else {
            if (mLoaderListener != null) {
                mLoaderListener.onFailed();
            }
        }
    }
}
