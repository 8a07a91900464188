/*
 * Builds, and creates on demand, the app-private folder tree for emotion files: filesDir/emotion,
 * then an optional environment subfolder, holding download and installed/<pkgId> folders. One
 * shared instance holds the environment name, so set it before asking for paths. Each path getter
 * re-creates missing folders on every call.
 */
package com.nd.module_emotionmall.sdk.util;

import android.text.TextUtils;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.IOException;

public final class LocalPathUtil {
    // Util单例
    private static LocalPathUtil sInstance;
    private String env;

    private LocalPathUtil() {

    }

    public static LocalPathUtil getInstance() {
        if (sInstance == null) {
            sInstance = new LocalPathUtil();
        }
        return sInstance;
    }

    public void setEnv(String env){
        this.env = env;
    }

    public String getEnv(){
        return env;
    }

    public String getEmotionDownloadFolder(){
        String downloadPath = getEmotionFolder() + File.separator + "download";
        createFolderIfNecessary(downloadPath);
        return downloadPath;
    }

    public String getEmotionInstallFolderByPkgId(String pkgId){
        // A null or empty id returns null without touching the disk; with env "test" and id "p1"
        // the result is <filesDir>/emotion/test/installed/p1.
        if(TextUtils.isEmpty(pkgId)){
            return null;
        }

        String pkgFolder = getEmotionInstallFolder() + File.separator + pkgId;
        createFolderIfNecessary(pkgFolder);
        return pkgFolder;
    }

    private String getEmotionInstallFolder(){
        String installPath = getEmotionFolder() + File.separator + "installed";
        createFolderIfNecessary(installPath);
        return installPath;
    }

    private final String getEmotionFolder(){
        // An empty env keeps everything directly under the emotion folder.
        String folder = AppContextUtils.getContext().getFilesDir().getAbsolutePath() + File.separator + "emotion" + (TextUtils.isEmpty(getEnv()) ? "" : (File.separator + getEnv()));

        createFolderIfNecessary(folder);

        // 创建.nomedia 文件，避免表情图片被媒体扫描
        File nomediaFile = new File(folder + "/.nomedia");
        // A failed createNewFile is only printed, and the folder path is still returned.
        if (!nomediaFile.exists() || nomediaFile.isDirectory()) {
            try {
                nomediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
             }
        }

        return folder;
    }

    private static void createFolderIfNecessary(final String folderPath) {
        // Empty input is ignored, so nothing is created.
        if (TextUtils.isEmpty(folderPath)) {
            return;
        }
        File file = new File(folderPath);
        // The result of mkdirs is ignored, so callers get the path even if creation failed.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
    }

}
