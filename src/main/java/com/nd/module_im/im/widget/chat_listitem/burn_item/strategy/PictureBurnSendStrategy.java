/*
 * Styles a sent picture message in burn-after-reading mode. The picture is darkened instead of
 * masked, no tip overlay is added, and the burn icon and countdown text are placed by a left
 * margin alone.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.strategy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.module_im.R;

public class PictureBurnSendStrategy implements IPictureBurnStrategy {

    private Context mContext;

    public PictureBurnSendStrategy(Context context) {
        this.mContext = context;
    }

    @Override
    public void changImageView(ImageView imageView) {
        // MULTIPLY scales each colour channel by 123/255, so a white pixel (255) becomes 123 and a
        // mid-grey (128) about 62. Alpha is kept because the filter colour is opaque.
        imageView.setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void addTipImageView(RelativeLayout contentLn) {

    }

    @Override
    public RelativeLayout.LayoutParams getIconParams(int id) {
        // The id argument is ignored. With no alignment rule the view sits at the parent's
        // top-left, moved right by im_chat_burn_icon_picture_margin.
        RelativeLayout.LayoutParams burnedIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int burnIconMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_picture_margin);
        burnedIconParams.setMargins(burnIconMargin, 0, 0, 0);
        return burnedIconParams;
    }

    @Override
    public RelativeLayout.LayoutParams getTimeTextViewParams(int id) {
        RelativeLayout.LayoutParams countDownParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int burnIconMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_picture_margin);
        countDownParams.setMargins(burnIconMargin, 0, 0, 0);
        return countDownParams;
    }
}
