/*
 * Detects a new photo in the media store and builds a small popup preview of it. Both public
 * methods query the image with the newest DATE_ADDED. isLastChange compares that image's id with
 * the one kept in SharedPreferences and stores the new id on every call. A second call for the
 * same image therefore returns false, and the caller gets one chance to act on a change.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * 最近拍的照片：相册里最新的图片有变化时，输入区旁弹出它的缩略图
 */
public final class RecentPicManager {
    private static final String PREF_NAME = "im_recent_pic";
    private static final String KEY_LAST_ID = "last_id";
    /**
     * Thumbnail edge in dp, converted to pixels by display density.
     */
    private static final int THUMB_SIZE_DP = 80;

    private RecentPicManager() {
    }

    /** 相册最新图片的 id 与路径，没有图片时为 null */
    private static String[] getLatestPicture(Context context) {
        Cursor cursor = null;
        try {
            // Sorting by DATE_ADDED descending puts the newest image first, so only the first row
            // is read.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                return new String[]{cursor.getString(0), cursor.getString(1)};
            }
        } catch (Exception e) {
            // Query failures are logged and treated as having no picture.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** 最新图片是否与上次看到的不同（记下这次的） */
    public static boolean isLastChange(Context context) {
        String[] latest = getLatestPicture(context);
        if (latest == null) {
            return false;
        }
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String lastId = pref.getString(KEY_LAST_ID, null);
        // The newest id is saved before returning, so each new image reports true only once.
        pref.edit().putString(KEY_LAST_ID, latest[0]).apply();
        // On the first run there is no stored id and the result is false, so an image that was
        // already there is not offered.
        return lastId != null && !lastId.equals(latest[0]);
    }

    /** 显示最新图片的弹窗，点一下关闭；没有图片时为 null */
    public static PopupWindow getRecentPopup(Context context) {
        String[] latest = getLatestPicture(context);
        if (latest == null) {
            return null;
        }
        // Example: 80 dp at density 2.0 gives a 160-pixel square.
        int size = (int) (THUMB_SIZE_DP * context.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(latest[1]), imageView);
        // Passing false makes the popup non-focusable, so it does not take focus from the window
        // beneath.
        final PopupWindow popupWindow = new PopupWindow(imageView, size, size, false);
        popupWindow.setOutsideTouchable(true);
        imageView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                popupWindow.dismiss();
            }
        });
        // The popup is returned unshown; the caller positions and shows it.
        return popupWindow;
    }
}
