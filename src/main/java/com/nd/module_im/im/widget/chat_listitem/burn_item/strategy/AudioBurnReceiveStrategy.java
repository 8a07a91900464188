/*
 * Builds layout params that pin a received audio message's burn icon and countdown view to the
 * right edge of a sibling view, given by its id. Both methods read the same two dimensions and
 * return equal but separate params objects, so the two views never share one instance.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.strategy;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nd.module_im.R;

public class AudioBurnReceiveStrategy implements IAudioBurnStrategy {

    @Override
    public RelativeLayout.LayoutParams getBurnIconParams(Context context, int id) {
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.chat_picture_msg_border);
        int left = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_left_margin);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // ALIGN_RIGHT lines this view's right edge up with that of view id. The right margin below
        // then moves it left by the im_chat_burn_icon_left_margin dimension.
        rightParams.addRule(RelativeLayout.ALIGN_RIGHT, id);
        rightParams.setMargins(0, margin, left, 0);
        return rightParams;
    }

    @Override
    public RelativeLayout.LayoutParams getCountDownViewParams(Context context, int id) {
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.chat_picture_msg_border);
        int left = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_left_margin);
        RelativeLayout.LayoutParams countDownParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countDownParams.addRule(RelativeLayout.ALIGN_RIGHT, id);
        countDownParams.setMargins(0, margin, left, 0);

        return countDownParams;
    }
}
