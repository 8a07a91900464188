/*
 * Builds sort parameters for the works list from a sort field and a direction.
 */
package com.nd.module_cloudalbum.ui.constants;

import android.net.Uri;

/**
 * 作品列表 排序类型
 */
public class OrderTypePhotos {

    /**按评论数、点赞数、时间、下载数排序
     */
    public enum PhotosType {
        comment,
        like,
        time,
        download

    }

    /**顺序、倒序
     */
    public enum OrderType {
        asc,
        desc
    }


    /**
     * @param photosType 类型
     * @param orderType  顺序、倒序
     */
    public static String getType(PhotosType photosType, OrderType orderType) {
        // Joins the enum names with an encoded space; for example, like and desc give
        // "like%20desc".
        return photosType + Uri.encode(" ") + orderType;
    }

}
