/*
 * Finds, sizes and deletes the cache folders that other components report through a synchronous
 * app event. getCacheInfo collects their paths, filter keeps only existing top-level directories,
 * and the resulting set and byte total live in two fields that the other methods share.
 * statCacheSize, clearCache and clearCacheNoUI run this work in AsyncTasks and report back through
 * the callback interfaces on the main thread. clearCache expects the set to be filled first, by
 * getCacheInfo or statCacheSize; otherwise it cancels and only calls the callback.
 */
package com.nd.ui.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.format.Formatter;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.sdp.nd.social.settingui.R;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheManager {
    private static final String TAG = CacheManager.class.getSimpleName();
    //缓存类型定义
    public static final int CACHE_TYPE_DB = 0x01;
    public static final int CACHE_TYPE_IMG = 0x02;
    public static final int CACHE_TYPE_CACHE = 0x03;
    public static final int CACHE_TYPE_SDCARD = 0x04;

    private static final String EVENT_GET_CACHE_INFO = "event_appsetting_get_cache_info";

    /**
     * Byte total of mCacheFileSet from the last getCacheInfo. deleteCache resets it to 0, which
     * makes the next deleteCache rescan first.
     */
    private long totalsize = 0;
    /**
     * Absolute paths of the directories to clear. It stays null until getCacheInfo gets a non-null
     * event result.
     */
    private Set<String> mCacheFileSet;

    public long getTotalsize() {
        return totalsize;
    }

    public Set<String> getCacheFileSet(){
        return mCacheFileSet;
    }

    /**
     * 计算缓存的大小
     */
    public void statCacheSize(Context context, StatCacheSizeCallback callback){
        new StatCacheSizeTask(context, callback).execute();
    }

    /**
     * 清除缓存
     */
    public void clearCache(final Context context, final ClearCacheCallback callback){
        new ClearCacheWithDialogTask(context, callback).execute();
    }

    /**
     * 清除缓存，静默清除，没有进度弹框
     */
    public void clearCacheNoUI(final Context context, final ClearCacheCallback callback){
        new ClearCacheTask(context, callback).execute();
    }


    /**
     * 获取当前需要清理的缓存文件夹，文件大小等信息
     */
    public String getCacheInfo(Context context) {
        String size = "";
        MapScriptable[] result = AppFactory.instance().triggerEventSync(context, EVENT_GET_CACHE_INFO, null);

        if (result == null) {
            size = "";
        } else {

            Set<String> tmpSet = new HashSet<String>();
            for (MapScriptable obj : result) {
                Object objInfo = obj.get("cache_info");
                JSONArray jsArray = null;
                if (objInfo != null && objInfo instanceof JSONArray) {
                    jsArray = (JSONArray) objInfo;
                } else {
                    jsArray = new JSONArray();
                }

                // A malformed item, such as a non-object entry, throws out of this loop. The rest
                // of that answer's items are then skipped, but later answers are still read.
                try {
                    for (int i = 0; i < jsArray.length(); i++) {
                        JSONObject item = (JSONObject) jsArray.opt(i);
                        int type = item.optInt("type");
                        JSONArray paths = item.optJSONArray("paths");

                        if (type == CACHE_TYPE_DB) {
                            // 特殊类型,忽略
                        } else if (paths != null) {
                            for (int j = 0; j < paths.length(); j++) {
                                String path = paths.optString(j);
                                if (path != null) {
                                    tmpSet.add(path.trim());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Filtering before sizing stops a nested folder from being counted twice.
            mCacheFileSet = filter(tmpSet);
            totalsize = culculateSize(mCacheFileSet);
            size = Formatter.formatFileSize(context,totalsize);
        }
        return size;
    }

    /**
     * 计算文件夹的总大小
     */
    private long culculateSize(Set<String> fileSet) {

        long size = 0;
        for (String item : fileSet) {
            File file = new File(item);
            size += getSize(file);
        }
        return size;
    }

    /**
     * 计算文件/文件夹的总大小
     */
    public long getSize(File file) {
        long size = 0;
        if (file.exists()) {
            if (file.isDirectory()) {
                File fList[] = file.listFiles();
                if (fList != null) {
                    for (File f : fList) {
                        size += getSize(f);
                    }
                }
            } else {
                size = file.length();
            }
        }
        return size;
    }

    /**
     * 过滤子目录(如果父节点有则直接把当前节点过滤)
     */
    private Set<String> filter(Set<String> fileSet) {

        Set<String> resultSet = new HashSet<String>();
        for (String outItem : fileSet) {
            File outFile = new File(outItem);
            if (outFile.exists() && outFile.isDirectory()) {

                boolean isIgnore = false;
                for (String insideItem : fileSet) {
                    File insideFile = new File(insideItem);
                    if (insideFile.exists() && insideFile.isDirectory()) {
                        String outAbsPath = outFile.getAbsolutePath();
                        String insideAbsPath = insideFile.getAbsolutePath();

                        // The appended separator makes the match whole-segment: given /data/a and
                        // /data/a/b, /data/a/b is dropped, but /data/ab is kept beside /data/a.
                        // The equality check stops a path from being dropped for matching itself.
                        if (!outAbsPath.equals(insideAbsPath) && outAbsPath.startsWith(insideAbsPath + File.separator)) {
                            isIgnore = true;
                            break;
                        }
                    }
                }
                if (!isIgnore) {
                    resultSet.add(outFile.getAbsolutePath());
                }
            }
        }

        return resultSet;
    }

    /**
     * Blocks the calling thread, and the tasks call it from their background thread. A zero total
     * is taken as "not yet scanned" and triggers getCacheInfo, so a scan that really found 0 bytes
     * is repeated. After deleting, the set is left as it is; only the total is reset.
     */
    public void deleteCache(Context context){
        if(totalsize == 0){
            Logger.d(TAG, "in sizecheck");
            getCacheInfo(context);
        }
        if (mCacheFileSet != null && !mCacheFileSet.isEmpty()) {
            for (String item : mCacheFileSet) {
                File file = new File(item);
                delete(file);
            }
        }
        totalsize = 0;
    }

    /**
     * Works depth-first, so children go before their directory. Each entry is renamed to its path
     * plus the current time in milliseconds and then deleted under that new name. Failures are not
     * reported to the caller.
     */
    public void delete(File file) {

        if(file.isDirectory()){
            File files[] = file.listFiles();
            if(files != null && file.length() > 0)
                for(File f : files){
                    delete(f);
                }
        }
        try {
            File newFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(newFile);
            newFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Formats bytes in binary units with one decimal, using the default locale. Below 0.1 MB
     * (104857.6 bytes) it returns "0.1 M"; at 1024 MB or more it switches to G. For example,
     * 1610612736 bytes is 1536 MB, which gives 1.5 G, and 5242880 bytes gives 5.0 M.
     */
    public static String formatSize(long size) {
        if(size - 1024 * 1024 * 0.1 < 0){
            return "0.1 M";
        }
        float tmp = (float)size/(1024*1024);
        float tg = tmp - 1024;
        if(tg >= 0) {
            tmp = tmp/(1024);
            return String.format("%.1f%s", tmp, " G");
        } else {
            return String.format("%.1f%s", tmp, " M");
        }
    }

    /**
     * Runs getCacheInfo off the main thread, so the shared fields are written from there.
     * onPostExecute, which AsyncTask runs on the main thread, then passes the total to the
     * callback; with a null callback the total is dropped.
     */
    class StatCacheSizeTask extends AsyncTask<Object, Object, Long> {

        private Context context;
        private StatCacheSizeCallback callback;

        public StatCacheSizeTask(Context context, StatCacheSizeCallback callback){
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected Long doInBackground(Object... params) {
            return calculateCacheSize(params);
        }

        protected Long calculateCacheSize(Object... params){
            getCacheInfo(context);
            return totalsize;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            onStatFinished(aLong);
        }

        protected void onStatFinished(Long result){
            if (callback != null){
                callback.onStatCompleted(result);
            }
        }
    }

    /**
     * Clears silently: deleteCache runs in the background and then the callback is called, with no
     * dialog and no check on the set. The result is always true.
     */
    class ClearCacheTask extends AsyncTask<Object, Object, Boolean> {

        private Context context;
        private ClearCacheCallback callback;

        public ClearCacheTask(final Context context, final ClearCacheCallback callback){
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            return clearCacheInBackground(params);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            onClearFinished(aBoolean);
        }

        protected Boolean clearCacheInBackground(Object... params){
            deleteCache(context);
            return true;
        }

        protected void onClearFinished(Boolean aBoolean){
            if (callback != null) {
                callback.onClearCompleted();
            }
        }
    }

    /**
     * Works like ClearCacheTask but shows an indeterminate progress dialog while deleting, so the
     * context must be able to host a dialog.
     */
    class ClearCacheWithDialogTask extends AsyncTask<Object, Object, Boolean> {

        private Context context;
        private ClearCacheCallback callback;
        private ProgressDialog progressDialog;

        public ClearCacheWithDialogTask(final Context context, final ClearCacheCallback callback){
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            // An unset or empty set means nothing was scanned or found. Cancelling here skips both
            // the deletion and the dialog, while onCancelled still notifies the callback, so
            // callers get onClearCompleted either way.
            if(mCacheFileSet == null || mCacheFileSet.isEmpty()){
                cancel(true);
            } else {
                progressDialog = ProgressDialog.show(context,"",context.getString(R.string.setting_cache_clearing), true);
            }
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            return clearCacheInBackground(params);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            onClearFinished(aBoolean);
        }

        @Override
        protected void onCancelled() {
            if (callback != null) {
                callback.onClearCompleted();
            }
        }

        protected Boolean clearCacheInBackground(Object... params){
            deleteCache(context);
            return true;
        }

        /**
         * Runs only when onPreExecute did not cancel, so progressDialog has been created by this
         * point. The dialog is dismissed before the callback is notified.
         */
        protected void onClearFinished(Boolean aBoolean){
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            if (callback != null) {
                callback.onClearCompleted();
            }
        }
    }

    public interface ClearCacheCallback{
        void onClearCompleted();
    }

    public interface StatCacheSizeCallback{
        void onStatCompleted(long cacheSize);
    }
}
