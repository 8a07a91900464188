/*
 * Offers to open a network picture's address in a browser or other viewer through an ACTION_VIEW
 * intent.
 */
package com.nd.module_im.viewInterface.chat.picture.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.viewInterface.chat.picture.IPictureLongClick;

/**
 * 图片长按——在浏览器中打开（网络图片）
 */
public class PictureLongClick_ViewInBrowse implements IPictureLongClick {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_view_in_browser);
    }

    @Override
    public boolean isEnable(String imageUrl) {
        return !TextUtils.isEmpty(imageUrl)
                && (imageUrl.startsWith("http://") || imageUrl.startsWith("https://"));
    }

    @Override
    public void onClick(Context context, String imageUrl, Bitmap bmp) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(imageUrl));
        // NEW_TASK is needed because context may not be an Activity; starting an activity from a
        // non-Activity context without it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
