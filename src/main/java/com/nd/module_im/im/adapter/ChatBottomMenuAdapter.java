/*
 * Feeds chat bottom-menu entries to an AdapterView, drawing each one as a ChatBottomMenuItemView
 * with its label and icon resource. The slot count is fixed at eight, and slots past the end of
 * the list come out as bare item views.
 */
package com.nd.module_im.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.module_im.im.widget.chat_bottom.ChatBottomMenuItemView;
import com.nd.module_im.viewInterface.chat.bottomMenu.IBottomFunction;

import java.util.List;

public class ChatBottomMenuAdapter extends BaseAdapter {

    private Context mContext;
    private List<IBottomFunction> mAppList;

    public ChatBottomMenuAdapter(Context context, List<IBottomFunction> currentApplist) {
        mContext = context;
        mAppList = currentApplist;
    }

    @Override
    public int getCount() {
        // The count is eight whenever a list is present, whatever its size. With three functions,
        // positions 3 to 7 still reach getView and come back as views with no data set.
        return mAppList == null ? 0 : 8;
    }

    @Override
    public Object getItem(int position) {
        return mAppList != null && position < mAppList.size() ? mAppList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatBottomMenuItemView menuView = (ChatBottomMenuItemView) convertView;
        if (menuView == null) {
            menuView = new ChatBottomMenuItemView(mContext);
        }

        //大于位数返回空View
        if (position >= mAppList.size()) {
            return menuView;
        }

        IBottomFunction app = mAppList.get(position);
        // Entries whose icon resource id is zero are not bound, so the view keeps whatever state
        // it had when created or recycled.
        if (app.getAppResId() != 0) {
            menuView.setData(app.getLabel(mContext), app.getAppResId() );
        }

        return menuView;
    }

}
