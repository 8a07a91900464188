// Stand-in for the main component's drag-sort tab adapter: holds the tab items (maps of text,
// image, page ...) shown in one grid, items can be moved between two adapters, and it records
// whether the user changed anything.
package com.nd.component.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DragAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<HashMap<String, Object>> mItems = new ArrayList<HashMap<String, Object>>();
    private boolean mIsShow;
    private boolean mIsChange;
    private int mMaxItemNum = Integer.MAX_VALUE;
    private View mChangeHeightView;
    private int mRowHeight;

    public DragAdapter(Context context, List<HashMap<String, Object>> items) {
        mContext = context;
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public void setIsShow(boolean isShow) {
        mIsShow = isShow;
    }

    public boolean getIsShow() {
        return mIsShow;
    }

    public void setMaxItemNum(int maxItemNum) {
        mMaxItemNum = maxItemNum;
    }

    public void setChangeHeightView(View view, int rowHeight) {
        mChangeHeightView = view;
        mRowHeight = rowHeight;
    }

    public boolean getIsChange() {
        return mIsChange;
    }

    /** Moves an item from position to position inside this grid. */
    public void reorderItems(int from, int to) {
        if (from == to || from < 0 || to < 0 || from >= mItems.size() || to >= mItems.size()) {
            return;
        }
        mItems.add(to, mItems.remove(from));
        mIsChange = true;
        notifyDataSetChanged();
    }

    /** Adds an item dragged in from the other grid; refused when the grid is full. */
    public boolean addItem(HashMap<String, Object> item) {
        if (item == null || mItems.size() >= mMaxItemNum) {
            return false;
        }
        mItems.add(item);
        mIsChange = true;
        notifyDataSetChanged();
        return true;
    }

    /** Removes an item dragged out to the other grid. */
    public HashMap<String, Object> removeItem(int position) {
        if (position < 0 || position >= mItems.size()) {
            return null;
        }
        HashMap<String, Object> item = mItems.remove(position);
        mIsChange = true;
        notifyDataSetChanged();
        return item;
    }

    public void destroy() {
        mItems.clear();
        mChangeHeightView = null;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        Object text = mItems.get(position).get("text");
        tv.setText(text == null ? "" : text.toString());
        return tv;
    }
}
