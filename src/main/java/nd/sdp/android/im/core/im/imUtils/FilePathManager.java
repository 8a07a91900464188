package nd.sdp.android.im.core.im.imUtils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk.exception.IMException;

/**
 * Where the SDK keeps its files: under the folder the app sets (else the app's external cache, else
 * its cache), one folder per user with image, audio, video and download folders.
 */
public final class FilePathManager {
    private static String sSDCardDir;

    private FilePathManager() {
    }

    public static void setSDCardDir(String dir) {
        sSDCardDir = dir;
    }

    private static File base(Context context, String uid) {
        File root;
        if (!TextUtils.isEmpty(sSDCardDir)) {
            // the app's folder (its name, "99U") on the external storage
            root = new File(Environment.getExternalStorageDirectory(), sSDCardDir);
        } else {
            root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        }
        return new File(root, uid);
    }

    private static File file(Context context, String folder, String fileName, boolean createDir) {
        File dir = new File(base(context, IMSDKGlobalVariable.getCurrentUri()), folder);
        if (createDir && !dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /** The file of that name in the image cache; createDir makes its folder when missing. */
    public static File getImageCacheFile(Context context, String fileName, boolean createDir) {
        return file(context, "image", fileName, createDir);
    }

    public static File getAudioCacheFile(Context context, String fileName, boolean createDir) {
        return file(context, "audio", fileName, createDir);
    }

    public static File getVideoFile(Context context, String fileName, boolean createDir) {
        return file(context, "video", fileName, createDir);
    }

    public static File getDownloadFile(Context context, String fileName, boolean createDir) {
        return file(context, "download", fileName, createDir);
    }

    /** The user's audio folder, made when missing; an IMException when it can't be made. */
    public static String getAudioParentPathInSDCardCache(Context context, String uid) throws IMException {
        File dir = new File(base(context, uid), "audio");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IMException("can not create " + dir);
        }
        return dir.getAbsolutePath();
    }
}
