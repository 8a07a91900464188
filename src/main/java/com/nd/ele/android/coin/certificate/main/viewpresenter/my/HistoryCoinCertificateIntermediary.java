/*
 * Adapter for past certificates: it keeps the base item layout, switches to history backgrounds,
 * icon and color, and derives the status text for each entry.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.my;

import com.nd.ele.android.coin.certificate.data.model.CoinCertificate;
import com.nd.ele.android.coin.certificate.data.model.UserCoinCertificate;
import com.nd.ele.android.coin.certificate.main.R;
import com.nd.ele.android.coin.certificate.main.util.DateUtil;
import com.nd.ele.android.coin.certificate.main.viewpresenter.my.base.BaseCoinCertificateIntermediary;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * Adapter to show{@link UserCoinCertificate} information.
 *
 */
public class HistoryCoinCertificateIntermediary extends BaseCoinCertificateIntermediary {

    @Override
    protected void populateView(SimpleViewHolder holder, UserCoinCertificate userCoinCertificate) {

        // The base fills the shared fields first; the lines below then override only the look and
        // the status.
        super.populateView(holder, userCoinCertificate);

        holder.mRlLeft.setBackgroundResource(R.drawable.ele_coin_bg_item_history_left);
        holder.mRlRight.setBackgroundResource(R.drawable.ele_coin_bg_item_history_right);

        holder.mIvStatus.setImageResource(R.drawable.ele_coin_ic_coin_certificate_statue_history);
        holder.mTvStatus.setTextColor(AppContextUtil.getColor(R.color.ele_coin_color_5));
        holder.mTvStatus.setText(getCoinCertificateStatus(userCoinCertificate));
    }

    private String getCoinCertificateStatus(UserCoinCertificate userCoinCertificate) {
        // status stays null when the certificate is missing or no rule matches, and TextView shows
        // an empty label for null.
        String status = null;
        CoinCertificate coinCertificate = userCoinCertificate.getCoinCertificate();
        if (coinCertificate == null) {
            Ln.e("coinCertificate is null.");
        } else {
            // The certificate's own use status is checked before the user's, so status 1 here
            // reads as invalid even if the user also used it.
            if (coinCertificate.getUseStatus() == 1) {
                status = AppContextUtil.getString(R.string.ele_coin_status_invalid);
            } else {
                if (userCoinCertificate.getUseStatus() == 1) {
                    status = AppContextUtil.getString(R.string.ele_coin_status_use);
                } else {
                    // Compares server time, not device time, to the certificate's end time; for
                    // example, a server time of 1000 against an end of 900 gives overdue, while
                    // 900 against 900 is not overdue and falls through.
                    long systemTime = DateUtil.formatLong(userCoinCertificate.getServerTime());
                    long expiredTime = DateUtil.formatLong(coinCertificate.getAllowUseEndTime());
                    if (systemTime > expiredTime) {
                        status = AppContextUtil.getString(R.string.ele_coin_status_overdue);
                    } else {
                        // Reached when the entry is neither invalid, used nor past its end, which
                        // the history list does not expect.
                        Ln.e("coinCertificate status invalid.");
                    }
                }
            }
        }
        return status;
    }
}
