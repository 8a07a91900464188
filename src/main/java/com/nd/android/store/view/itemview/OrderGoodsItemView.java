/*
 * Fills one ordered-goods row from an OrderGoodsInfo and its amount list: name, optional attribute
 * line, quantity, a combined price string and a thumbnail. Child views are looked up on each
 * setData call, so the same row can be bound again with new data.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.util.AppUtils;
import com.nd.android.storesdk.bean.order.OrderAmountInfo;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.smartcan.content.CsManager;

import java.util.List;

public class OrderGoodsItemView extends LinearLayout {
    public OrderGoodsItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.store_goods_item_view, this, true);
    }

    public OrderGoodsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.store_goods_item_view, this, true);
    }

    public void setData(OrderGoodsInfo model, List<OrderAmountInfo> amountInfos) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(model.getGoodsName());
        TextView tvDescribe = (TextView) findViewById(R.id.tv_describe);
        // A null or empty attribute hides the description line instead of leaving an empty gap.
        if (TextUtils.isEmpty(model.getGoodsAttribute())) {
            tvDescribe.setVisibility(View.GONE);
        } else {
            tvDescribe.setVisibility(View.VISIBLE);
            tvDescribe.setText(model.getGoodsAttribute());
        }
        TextView tvNumber = (TextView) findViewById(R.id.tv_number);
        tvNumber.setText(getContext().getString(R.string.store_goods_total_count, model.getQuantity()));

        TextView tvPrice = (TextView) findViewById(R.id.tv_price);
        // AppUtils builds one price string from all amount entries, joined with "+".
        tvPrice.setText(AppUtils.getTotalPrice(getContext(), amountInfos, "+"));

        // Loads the thumbnail at the SIZE_160 content-service size into the goods image view.
        AppUtils.displayImage(getContext(), model.getThumbnail(), CsManager.CS_FILE_SIZE.SIZE_160, ((ImageView) findViewById(R.id.iv_goods)));
    }
}
