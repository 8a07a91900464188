/*
 * A menu item that is offered for any URL once added, and that hands the pressed bitmap to the
 * component's QR decoder when chosen.
 */
package com.nd.module_im.viewInterface.chat.picture.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.viewInterface.chat.picture.IPictureLongClick;

/**
 * 图片长按——二维码检测
 */
public class PictureLongClick_QRDetect implements IPictureLongClick {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_detect_qr_code);
    }

    @Override
    public boolean isEnable(String imageUrl) {
        return true;
    }

    @Override
    public void onClick(Context context, String imageUrl, Bitmap bmp) {
        // The image URL is not used, and without a bitmap nothing happens.
        if (bmp != null) {
            IMComponent.triggerDecodeQRCode(context, bmp);
        }
    }
}
