/*
 * Resolves where net-disk entries live on local storage and opens them. The constructor has Dagger
 * inject the application context and user id. getBasePath picks the base directory once and caches
 * it. getPath builds "<dentryId>_<name>", cutting long names. fileInBasePath rejects names whose
 * canonical path leaves the base. openFile combines these with FileUtil.openFile and shows a toast
 * when no app can open the file.
 */
package com.nd.android.sdp.netdisk.ui.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.sdp.module_file_explorer.utils.FileUtil;
import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.dagger.DaggerInstance;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;

public final class LocalFileUtil {

    public static final String PATH_UNDERLINE = "_";

    /**
     * Package-private so the generated member injector can assign it directly.
     */
    @Inject
    @Named("application_context")
    Context mContext;

    @Inject
    long mUid;

    /**
     * Evaluates to "/Download/"; used only in the internal-cache fallback path.
     */
    public static final String PATH_SUFFIX_NETDISK = "/" + Environment.DIRECTORY_DOWNLOADS + "/";

    /**
     * Cached after the first call and not recomputed if the storage state later changes.
     */
    private File mBasePath;

    public LocalFileUtil() {
        DaggerInstance.INSTANCE.getNetdiskCmp().inject(this);
    }

    /**
     * When external storage is mounted, the public Downloads directory is used and the uid plays
     * no part. Otherwise it is cacheDir/<uid>/Download/, for example cacheDir/42/Download/ for uid
     * 42. The directory is not created here.
     */
    public File getBasePath() throws IOException {
        if (this.mBasePath == null) {
            String path = this.mUid + LocalFileUtil.PATH_SUFFIX_NETDISK;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                this.mBasePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            } else {
                this.mBasePath = new File(this.mContext.getCacheDir(), path);
            }
            if (this.mBasePath == null) {
                throw new IOException(this.mContext.getString(R.string.netdisk_file_system_unavailable));
            }
        }
        return this.mBasePath;
    }

    public File getPath(NetDiskDentry pNetDiskDentry) throws IOException {

        // Callers pass a non-null entry; openFile checks this first. Example: if the last
        // occurrence of ext starts at index 75, the name is cut to its first 60 characters and ext
        // is appended.
        if (pNetDiskDentry != null && !TextUtils.isEmpty(pNetDiskDentry.getOtherName()) && !TextUtils.isEmpty(pNetDiskDentry.getExt()) && pNetDiskDentry.getOtherName().lastIndexOf(pNetDiskDentry.getExt())
                > 60) {
            return fileInBasePath(pNetDiskDentry.getDentryId().toString() + LocalFileUtil.PATH_UNDERLINE + pNetDiskDentry.getOtherName().substring(0, 60) + pNetDiskDentry.getExt());
        } else {
            return fileInBasePath(pNetDiskDentry.getDentryId().toString() + LocalFileUtil.PATH_UNDERLINE + pNetDiskDentry.getOtherName());
        }
    }

    /**
     * For example, "../x" canonicalizes outside the base and throws. Appending the separator stops
     * a sibling such as "Download2" from passing the prefix test.
     */
    private File fileInBasePath(String name) throws IOException {
        File base = this.getBasePath();
        File file = new File(base, name);
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * The truncated branch takes the id from the entry, while the other branch uses pDentryId.
     */
    public File getPath(String pDentryId ,String name, NetDiskDentry pNetDiskDentry) throws IOException {

        if (pNetDiskDentry != null && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(pNetDiskDentry.getExt()) && name.lastIndexOf(pNetDiskDentry.getExt())
                > 60) {
            return fileInBasePath(pNetDiskDentry.getDentryId().toString() + LocalFileUtil.PATH_UNDERLINE + name.substring(0, 60) + pNetDiskDentry.getExt());
        } else {
            return fileInBasePath(pDentryId + LocalFileUtil.PATH_UNDERLINE + name);
        }
    }

    /**
     * IOException from path resolution is only printed; the user sees a toast only when no
     * activity handles the file.
     */
    public void openFile(NetDiskDentry pNetDiskDentry) {
        if (pNetDiskDentry == null) {
            return;
        } else {
            try {
                File file = getPath(pNetDiskDentry);
                FileUtil.openFile(mContext, file);

            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, R.string.netdisk_can_not_open_file, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops the query, takes the text from the last dot, cuts at "%" or "/" and lowercases it,
     * keeping the dot. Example: "a/b.JPG%20x?y=1" gives ".jpg", "host.com/file" gives ".com", and
     * a URL with no dot gives null.
     */
    private String fileExt(String url) {
        //计算扩展名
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
