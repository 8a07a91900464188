/*
 * Supplies the custom action view for the purchase-records menu item. onCreateActionView inflates
 * a layout holding a red-dot hint, and tapping that view hides the dot and opens
 * OrderListActivity. setUnPaidHintVisibility toggles the dot, so it relies on onCreateActionView
 * having run first.
 */
package com.nd.android.store.view.menu;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.store.R;
import com.nd.android.store.view.activity.OrderListActivity;

/**
 * "我的购买" ActionBar 的menu的提供者
 */
public class BuyRecordMenuProvider extends ActionProvider {
    private ImageView mCountHintIv;

    public BuyRecordMenuProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.store_menu_buy_record, null);
        mCountHintIv = (ImageView) v.findViewById(R.id.iv_buy_record_unpaid_hint);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dot is cleared before the order list opens, so after returning no hint shows
                // until setUnPaidHintVisibility(true) is called again.
                mCountHintIv.setVisibility(View.GONE);
                getContext().startActivity(new Intent(getContext(), OrderListActivity.class));
            }
        });
        return v;
    }

    /**
     * 设置ActionBar右上角的小红点的显示
     *
     * @param isShow true:显示,false:不显示
     */
    public void setUnPaidHintVisibility(boolean isShow) {
        mCountHintIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
