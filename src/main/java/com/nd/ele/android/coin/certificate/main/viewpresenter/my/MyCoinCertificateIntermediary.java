/*
 * Adapter for current certificates: it keeps the base item layout and applies the My backgrounds,
 * icon, color and a fixed available label.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.my;

import com.nd.ele.android.coin.certificate.data.model.UserCoinCertificate;
import com.nd.ele.android.coin.certificate.main.R;
import com.nd.ele.android.coin.certificate.main.viewpresenter.my.base.BaseCoinCertificateIntermediary;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * Adapter to show{@link UserCoinCertificate} information.
 *
 */
public class MyCoinCertificateIntermediary extends BaseCoinCertificateIntermediary {

    @Override
    protected void populateView(SimpleViewHolder holder, UserCoinCertificate userCoinCertificate) {

        super.populateView(holder, userCoinCertificate);

        holder.mRlLeft.setBackgroundResource(R.drawable.ele_coin_bg_item_my_left);
        holder.mRlRight.setBackgroundResource(R.drawable.ele_coin_bg_item_my_right);

        holder.mIvStatus.setImageResource(R.drawable.ele_coin_ic_coin_certificate_statue_my);
        holder.mTvStatus.setTextColor(AppContextUtil.getColor(R.color.ele_coin_color_19));
        // Every entry shows available without checking its state, unlike the history adapter,
        // which works the label out for each entry.
        holder.mTvStatus.setText(R.string.ele_coin_status_available);
    }
}
