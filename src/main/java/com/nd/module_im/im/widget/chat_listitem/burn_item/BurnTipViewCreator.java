/*
 * Builds the two burn-after-reading indicators, a fire icon and a countdown TextView, once per
 * instance in the constructor, and the getters always return those same views. getTime reads back
 * the number shown in the countdown.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;

/**
 * 阅后即焚（图标和数字）控件
 */
public class BurnTipViewCreator implements IBurnTipViewCreator{

    private TextView mTvTime;
    private Context mContext;
    private ImageView mIcon;

    public BurnTipViewCreator(Context context) {
        mContext = context;
        mTvTime = new TextView(mContext);
        mTvTime.setGravity(Gravity.CENTER);
        mTvTime.setBackgroundResource(R.drawable.chat_ephemerality_dialog_file_schedule_bg_countdown);
        // getDimension returns pixels, so the size is given to setTextSize in pixel units.
        mTvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.im_chat_ephemerality_time_txt_size));
        mTvTime.setTextColor(context.getResources().getColor(R.color.im_chat_ephemerality_time_tip_txt_color));
        // The countdown starts hidden; callers show it through its visibility.
        mTvTime.setVisibility(View.GONE);

        mIcon = new ImageView(mContext);
        mIcon.setImageResource(R.drawable.chat_ephemerality_dialog_file_schedule_fire);
    }

    @Override
    public ImageView getBurnIconView() {
        return mIcon;
    }

    @Override
    public TextView getBurnCountDownView() {
        return mTvTime;
    }

    @Override
    public int getTime() {
        // Parses the countdown text without trimming it. "12" gives 12, while an empty text or a
        // value such as "12s" gives Integer.MAX_VALUE, so an unset countdown reads as the largest
        // possible time.
        String trim = mTvTime.getText().toString();
        if (!TextUtils.isEmpty(trim)) {
            try {
                return Integer.parseInt(trim);
            } catch (NumberFormatException e) {
                return Integer.MAX_VALUE;
            }
        } else {
            return Integer.MAX_VALUE;
        }
    }
}
