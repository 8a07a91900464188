/*
 * List adapter for language choices that tracks one selected LanguageItem and shows a check mark
 * beside it. addDataToFooter appends items to the inherited mData and sets the first selection
 * from the app's stored language type. When no type is stored, it falls back to the item whose
 * type is "default". getView checks the row holding the selected item, onClick moves the selection
 * to the tapped row, and callers read the result through getCurrentLanguageItem.
 */
package com.nd.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.ui.bean.LanguageItem;
import com.sdp.nd.social.settingui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 语言选择列表的适配器
 */
public class LanguageAdapter extends SettingBaseAdapter<LanguageItem> implements View.OnClickListener {

    /**
     * getView compares this by reference, so it must be the same instance held in the data list,
     * not an equal copy.
     */
    private LanguageItem mCurLanguageItem;

    public LanguageAdapter(Context context) {
        super(context);
    }

    @Override
    public void addDataToFooter(List<LanguageItem> data) {
        if (data != null){
            if (mData == null){
                mData = new ArrayList<>();
            }
            mData.addAll(data);
            /* 设置当前的语种 */
            String type = AppFactory.instance().getAppLanguageType();
            for (LanguageItem item : data) {
                if (TextUtils.isEmpty(type) && ("default").equals(item.getType())) {//初始选项为default项
                    mCurLanguageItem = item;
                    break;
                }
                if (!TextUtils.isEmpty(type) && type.equals(item.getType())) { //根据是否记录了语种选择
                    mCurLanguageItem = item;
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            if (convertView == null) {
                // The row is inflated without a parent, so its height is set explicitly from
                // setting_item_height.
                convertView = mInflater.inflate(R.layout.setting_language_item_view, null);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.height = mContext.getResources()
                        .getDimensionPixelOffset(R.dimen.setting_item_height);
                convertView.setLayoutParams(params);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                holder.checkView = (ImageView) convertView.findViewById(R.id.img_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The position is rewritten on each bind, so onClick resolves the row currently shown
            // on a recycled view, not the row the view was first built for.
            holder.position = position;
            LanguageItem item = (LanguageItem) getItem(position);

            holder.titleView.setText(item.getDescription());
            holder.checkView.setVisibility(View.INVISIBLE);
            if (mCurLanguageItem == item) {
                holder.checkView.setVisibility(View.VISIBLE);
            }
            convertView.setOnClickListener(this);
        } catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }

    private class ViewHolder {
        TextView titleView;
        ImageView checkView;
        int position;
    }

    public LanguageItem getCurrentLanguageItem(){
        return mCurLanguageItem;
    }

    @Override
    public void onClick(View v) {
        // Only row views built in getView carry a ViewHolder tag. Redrawing after the change moves
        // the check mark to the tapped item.
        if (v.getTag() != null){
            ViewHolder holder = (ViewHolder) v.getTag();
            LanguageItem item = (LanguageItem) getItem(holder.position);
            mCurLanguageItem = item;
            notifyDataSetChanged();
        }
    }
}
