/*
 * Lists circles with a checkbox each and keeps the selection inside the MicroblogScope objects
 * themselves. Checkbox changes write isSelected, and getSelectedScopeList reads it back in list
 * order. Tapping anywhere on a row toggles its checkbox, which in turn fires onCheckedChanged.
 * setData copies the given items into the adapter's own list and redraws.
 */
package com.nd.android.weiboui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.R;

import java.util.ArrayList;
import java.util.List;

/**
 *选择圈子列表adapter
 */

public class CircleSelectAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    private List<MicroblogScope> mScopeList = new ArrayList<MicroblogScope>();
   
    /**
     * A null list leaves the adapter empty.
     */
    public void setData(List<MicroblogScope> list){
        mScopeList.clear();
        if (list != null){
            mScopeList.addAll(list);
        }
        
        notifyDataSetChanged();
    }
    
    public List<MicroblogScope> getSelectedScopeList(){
        List<MicroblogScope> selected = new ArrayList<MicroblogScope>();
        for (MicroblogScope item : mScopeList){
            if (item.isSelected){
                selected.add(item);
            }
        }
        
        return selected;
    }
    
    @Override
    public int getCount() {
        return mScopeList.size();
    }

    @Override
    public MicroblogScope getItem(int position) {
        return mScopeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            convertView = View.inflate(parent.getContext(), R.layout.weibo_list_item_circle_select, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_circle_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_circle);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The row's tag is its ViewHolder, which onClick needs in order to reach the checkbox.
        convertView.setOnClickListener(this);
        
        MicroblogScope item = getItem(position);
        holder.nameView.setText(item.scopeName);
        // The tag is set before the listener and setChecked. Any callback that setChecked fires on
        // a recycled row then writes to this row's item, with the value it already holds, and not
        // to the item shown there before.
        holder.checkBox.setTag(item);
        holder.checkBox.setOnCheckedChangeListener(this);
        holder.checkBox.setChecked(item.isSelected);

        return convertView;
    }

    private static class ViewHolder{
        TextView nameView;
        CheckBox checkBox;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MicroblogScope item = (MicroblogScope) buttonView.getTag();
        item.isSelected = isChecked;
    }

    @Override
    public void onClick(View v) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // The toggle goes through setChecked, so onCheckedChanged updates the item; the click
        // handler itself stores nothing.
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
    }

}
