/*
 * Saves a decoded chat picture as a JPEG in the shared Pictures directory, asks the media scanner
 * to index it, and shows a toast with the saved path. A null bitmap or an I/O error only shows the
 * failure toast.
 */
package com.nd.module_im.viewInterface.chat.picture.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.viewInterface.chat.picture.IPictureLongClick;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片长按——保存到相册目录
 */
public class PictureLongClick_Save implements IPictureLongClick {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_save_picture);
    }

    @Override
    public boolean isEnable(String imageUrl) {
        // Offered for every image, because onClick works from the bitmap rather than from the
        // address.
        return true;
    }

    @Override
    public void onClick(Context context, String imageUrl, Bitmap bmp) {
        if (bmp == null) {
            ToastUtils.display(context, R.string.im_chat_save_picture_failed);
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The millisecond timestamp names each save, so saving the same picture twice gives two
        // separate files.
        File file = new File(dir, "IM_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            // mkdirs runs only when the directory is missing; if it fails, the thrown IOException
            // leads to the same failure toast as a write error.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("can't create " + dir);
            }
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality, so the file is as close to the bitmap as
            // JPEG allows.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // The scan broadcast lets gallery apps list the new file without a full rescan.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            ToastUtils.display(context, context.getString(R.string.im_chat_save_picture_success, file.getAbsolutePath()));
        } catch (IOException e) {
            ToastUtils.display(context, R.string.im_chat_save_picture_failed);
        } finally {
            // out is still null when directory creation failed, so only a stream that was opened
            // gets closed. A close error is ignored because a toast has already been shown.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
