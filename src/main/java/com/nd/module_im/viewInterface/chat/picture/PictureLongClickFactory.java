/*
 * Keeps a single process-wide registry of picture long-press handlers, seeded with a browse-view
 * handler and a save handler, to which other code may add more. For each press, buildMenuItems
 * filters the registry with each handler's isEnable check for the image URL and keeps registration
 * order.
 */
package com.nd.module_im.viewInterface.chat.picture;

import com.nd.module_im.viewInterface.chat.picture.impl.PictureLongClick_Save;
import com.nd.module_im.viewInterface.chat.picture.impl.PictureLongClick_ViewInBrowse;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * IM组件提供的图片长按功能工厂
 */
public final class PictureLongClickFactory {

    private static volatile PictureLongClickFactory instance;
    /**
     * The Vector keeps registration order, which becomes the menu order.
     */
    private Vector<IPictureLongClick> mPictureLongClicks = new Vector<>();

    public static PictureLongClickFactory getInstance() {
        if (instance == null) {
            synchronized (PictureLongClickFactory.class) {
                if (instance == null) {
                    instance = new PictureLongClickFactory();
                }
            }
        }

        return instance;
    }

    /**
     * 构造函数，注册默认的IPictureLongClick
     */
    private PictureLongClickFactory() {
        addPictureLongClick(new PictureLongClick_ViewInBrowse());
        addPictureLongClick(new PictureLongClick_Save());
    }

    /**
     * 增加图片长按处理类
     * @param pictureLongClick 新用户定义的图片长按处理函数
     */
    public void addPictureLongClick(IPictureLongClick pictureLongClick) {
        if (mPictureLongClicks == null) {
            mPictureLongClicks = new Vector<>();
        }

        // Duplicates are judged by equals, so registering an equal handler again is ignored.
        if (!mPictureLongClicks.contains(pictureLongClick)) {
            mPictureLongClicks.add(pictureLongClick);
        }
    }

    /**
     * 根据给定的图片{@code imageUrl}构建出可用的菜单项
     *
     * @param imageUrl 被长按的图片路径
     * @return 可用的菜单项列表
     */
    public List<IPictureLongClick> buildMenuItems(String imageUrl) {
        // A new list is made on every call, so callers may append items, as the listener does for
        // QR, without touching the registry.
        List<IPictureLongClick> result = new LinkedList<>();
        for (IPictureLongClick pictureLongClick : mPictureLongClicks) {
            if (pictureLongClick.isEnable(imageUrl)) {
                result.add(pictureLongClick);
            }
        }

        return result;
    }
}
