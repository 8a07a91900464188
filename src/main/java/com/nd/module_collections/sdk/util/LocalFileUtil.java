/*
 * Maps a Favorite to a local file under a download directory and opens or deletes that file. The
 * file name comes from the favorite's title, mime type, md5 or dentry id. Every name passes
 * through fileInBasePath, which rejects any name whose canonical path leaves the base directory.
 * The base directory is chosen once per instance and then cached.
 */
package com.nd.module_collections.sdk.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.android.sdp.module_file_explorer.utils.FileUtil;
import com.nd.module_collections.sdk.bean.Favorite;

import java.io.File;
import java.io.IOException;

public class LocalFileUtil {
    private static final String PATH_UNDERLINE = "_";
    private File mBasePath;
    private Context mContext;

    public LocalFileUtil(Context ct) {
        mContext = ct;

    }

    /**
     * Picks the public Downloads directory when external storage is mounted, else a folder named
     * "_" in the app cache directory. The choice is cached on the first call, so a later change in
     * mount state does not switch directories.
     */
    public File getBasePath() throws IOException {

        if (null == mBasePath) {
            String path = PATH_UNDERLINE;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                mBasePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            } else {
                mBasePath = new File(mContext.getCacheDir(), path);
            }
        }
        return mBasePath;


    }

    /**
     * Names are built in this order: no content gives "<dentryId>_no_name"; an empty title gives
     * "<dentryId>.<mime>", or "<dentryId>" when there is no mime; otherwise the title is used.
     */
    public File getPath(Favorite pFavorite) throws IOException {
        File result;
        if (pFavorite == null || pFavorite.content == null) {
            result = fileInBasePath(Favorite.getDentryIdString(pFavorite) + PATH_UNDERLINE + "no_name");
        } else {
            String name = pFavorite.content.title;
            if (!TextUtils.isEmpty(name)) {
                // Titles longer than 30 characters keep only their last 30, which preserves a
                // trailing extension; a 40-character title loses its first 10 characters.
                if (name.length() > 30) {
                    name = name.substring(name.length() - 30, name.length());
                }
                // The mime type is appended only when it is shorter than 10 characters and the
                // name does not already end with it. For example, title "a.pdf" with mime "pdf"
                // stays "a.pdf", while title "a" becomes "a.pdf".
                if (!TextUtils.isEmpty(pFavorite.content.mime) &&
                        pFavorite.content.mime.length() < 10 && !name.endsWith("." + pFavorite.content.mime)) {
                    result = fileInBasePath(name + "." + pFavorite.content.mime);
                } else {
                    // A title containing no_name is replaced by the content md5 as the file name.
                    if (name.contains("no_name")) {
                        result = fileInBasePath(pFavorite.content.md5);
                    } else {
                        result = fileInBasePath(name);
                    }
                }
            } else {
                result = fileInBasePath(Favorite.getDentryIdString(pFavorite)
                        + (TextUtils.isEmpty(pFavorite.content.mime) ? "" : "." + pFavorite.content.mime));
            }
        }

        return result;
    }

    private File fileInBasePath(String child) throws IOException {
        File base = getBasePath();
        File file = new File(base, child);
        String basePath = base.getCanonicalPath();
        // Comparing canonical paths means that names such as "../x", or names that resolve outside
        // the base directory, throw IOException instead of returning a file.
        if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
            throw new IOException("Invalid file name: " + child);
        }
        return file;
    }

    /**
     * Any failure, including a missing viewer activity, is printed and swallowed, so callers get
     * no signal that the file did not open.
     */
    public void openFile(Favorite pFavorite) {
        if (pFavorite != null) {
            try {
                File file = getPath(pFavorite);
                FileUtil.openFile(mContext, file);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteFile(Favorite pFavorite) {
        if (pFavorite != null) {
            try {
                File file = getPath(pFavorite);
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //判断文件扩展名
    private String fileExt(String url) {
        // Drops the query string, then returns null when no dot remains. Otherwise it returns the
        // text from the last dot, cut at the first % or /, in lower case; for "a/B.PDF?x=1" it
        // returns ".pdf".
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf("."));
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();

        }

    }
}
