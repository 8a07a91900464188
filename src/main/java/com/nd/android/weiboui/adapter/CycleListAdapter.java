/*
 * Shows a list of circles in one of two modes fixed at construction. View mode hides the checkbox
 * and marks selected circles with a background colour; select mode shows a checkbox bound to each
 * circle's isSelected flag. The adapter keeps the list passed to setCycleItemList by reference, so
 * checkbox changes write straight into the caller's MicroblogScope objects, and getCycleItemList
 * returns that same list. Until a list is set, the adapter reports zero rows.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;

import java.util.List;

public class CycleListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "CycleListAdapter";
    
    private Context mContext;
    
    private List<MicroblogScope> mCycleItemList;
    
    private boolean mIsSelectMode = false;

    public CycleListAdapter(Context context, boolean isSelectMode) {
        super();
        mContext = context;
        mIsSelectMode = isSelectMode;
    }
    
    @Override
    public int getCount() {
        return mCycleItemList == null ? 0 : mCycleItemList.size();
    }

    @Override
    public MicroblogScope getItem(int position) {
        // A missing list or an out-of-range position gives null rather than an exception; getView
        // logs that case and returns the row unchanged.
        if (mCycleItemList != null && position >= 0 && position < getCount()) {
            return mCycleItemList.get(position);
        }else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.weibo_view_cycle_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tvCycleName);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cbSelect);
            // Registered once per inflated row; the tag set on each bind decides which item it
            // updates.
            viewHolder.checkBox.setOnCheckedChangeListener(this);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        MicroblogScope item = getItem(position);
        if (item != null) {
            viewHolder.nameView.setText(item.scopeName);
            if (!mIsSelectMode) {//非选择模式， 是查看模式
                if (item.isSelected) {
                    viewHolder.nameView.setBackgroundColor(mContext.getResources().getColor(R.color.weibo_cycle_window_selected));
                }else {
                    viewHolder.nameView.setBackgroundColor(mContext.getResources().getColor(R.color.weibo_cycle_window_default));
                }
                // The view-mode branch never sets the checkbox tag, so only select mode binds
                // checkboxes to items.
                viewHolder.checkBox.setVisibility(View.GONE);
            }else {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                // Set before setChecked so that the change callback setChecked fires on a recycled
                // row updates this item, with the value it already has, rather than the previously
                // bound one.
                viewHolder.checkBox.setTag(item);
                if (item.isSelected) {
                    viewHolder.checkBox.setChecked(true);
                }else {
                    viewHolder.checkBox.setChecked(false);
                }
            }
        }else {
            WeiboLogTool.e(TAG, "getItem position :" + position + " null");
        }

        return convertView;
    }
    
    private static class ViewHolder{
        TextView nameView;
        CheckBox checkBox;
    }

    public List<MicroblogScope> getCycleItemList() {
        return mCycleItemList;
    }

    public void setCycleItemList(List<MicroblogScope> mCycleItemList) {
        // Does not redraw; callers call notifyDataSetChanged after swapping the list.
        this.mCycleItemList = mCycleItemList;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MicroblogScope item = (MicroblogScope) buttonView.getTag();
        item.isSelected = isChecked;
    }
    

}
