package com.nd.hy.android.elearning.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.elearning.R;

/**
 * 图片尺寸工具类
 */

public class ImageSizeUtil {


    /**
     * <p> 根据图片大小返回对应的图片地址</p>
     *
     * @param url    原始图片地址
     * @param width  图片宽度
     * @param height 图片高度
     * @return 对应尺寸的图片地址
     */
    public static String getSizeImageUrl(final String url, final int width, final int height) {
        String sizeImageUrl;
        try{
            if (!TextUtils.isEmpty(url)) {
                // The extension is taken from the last path segment, without any query or
                // fragment. A name with no "." makes lastIndexOf return -1, so substring throws
                // and the result is "".
                String path = url.split("[?#]")[0];
                String name = path.substring(path.lastIndexOf("/") + 1);
                String imageType = name.substring(name.lastIndexOf("."));
                // Example: "a.jpg", 100, 80 gives "a.jpg!f100x80.jpg"; any query follows it.
                sizeImageUrl = path + "!f" + width + "x" + height + imageType + url.substring(path.length());
            } else {
                sizeImageUrl = "";
            }
        } catch (Exception e){
            e.printStackTrace();
            sizeImageUrl = "";
        }
        return sizeImageUrl;
    }


    /**
     * 返回item图像的路径
     *
     * @param context  上下文
     * @param url      原始图片地址
     * @return 对应的地址
     */
    public static String getItemImageUrl(final Context context, final String url) {
        int width = context.getResources().getDimensionPixelSize(R.dimen.ele_pic_item_width_1);
        // The width is rounded to a pixel size and the height to a pixel offset, so they can
        // differ by a pixel.
        int height = context.getResources().getDimensionPixelOffset(R.dimen.ele_pic_item_height_1);
        return getSizeImageUrl(url, width, height);
    }

}
