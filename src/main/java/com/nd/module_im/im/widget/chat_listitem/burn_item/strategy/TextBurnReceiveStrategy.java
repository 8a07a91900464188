/*
 * Styles the burn-after-reading cover of a received text message and places its burn icon and
 * countdown view. The cover TextView gets the receive bubble background and is shown. Both params
 * methods build equal params aligned to the right edge of the sibling view with the given id.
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

public class TextBurnReceiveStrategy implements ITextBurnStrategy {

    @Override
    public void setOverrideViewStyle(Context context, TextView burnTip) {
        // The theme attribute is first resolved to a resource id for this context, and that id is
        // then loaded through CommonSkinUtils, so the background follows the active theme.
        Drawable drawable = CommonSkinUtils.getDrawable(context,
                ThemeUtils.getAttrResourceId(context, R.attr.im_chat_item_receive_bg_selector));
        burnTip.setBackgroundDrawable(drawable);
        burnTip.setVisibility(View.VISIBLE);
    }

    @Override
    public RelativeLayout.LayoutParams getBurnIconParams(Context context, int id) {
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.chat_picture_msg_border);
        int left = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_left_margin);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The view is right-aligned to view id, then moved in on the right by the left-margin
        // dimension and pushed down by the border dimension.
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
