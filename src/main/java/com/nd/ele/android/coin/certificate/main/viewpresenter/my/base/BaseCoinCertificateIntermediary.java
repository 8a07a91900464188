/*
 * Supplies rows to RecyclerViewHeaderFooterAdapter for a certificate list. It owns the row list,
 * inflates the same row layout for every position, and binds the certificate name and its end date
 * formatted as yyyy-MM-dd. populateView is protected so subclasses can extend the binding with
 * status visuals. Callers change the data with setData or addData and must then notify the adapter
 * themselves.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.my.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
 * 我的证件列表的行：证件名与有效期；左右底图、状态图标与状态文字由子类（当前 / 历史）填
 */
public abstract class BaseCoinCertificateIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<BaseCoinCertificateIntermediary.SimpleViewHolder> {

    /**
     * Never null, because setData swaps in a fresh copy and later changes to the caller's list do
     * not reach the rows.
     */
    private List<UserCoinCertificate> mData = new ArrayList<>();

    public void setData(List<UserCoinCertificate> data) {
        mData = data == null ? new ArrayList<UserCoinCertificate>() : new ArrayList<>(data);
    }

    public void addData(List<UserCoinCertificate> data) {
        // Appends in place; a null list makes addAll throw NullPointerException.
        mData.addAll(data);
    }

    @Override
    public SimpleViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ele_coin_list_item_my, parent, false));
    }

    @Override
    public void populateViewHolder(SimpleViewHolder holder, int position) {
        populateView(holder, getItem(position));
    }

    protected void populateView(SimpleViewHolder holder, UserCoinCertificate userCoinCertificate) {
        CoinCertificate coinCertificate = userCoinCertificate.getCoinCertificate();
        // When the certificate is null, the title and validity views are left untouched.
        if (coinCertificate != null) {
            holder.mTvTitle.setText(coinCertificate.getName());
            String endDate = DateUtil.formatDate(coinCertificate.getAllowUseEndTime(), "yyyy-MM-dd");
            holder.mTvValidityTerm.setText(AppContextUtil.getString(R.string.ele_coin_validity_term, endDate));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so every holder comes from the same layout.
        return 0;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public UserCoinCertificate getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return mData.get(position);
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does not search the
     * view tree again. The left, right and status views are for subclasses to fill.
     */
    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mRlLeft;
        public RelativeLayout mRlRight;
        public ImageView mIvStatus;
        public TextView mTvStatus;
        public TextView mTvTitle;
        public TextView mTvValidityTerm;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            mRlLeft = (RelativeLayout) itemView.findViewById(R.id.rl_left);
            mRlRight = (RelativeLayout) itemView.findViewById(R.id.rl_right);
            mIvStatus = (ImageView) itemView.findViewById(R.id.iv_status);
            mTvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvValidityTerm = (TextView) itemView.findViewById(R.id.tv_validity_term);
        }
    }
}
