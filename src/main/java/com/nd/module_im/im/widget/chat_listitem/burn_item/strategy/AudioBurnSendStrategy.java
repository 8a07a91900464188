/*
 * Builds layout params for the burn icon and countdown view of a sent audio message. No alignment
 * rule is added, so the id argument is unused and each view keeps the RelativeLayout default
 * top-left spot, shifted right and down by margins.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.strategy;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nd.module_im.R;

public class AudioBurnSendStrategy implements IAudioBurnStrategy {

    @Override
    public RelativeLayout.LayoutParams getBurnIconParams(Context context, int id) {
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.chat_picture_msg_border);
        int left = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_left_margin);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The left margin comes from im_chat_burn_icon_left_margin and the top from
        // chat_picture_msg_border. getDimensionPixelOffset truncates both to whole pixels.
        leftParams.setMargins(left, margin, 0, 0);
        return leftParams;
    }

    @Override
    public RelativeLayout.LayoutParams getCountDownViewParams(Context context, int id) {
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.chat_picture_msg_border);
        int left = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_left_margin);
        RelativeLayout.LayoutParams countDownParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countDownParams.setMargins(left, margin, 0, 0);

        return countDownParams;
    }
}
