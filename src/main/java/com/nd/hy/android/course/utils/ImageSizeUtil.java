package com.nd.hy.android.course.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.course.R;

/**
 * Description         获取各个分辨率的图片
 */
public class ImageSizeUtil {

    public static String getSizeImageUrl(String url, int width, int height) {
        String sizeImageUrl = "";
        try {

            if (!TextUtils.isEmpty(url)) {
                // The extension runs from the last dot of the final path segment, ignoring any
                // query or fragment. With no dot there, lastIndexOf returns -1 and substring
                // throws, so the catch returns an empty string.
                String path = url.split("[?#]")[0];
                String name = path.substring(path.lastIndexOf("/") + 1);
                String imageType = name.substring(name.lastIndexOf("."));

                // Produces path!f{width}x{height}{ext} followed by any query, for example a.jpg
                // at 320x180 gives a.jpg!f320x180.jpg.
                sizeImageUrl = path + "!f" + width + "x" + height + imageType + url.substring(path.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sizeImageUrl;
    }

    /**
     * 获取列表item的图片固定大小
     */
    public static String getItemImageUrl(Context context, String url) {
        int width = context.getResources().getDimensionPixelSize(R.dimen.ele_pic_item_width_1);
        // Width rounds the dimension to a pixel size while height truncates it as an offset, so
        // the two can differ by one pixel for the same value.
        int height = context.getResources().getDimensionPixelOffset(R.dimen.ele_pic_item_height_1);
        return getSizeImageUrl(url, width, height);
    }
}
