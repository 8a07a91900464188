/*
 * Shows goods two per row in a load-more RecyclerView adapter. getRealItemCount halves the goods
 * count, rounding up, and row n hands the goods at 2n and 2n+1 to one StoreGoodsItemView. setData
 * swaps in the caller's list, addData appends, addPreData prepends and clearRankList empties; each
 * one notifies. onDestroy clears the list and drops it.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;

import java.util.ArrayList;
import java.util.List;

public class StoreGoodsAdapter extends widgets.RecyclerView.LoadMoreAdapter<StoreGoodsAdapter.GoodsViewHolder> {


    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Flat goods list that rows index into in pairs.
     */
    private List<GoodsSummaryInfo> mmapCommodity;

    public StoreGoodsAdapter(Context context) {
        super(context);
        mContext = context;
        mInflater = mInflater.from(mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mmapCommodity != null) {
            mmapCommodity.clear();
            mmapCommodity = null;
        }
    }

    public void setData(List<GoodsSummaryInfo> listCommodity) {
        // Keeps the caller's list reference, so a later addData, addPreData or clearRankList
        // changes that same list.
        mmapCommodity = listCommodity;
        notifyDataSetChanged();
    }

    public void addData(List<GoodsSummaryInfo> listCommodity) {
        if (listCommodity != null) {
            if (mmapCommodity == null) {
                mmapCommodity = new ArrayList<>();
            }
            mmapCommodity.addAll(listCommodity);
            notifyDataSetChanged();
        }
    }

    /**
     * Puts an earlier page above the goods already shown.
     */
    public void addPreData(List<GoodsSummaryInfo> listCommodity) {
        if (listCommodity != null) {
            if (mmapCommodity == null) {
                mmapCommodity = new ArrayList<>();
            }
            mmapCommodity.addAll(0, listCommodity);
            notifyDataSetChanged();
        }
    }

    public void clearRankList() {
        if (mmapCommodity != null) {
            mmapCommodity.clear();
        }
        notifyDataSetChanged();
    }

    public int getCommodityCount() {
        return mmapCommodity != null ? mmapCommodity.size() : 0;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getRealItemViewType(int realItemPosition) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        // One StoreGoodsItemView per row holds both goods cells.
        StoreGoodsItemView item = new StoreGoodsItemView(mContext);
        GoodsViewHolder holder = new GoodsViewHolder(item);
        return holder;
    }

    @Override
    public void onBindRealViewHolder(GoodsViewHolder holder, int position) {
        // Each row shows two goods; the last row of an odd count shows only the left one
        if (position == getRealItemCount() - 1 && mmapCommodity.size() % 2 != 0) {
            // With 5 goods the last row is 2, so it shows index 4 alone and passes null for the
            // right cell.
            holder.goodsItem.setData(mmapCommodity.get(position * 2), null);
        } else {
            holder.goodsItem.setData(mmapCommodity.get(position * 2), mmapCommodity.get(position * 2 + 1));
        }
    }

    @Override
    public int getRealItemCount() {
        // 5 goods give (5+1)/2 = 3 rows; 4 goods give 2.
        return mmapCommodity == null ? 0 : (mmapCommodity.size() + 1) / 2;
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {
        StoreGoodsItemView goodsItem;

        public GoodsViewHolder(View view) {
            super(view);
            goodsItem = (StoreGoodsItemView) view;
        }
    }
}
