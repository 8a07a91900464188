/*
 * Builds and creates the app-private folders where interaction resources are stored and unzipped,
 * and asks the content service for a download URL by dentry id. The base folder is the files
 * directory's interaction subfolder, which holds a .nomedia marker. Each resource unzips into
 * unzipped/<dentryId> beneath it, and each path getter creates its folders on demand.
 */
package com.nd.player.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.utils.RangeDownUrlBuild;

import java.io.File;
import java.io.IOException;

public class LocalFileUtils {
    private static final String PATH_UNZIPED = "unzipped";
    private static final String PATH_UNDERLINE = "_";
    static LocalFileUtils INSTANCE;
    private static final String DENTRYID_START = "dentryId={";
    private static final String DENTRYID_END = "}&session=";
    private Context mContext;

    /**
     * Lazily created singleton: it keeps the first context passed in, and later contexts are
     * ignored.
     */
    public static LocalFileUtils getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LocalFileUtils(context);
        }
        return INSTANCE;
    }

    protected LocalFileUtils(Context context) {
        mContext = context;
    }

    public String getBasePath() {
        String path = mContext.getFilesDir().getAbsolutePath()
                + File.separator + "interaction";
        createFolderIfNecessary(path);

        // A .nomedia file keeps Android's media scanner from indexing the images stored here; an
        // error while creating it is only logged.
        File fileNomedia = new File(path + "/.nomedia");
        if (!fileNomedia.exists() || fileNomedia.isDirectory()) {
            try {
                fileNomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return path;
    }

    public String getUrlByDentryId(String dentryId) {
        RangeDownUrlBuild build = new RangeDownUrlBuild();
        build.setDentryId(dentryId);
        String url = CsManager.getDownCsUrlByRange(build);
        return url;
    }

    public String getUnZipedFilePath(String dentryId) {
        String path = getBasePath() + File.separator + PATH_UNZIPED
                + File.separator + dentryId;

        createFolderIfNecessary(path);

        return path;
    }

    public boolean isUnZipedXmlExist(String dentryId) {
        // A resource counts as unzipped when Animate.xml exists in its folder; calling this also
        // creates that folder.
        File file = new File(getUnZipedFilePath(dentryId) + "/Animate.xml");

        return file.exists();
    }

    private static void createFolderIfNecessary(String folderPath) {
        if (!TextUtils.isEmpty(folderPath)) {
            File file = new File(folderPath);
            // mkdirs also creates any missing parents, such as the base folder; its result is not
            // checked.
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
        }
    }

}
