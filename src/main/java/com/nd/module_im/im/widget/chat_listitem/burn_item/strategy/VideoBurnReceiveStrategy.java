/*
 * Styles an unread received video message in burn-after-reading mode. The thumbnail is swapped for
 * a placeholder mask, the content container is resized to that mask, the size and duration labels
 * are hidden, and the "other" play and failure icons are chosen. The icon and countdown params pin
 * those views to the right edge of a sibling view.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.strategy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.widget.MaskShapImageView;
import com.nd.module_im.im.util.ThemeUtils;

public class VideoBurnReceiveStrategy implements IVideoBurnStrategy {

    @Override
    public void setUnReadBackground(ImageView imageView, RelativeLayout contentLn) {
        if (imageView instanceof MaskShapImageView) {
            MaskShapImageView sourceView = (MaskShapImageView) imageView;
            // The theme attribute is resolved with the image view's own context, not with one
            // passed in.
            sourceView.setMaskImageResource(ThemeUtils.getAttrResourceId(sourceView.getContext(), R.attr.im_chat_item_receive_pic_selector));
            sourceView.setShowMask(true);
            sourceView.setShowShap(true);
        }
        Drawable mask = imageView.getResources().getDrawable(R.drawable.im_chat_dialog_pic_mask);
        imageView.setImageDrawable(mask);
        // Unlike the picture strategy, this resizes the container contentLn to the mask's
        // intrinsic size, not the image view. contentLn must already have layout params, or the
        // field writes fail.
        ViewGroup.LayoutParams bgParams = contentLn.getLayoutParams();
        bgParams.width = mask.getIntrinsicWidth();
        bgParams.height = mask.getIntrinsicHeight();
        contentLn.setLayoutParams(bgParams);
    }

    @Override
    public void setSizeViewVisibility(TextView sizeView, TextView durationView) {
        // Both labels are GONE, so they take no space in the received bubble.
        sizeView.setVisibility(View.GONE);
        durationView.setVisibility(View.GONE);
    }

    @Override
    public int getUnReadFailIcon() {
        // Returns a drawable resource id for the caller to load, not a drawable.
        return R.drawable.chat_dialog_video_button_other_failure;
    }

    @Override
    public int getUnReadPlayIcon() {
        return R.drawable.chat_dialog_video_button_other_play;
    }

    @Override
    public RelativeLayout.LayoutParams getIconParams(Context context, int id) {
        RelativeLayout.LayoutParams burnedIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The right edge matches view id, and the right margin insets it by
        // im_chat_burn_icon_picture_margin.
        burnedIconParams.addRule(RelativeLayout.ALIGN_RIGHT, id);
        int burnIconMargin = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_picture_margin);
        burnedIconParams.setMargins(0, 0, burnIconMargin, 0);
        return burnedIconParams;
    }

    @Override
    public RelativeLayout.LayoutParams getTimeTextViewParams(Context context, int id) {
        RelativeLayout.LayoutParams countDownParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        countDownParams.addRule(RelativeLayout.ALIGN_RIGHT, id);
        int burnIconMargin = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_picture_margin);
        countDownParams.setMargins(0, 0, burnIconMargin, 0);
        return countDownParams;
    }
}
