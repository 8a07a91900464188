/*
 * Wheel adapter with a fixed five rows, each showing the same literal text whatever the index.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;

import com.nd.social.wheelview.wheel.adapter.AbstractWheelTextAdapter;

public class DateAdapter extends AbstractWheelTextAdapter {
    public DateAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getItemText(int i) {
        return "dffeff";
    }

    @Override
    public int getItemsCount() {
        return 5;
    }
}
