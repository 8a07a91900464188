/*
 * Encrypts or decrypts a local file with FileCrypt, using the encrypt flag of the download
 * manager's StudyDownloadThreadFactory. Both methods do nothing for an empty path or a file that
 * does not exist, and they only log a warning when the factory is some other type. A null flag is
 * passed as an empty string.
 */
package com.nd.hy.android.platform.course.core.player;

import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.platform.course.core.download.StudyDownloadThreadFactory;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadFactory;
import com.nd.up91.security.FileCrypt;

import java.io.File;

/**
 * FileCrypt 工具类
 */
public class FileCryptHelper {

    /**
     * Encodes only when the factory has encryption turned on; otherwise it just logs.
     */
    public static void encode(String file) {
        if (TextUtils.isEmpty(file) || !new File(file).exists()) {
            return;
        }

        DownloadThreadFactory factory = DownloadManager.getInstance().getDownloadThreadFactory();
        if (factory instanceof StudyDownloadThreadFactory) {
            if (((StudyDownloadThreadFactory) factory).isEncrypt()) {
                String flag = ((StudyDownloadThreadFactory) factory).getEncryptFlag() != null ?
                        ((StudyDownloadThreadFactory) factory).getEncryptFlag() : "";
                Log.d("FileCryptHelper", "encode file = " + file);
                FileCrypt.encode(file, flag);
            } else {
                Log.d("FileCryptHelper", "isEncrypt = false");
            }
        } else {
            Log.w("FileCryptHelper", "DownloadThreadFactory is not instanceof StudyDownloadThreadFactory");
        }
    }

    /**
     * Unlike encode(), this does not check isEncrypt(), so it decodes whenever the factory is a
     * StudyDownloadThreadFactory.
     */
    public static void decode(String file) {
        if (TextUtils.isEmpty(file) || !new File(file).exists()) {
            return;
        }

        DownloadThreadFactory factory = DownloadManager.getInstance().getDownloadThreadFactory();
        if (factory instanceof StudyDownloadThreadFactory) {
            String flag = ((StudyDownloadThreadFactory) factory).getEncryptFlag() != null ?
                    ((StudyDownloadThreadFactory) factory).getEncryptFlag() : "";
            Log.d("FileCryptHelper", "decode file = " + file);
            FileCrypt.decode(file, flag);
        } else {
            Log.w("FileCryptHelper", "DownloadThreadFactory is not instanceof StudyDownloadThreadFactory");
        }
    }
}
