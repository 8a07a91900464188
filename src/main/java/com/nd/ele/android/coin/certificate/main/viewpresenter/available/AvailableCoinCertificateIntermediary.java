/*
 * Supplies rows for RecyclerViewHeaderFooterAdapter. It holds the certificate list, inflates one
 * item layout per row and fills it with the certificate's name and the date part of its use end
 * time. Clicking a row passes that certificate to the listener. setData replaces the list
 * reference, while clearData and addData change the current list in place, so after setData they
 * act on the caller's list.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.available;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.ele.android.coin.certificate.data.model.CoinCertificate;
import com.nd.ele.android.coin.certificate.data.model.UserCoinCertificate;
import com.nd.ele.android.coin.certificate.main.R;
import com.nd.ele.android.coin.certificate.main.util.DateUtil;
import com.nd.ele.android.coin.certificate.main.viewpresenter.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 可用券融合器
 */
public class AvailableCoinCertificateIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<AvailableCoinCertificateIntermediary.SimpleViewHolder> {
    private OnItemListener mItemClickListener;
    private List<UserCoinCertificate> mData;

    public AvailableCoinCertificateIntermediary(OnItemListener itemListener) {
        mItemClickListener = itemListener;
        mData = new ArrayList<>();
    }

    public void setData(List<UserCoinCertificate> data) {
        // The caller's list is kept as is. A null list is allowed for counting and lookup, and it
        // shows as zero rows.
        mData = data;
    }

    public List<UserCoinCertificate> getData() {
        return mData;
    }

    /**
     * This and addData need the current list to be non-null and modifiable.
     */
    public void clearData() {
        mData.clear();
    }

    public void addData(List<UserCoinCertificate> data) {
        mData.addAll(data);
    }

    public static interface OnItemListener {
        public void onItemClick(UserCoinCertificate userCoinCertificate);
    }

    @Override
    public SimpleViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ele_coin_list_item_available, parent, false));
    }

    @Override
    public void populateViewHolder(SimpleViewHolder holder, int position) {
        holder.populateView(getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so a single view type is reported.
        return 0;
    }

    @Override
    public int getItemCount() {
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public UserCoinCertificate getItem(int position) {
        // A position outside the list throws from List.get; the adapter is expected to stay within
        // getItemCount.
        return getData() == null ? null : getData().get(position);
    }


    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvValidityTerm;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvValidityTerm = (TextView) itemView.findViewById(R.id.tv_validity_term);
        }

        public void populateView(final UserCoinCertificate userCoinCertificate) {
            if (userCoinCertificate != null) {
                // The nested certificate must be present, because its name and end time are read
                // without a check.
                CoinCertificate data = userCoinCertificate.getCoinCertificate();
                mTvTitle.setText(data.getName());
                // A full timestamp is cut to its yyyy-MM-dd part; if parsing fails, tipStr is null
                // and is still passed into the validity text.
                String tipStr = DateUtil.formatDate(data.getAllowUseEndTime(), "yyyy-MM-dd");
                mTvValidityTerm.setText(AppContextUtil.getString(R.string.ele_coin_validity_term, tipStr));
                // A new listener is set on every bind and captures the current row's certificate,
                // so recycled views report the right item.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener, taps are ignored.
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(userCoinCertificate);
                        }
                    }
                });

            }

        }
    }
}
