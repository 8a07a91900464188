/*
 * Holds one decoded frame and its delay; the constructor leaves size 0 and path null for caching
 * code to fill in.
 */
package com.nd.android.weiboui.widget.gif;

import android.graphics.Bitmap;

/**
 * GIF的一帧：图像、到下一帧的延时（毫秒）；缓存时记下它占的字节数与存到磁盘的路径
 */
public class GifFrame {
    public Bitmap image;
    public int delay;
    public int size;
    public String path;

    public GifFrame(Bitmap image, int delay) {
        this.image = image;
        this.delay = delay;
    }

    public Bitmap getBitmap() {
        return image;
    }
}
