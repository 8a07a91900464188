/*
 * Prepares a received picture message in burn-after-reading mode. It covers the picture with a
 * placeholder mask, overlays a play icon with a "click to view" caption, and places the burn icon
 * and countdown text against the right edge of a sibling view. The context given to the
 * constructor is used for all resource and theme lookups in the methods.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.strategy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.widget.MaskShapImageView;
import com.nd.module_im.im.util.ThemeUtils;

public class PictureBurnReceiveStrategy implements IPictureBurnStrategy {

    private Context mContext;

    public PictureBurnReceiveStrategy(Context context) {
        this.mContext = context;
    }

    @Override
    public void changImageView(ImageView imageView) {
        if (imageView instanceof MaskShapImageView) {
            MaskShapImageView sourceView = (MaskShapImageView) imageView;
            // The mask resource is resolved from a theme attribute with mContext, so it follows
            // that context's theme rather than the image view's.
            sourceView.setMaskImageResource(ThemeUtils.getAttrResourceId(mContext, R.attr.im_chat_item_receive_pic_selector));
            sourceView.setShowMask(true);
            sourceView.setShowShap(true);
        }
        // Whatever picture the view held is replaced by the mask drawable, so this view no longer
        // shows the real image after this call.
        Drawable mask = imageView.getResources().getDrawable(R.drawable.im_chat_dialog_pic_mask);
        imageView.setImageDrawable(mask);
        // The cast requires the image view's current params to be RelativeLayout params; any other
        // params type throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The view is resized to the mask's intrinsic pixel size. A drawable without an intrinsic
        // size reports -1, which the params read as MATCH_PARENT.
        layoutParams.width = mask.getIntrinsicWidth();
        layoutParams.height = mask.getIntrinsicHeight();
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void addTipImageView(RelativeLayout contentLn) {
        int  margin = mContext.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_video_override_view_margin);

        // The play icon and caption go in a vertical LinearLayout centred in contentLn, so they
        // stack in the order they are added: icon first, caption below it.
        LinearLayout videoBurnImageLayout = new LinearLayout(mContext);
        videoBurnImageLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams videoBurnImageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        videoBurnImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoBurnImageLayoutParams.topMargin = margin;
        videoBurnImageLayout.setLayoutParams(videoBurnImageLayoutParams);
        // Each call adds a new overlay to contentLn; nothing here removes one added earlier.
        contentLn.addView(videoBurnImageLayout);

        ImageView tipImage = new ImageView(mContext);
        tipImage.setImageResource(R.drawable.chat_dialog_picture_button_other_play);
        videoBurnImageLayout.addView(tipImage);

        TextView tipUnReadTv = new TextView(mContext);
        tipUnReadTv.setText(R.string.im_chat_burn_message_click_to_view);
        tipUnReadTv.setTextColor(mContext.getResources().getColor(R.color.im_chat_video_tip_color_burn));
        LinearLayout.LayoutParams tipUnReadTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tipUnReadTvParams.topMargin = margin;
        tipUnReadTv.setLayoutParams(tipUnReadTvParams);
        videoBurnImageLayout.addView(tipUnReadTv);
    }

    @Override
    public RelativeLayout.LayoutParams getIconParams(int id) {
        RelativeLayout.LayoutParams burnedIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The icon and countdown params both align their right edge with view id and are inset by
        // im_chat_burn_icon_picture_margin on the right, with no vertical offset.
        burnedIconParams.addRule(RelativeLayout.ALIGN_RIGHT, id);
        int burnIconMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_picture_margin);
        burnedIconParams.setMargins(0, 0, burnIconMargin, 0);
        return burnedIconParams;
    }

    @Override
    public RelativeLayout.LayoutParams getTimeTextViewParams(int id) {
        RelativeLayout.LayoutParams countDownParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        countDownParams.addRule(RelativeLayout.ALIGN_RIGHT, id);
        int burnIconMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_picture_margin);
        countDownParams.setMargins(0, 0, burnIconMargin, 0);
        return countDownParams;
    }
}
