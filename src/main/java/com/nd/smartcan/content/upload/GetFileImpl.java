/*
 * Copies one byte range of a file being uploaded in parts into its own file under the app cache's
 * upload_parts folder, so each part can be uploaded as a File. The copy is deleted again after
 * upload. Copies are named by start offset plus fileName, so the parts of one source don't
 * collide.
 */
package com.nd.smartcan.content.upload;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 分片上传的临时文件：把源文件的一段拷贝到缓存目录，上传后删除
 */
public class GetFileImpl {

    private static final String TAG = GetFileImpl.class.getSimpleName();

    /**
     * 拷贝源文件 [start, end) 这一段，文件以 fileName 命名
     * @return 拷贝出的文件，不能写出(如存储空间不足)时返回 null
     */
    public File getCopyFileWithName(Context context, String fileName, RandomAccessFile source, long start, long end) {
        if (source == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "upload_parts");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // For example, start 5242880 and fileName "a.mp4" give "5242880_a.mp4". A rerun over the
        // same range overwrites the earlier copy.
        File copy = new File(dir, start + "_" + fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(copy);
            source.seek(start);
            byte[] buffer = new byte[8192];
            // Reading stops at the end of the source, so an end beyond the file still returns a
            // shorter copy. An end not above start gives an empty file.
            long left = end - start;
            while (left > 0) {
                int n = source.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                left -= n;
            }
            return copy;
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            copy.delete();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.w(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * 上传完成(或放弃)后删除临时文件
     */
    public void dealWithAfterUpLoad(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
