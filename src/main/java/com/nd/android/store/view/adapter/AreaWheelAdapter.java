/*
 * A wheel adapter that shows the names of a list of districts, applying an optional pixel text
 * size and text color to each row the base class builds. It keeps its own copy of the list, so
 * later changes to the list passed to setData do not show. An index out of range gives null from
 * getItem and an empty label.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.storesdk.bean.address.DistrictInfo;
import com.nd.social.wheelview.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter for district choices (province, city, county), one name per row.
 */
public class AreaWheelAdapter extends AbstractWheelTextAdapter {
    private final List<DistrictInfo> mData = new ArrayList<DistrictInfo>();
    /**
     * Zero or less keeps the base text size.
     */
    private int mTextSize;
    /**
     * Zero keeps the base text color.
     */
    private int mTextColor;

    public AreaWheelAdapter(Context context) {
        super(context);
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public void setData(List<DistrictInfo> data) {
        // Null data empties the wheel.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
    }

    public void clear() {
        mData.clear();
    }

    /** The district at index, null when there is none. */
    public DistrictInfo getItem(int index) {
        return index >= 0 && index < mData.size() ? mData.get(index) : null;
    }

    @Override
    public int getItemsCount() {
        return mData.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        DistrictInfo info = getItem(index);
        return info != null ? info.getName() : "";
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // The base class builds or recycles the row view, and only TextView rows are styled.
        View view = super.getItem(index, convertView, parent);
        if (view instanceof TextView) {
            // The size is applied in raw pixels, not sp.
            if (mTextSize > 0) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }
            if (mTextColor != 0) {
                ((TextView) view).setTextColor(mTextColor);
            }
        }
        return view;
    }
}
