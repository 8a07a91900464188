/*
 * Lists district names in a BaseAdapter, one TextView per DistrictInfo. setData replaces the list,
 * turning null into an empty list, and notifies. getData returns the live list and creates it if
 * absent, so changes made through it are not notified.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.storesdk.bean.address.DistrictInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressAdapter extends BaseAdapter {
    private Context mContext;
    private List<DistrictInfo> mData;

    public SelectAddressAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public int getCount() {
        // A null list counts as empty.
        return mData != null ? mData.size() : 0;
    }

    public List<DistrictInfo> getData() {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        return mData;
    }

    @Override
    public DistrictInfo getItem(int i) {
        // Returns null for an empty list or a negative index.
        if (mData != null && mData.size() > 0 && i >= 0) {
            return mData.get(i);
        }
        return null;
    }


    public void setData(List<DistrictInfo> data) {
        if (data == null) {
            mData = new ArrayList<>();
        } else {
            mData = data;
        }

        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, or 0 when there is no list.
        return mData != null ? i : 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AddressViewHolder addressViewHolder = null;
        // Inflates once per new view and stores the holder in its tag; a recycled view reuses that
        // holder. With a null root, the inflated row takes no layout params from the parent.
        if (view == null) {
            addressViewHolder = new AddressViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.store_select_address_adapter,null);
            addressViewHolder.nameText = (TextView) view.findViewById(R.id.txt_name);
            view.setTag(addressViewHolder);
        }else {
            addressViewHolder = (AddressViewHolder) view.getTag();
        }
        DistrictInfo item = getItem(i);
        addressViewHolder.nameText.setText(item.getName());
        return view;
    }
    private class AddressViewHolder {
        TextView nameText;
    }
}
