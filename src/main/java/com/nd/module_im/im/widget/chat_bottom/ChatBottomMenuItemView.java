/*
 * A centred menu entry that pairs a text label with an icon. The icon comes either from a drawable
 * resource or from an image URL loaded through the ImageLoader singleton.
 */
package com.nd.module_im.im.widget.chat_bottom;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Chat bottom menu item view.
 */
public class ChatBottomMenuItemView extends LinearLayout {
    private TextView tvText;
    private ImageView imgLogo;

    public ChatBottomMenuItemView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.im_chat_bottom_item_view, this);
        tvText = (TextView) view.findViewById(R.id.tvText);
        imgLogo = (ImageView) view.findViewById(R.id.imgLogo);
        setGravity(Gravity.CENTER);
    }

    public void setData(String text, int src) {
        tvText.setText(text);
        // The resource is set as the ImageView background, not its image content, unlike the URL
        // variant.
        imgLogo.setBackgroundResource(src);
    }

    /**
     * The image is fetched asynchronously into imgLogo using the shared chatDisplayOptions. The
     * url is passed as both of the first two arguments.
     */
    public void setData(String text, String url) {
        tvText.setText(text);

        /*
        * [notice!!!]
        * DisplayImageOptions只为setData(String text, String url)设置
        * */
        ImageLoader.getInstance().displayImage(url, url, imgLogo, IMGlobalVariable.chatDisplayOptions);
    }
}
