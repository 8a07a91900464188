/*
 * Lists search-history keywords, one row per keyword with a close icon that deletes it. A delete
 * removes the keyword from the adapter's list, refreshes, and tells the listener which position
 * was removed. If the list is then empty, it also calls onClear. setData keeps the given list
 * itself, so deletes change the caller's list too.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史关键字列表：每行一个关键字与删除按钮
 */
public class GoodsSearchAdapter extends BaseAdapter {

    public interface DeleteListener {
        /**
         * 关键字已从列表中移除
         */
        void onDelete(int position);

        /**
         * 最后一个关键字已删除，列表为空
         */
        void onClear();
    }

    private Context mContext;
    private DeleteListener mDeleteListener;
    private List<String> mData = new ArrayList<String>();

    public GoodsSearchAdapter(Context context, DeleteListener deleteListener) {
        mContext = context;
        mDeleteListener = deleteListener;
    }

    public void setData(List<String> data) {
        // Null is replaced by an empty list so that getCount never sees null.
        mData = data == null ? new ArrayList<String>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are built fresh each time and convertView is not reused, so every delete button
        // carries the position it was bound with.
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView keyword = new TextView(mContext);
        keyword.setText(getItem(position));
        // Zero width with weight 1 lets the keyword take all the space left of the icon.
        row.addView(keyword, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageView delete = new ImageView(mContext);
        delete.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the item at the position captured when this row was built.
                mData.remove(position);
                notifyDataSetChanged();
                if (mDeleteListener != null) {
                    // onClear follows onDelete only when a listener is set and the list has become
                    // empty.
                    mDeleteListener.onDelete(position);
                    if (mData.isEmpty()) {
                        mDeleteListener.onClear();
                    }
                }
            }
        });
        row.addView(delete);
        return row;
    }
}
