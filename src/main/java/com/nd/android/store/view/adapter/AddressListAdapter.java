/*
 * A BaseAdapter over the receipt addresses shown in a list, with one chosen address tracked by its
 * id. Each row is an AddressListItem built with the shared callback and filled from the address at
 * its position. Edits arrive by id: updateData replaces matching entries, setDefaultAddress marks
 * the matching id as default and all others as not, and removeData also clears the choice when the
 * chosen address goes. The chosen address is looked up by id on demand, so it reflects the current
 * list.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.store.view.itemview.AddressListItem;
import com.nd.android.store.view.userInterface.IOperateMallAddressCallBack;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表Adapter：每行一个AddressListItem，记住选中的地址
 */
public class AddressListAdapter extends BaseAdapter {
    private Context mContext;
    private IOperateMallAddressCallBack mCallBack;
    private List<ReceiptAddressInfo> mAddresses = new ArrayList<ReceiptAddressInfo>();
    /**
     * The id of the chosen address, or null. After clearData it can match nothing, and
     * getCurChosenAddress then returns null.
     */
    private String mChosenId;

    public AddressListAdapter(Context context, IOperateMallAddressCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    public void addData(List<ReceiptAddressInfo> addresses) {
        mAddresses.addAll(addresses);
        notifyDataSetChanged();
    }

    public void clearData() {
        mAddresses.clear();
        notifyDataSetChanged();
    }

    public void updateData(ReceiptAddressInfo address) {
        if (address == null) {
            return;
        }
        for (int i = 0; i < mAddresses.size(); i++) {
            // Every entry with the same id is replaced, not only the first.
            if (mAddresses.get(i).getId().equals(address.getId())) {
                mAddresses.set(i, address);
            }
        }
        // A default flag of 1 on the incoming address clears the flag on every other entry.
        if (address.getIsDefault() == 1) {
            setDefaultAddress(address.getId());
        }
        notifyDataSetChanged();
    }

    public void removeData(String id) {
        ReceiptAddressInfo address = getItemById(id);
        if (address != null) {
            mAddresses.remove(address);
            // Clears the choice when the chosen address is the one removed, so no stale id is left
            // behind.
            if (id.equals(mChosenId)) {
                mChosenId = null;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 设为默认地址：其余地址取消默认
     */
    public void setDefaultAddress(String id) {
        for (ReceiptAddressInfo address : mAddresses) {
            // An id that matches nothing leaves every address non-default.
            address.setIsDefault(address.getId().equals(id) ? 1 : 0);
        }
        notifyDataSetChanged();
    }

    public ReceiptAddressInfo getItemById(String id) {
        for (ReceiptAddressInfo address : mAddresses) {
            if (address.getId().equals(id)) {
                return address;
            }
        }
        return null;
    }

    public void chooseAddress(String id) {
        mChosenId = id;
        notifyDataSetChanged();
    }

    public ReceiptAddressInfo getCurChosenAddress() {
        return mChosenId == null ? null : getItemById(mChosenId);
    }

    public int getAddressCount() {
        return mAddresses.size();
    }

    public void onDestroy() {
        mAddresses.clear();
        // After this, any new rows are built with a null callback.
        mCallBack = null;
    }

    @Override
    public int getCount() {
        return mAddresses.size();
    }

    @Override
    public ReceiptAddressInfo getItem(int position) {
        return mAddresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is an AddressListItem; otherwise a new one is
        // created.
        AddressListItem item = convertView instanceof AddressListItem ? (AddressListItem) convertView
                : new AddressListItem(mContext, mCallBack);
        item.setData(getItem(position));
        return item;
    }
}
