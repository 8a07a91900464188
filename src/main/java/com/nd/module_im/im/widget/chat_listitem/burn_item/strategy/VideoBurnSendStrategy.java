/*
 * Sent video counterpart. The thumbnail and container are left untouched, the size and duration
 * labels stay visible, and the plain play and failure icons are used. The icon and countdown
 * params rely on a left margin with no alignment.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.strategy;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.R;

public class VideoBurnSendStrategy implements IVideoBurnStrategy {


    @Override
    public void setUnReadBackground(ImageView imageView, RelativeLayout contentLn) {

    }

    @Override
    public void setSizeViewVisibility(TextView sizeView, TextView durationView) {
        // Setting VISIBLE explicitly undoes any earlier GONE on the same views.
        sizeView.setVisibility(View.VISIBLE);
        durationView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getUnReadFailIcon() {
        return R.drawable.chat_video_button_failure;
    }


    @Override
    public int getUnReadPlayIcon() {
        return R.drawable.chat_video_button_play;
    }


    @Override
    public RelativeLayout.LayoutParams getIconParams(Context context, int id) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int burnIconMargin = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_picture_margin);
        layoutParams.setMargins(burnIconMargin, 0, 0, 0);
        return layoutParams;
    }

    @Override
    public RelativeLayout.LayoutParams getTimeTextViewParams(Context context, int id) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int burnIconMargin = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_picture_margin);
        layoutParams.setMargins(burnIconMargin, 0, 0, 0);
        return layoutParams;
    }
}
