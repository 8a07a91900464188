/*
 * Holds two StoreGoodsItem cells from its inflated layout; setData always fills the left cell and
 * fills the right cell only when a second info is given.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nd.android.store.R;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;

public class StoreGoodsItemView extends LinearLayout {


    private Context mContext;

    public StoreGoodsItemView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.store_new_list_commodity_item_view, this, true);

    }

    public void setData(GoodsSummaryInfo info1, GoodsSummaryInfo info2) {

        StoreGoodsItem commodityItem = (StoreGoodsItem) findViewById(R.id.commodity_left_item);
        commodityItem.setData(info1);

        // A null second info hides the right cell with INVISIBLE rather than GONE, so the cell
        // keeps its layout space.
        if (info2 == null) {
            findViewById(R.id.commodity_right_item).setVisibility(INVISIBLE);
        } else {
            findViewById(R.id.commodity_right_item).setVisibility(VISIBLE);
            commodityItem = (StoreGoodsItem) findViewById(R.id.commodity_right_item);
            commodityItem.setData(info2);
        }

    }
}
