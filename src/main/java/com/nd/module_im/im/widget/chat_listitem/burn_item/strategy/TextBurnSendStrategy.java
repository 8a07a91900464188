/*
 * Counterpart for sent text messages. The cover TextView still receives the send bubble background
 * but is hidden. The burn icon and countdown view are placed by left and top margins only,
 * ignoring the id argument.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.strategy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

public class TextBurnSendStrategy implements ITextBurnStrategy {

    @Override
    public void setOverrideViewStyle(Context context, TextView burnTip) {
        Drawable drawable = CommonSkinUtils.getDrawable(context,
                ThemeUtils.getAttrResourceId(context, R.attr.im_chat_item_send_bg_selector));
        burnTip.setBackgroundDrawable(drawable);
        // GONE, unlike INVISIBLE, removes the tip from layout, so it takes no space in the bubble.
        burnTip.setVisibility(View.GONE);
    }

    @Override
    public RelativeLayout.LayoutParams getBurnIconParams(Context context, int id) {
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.chat_picture_msg_border);
        int left = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_left_margin);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Without an alignment rule the icon takes the parent's top-left corner, offset by these
        // margins.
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
