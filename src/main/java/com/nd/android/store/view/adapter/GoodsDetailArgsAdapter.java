/*
 * An expandable list for choosing product attributes. Each group is an attribute name, and its
 * children are that attribute's values, looked up by name in the children map. The selection is
 * kept per group in mSelected, at most one value each. A click toggles the value, refreshes the
 * list and reports the new state to the listener. A value is disabled when the disabled list holds
 * the text name, comma, value. setDatas replaces all three inputs and clears the selection;
 * setDisabledGroupChildList changes only the disabled pairs.
 */
package com.nd.android.store.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品规格选择：组为属性名，子项为属性值；每组至多选中一个值，禁用的"属性名,属性值"不可选
 */
public class GoodsDetailArgsAdapter extends BaseExpandableListAdapter {

    public interface OnAttrItemClickListener {
        /**
         * @param isChecked 点击后是否为选中
         * @param catalog   属性名
         * @param attr      属性值
         */
        void onAttrItemClick(boolean isChecked, String catalog, String attr);
    }

    private List<String> mGroups = new ArrayList<String>();
    private Map<String, List<String>> mChildren = new HashMap<String, List<String>>();
    /**
     * Entries are "name,value" strings; null disables nothing.
     */
    private List<String> mDisabled = new ArrayList<String>();
    /**
     * Maps an attribute name to its chosen value. A name with no entry has nothing chosen.
     */
    private final Map<String, String> mSelected = new HashMap<String, String>();
    private OnAttrItemClickListener mListener;

    public void setDatas(List<String> groups, Map<String, List<String>> children, List<String> disabled) {
        // The lists and the map are stored as given, not copied.
        mGroups = groups;
        mChildren = children;
        mDisabled = disabled;
        mSelected.clear();
        notifyDataSetChanged();
    }

    public void setDisabledGroupChildList(List<String> disabled) {
        mDisabled = disabled;
        notifyDataSetChanged();
    }

    public void setOnAttrItemClickListener(OnAttrItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no children entry shows zero values.
        List<String> children = mChildren.get(getGroup(groupPosition));
        return children == null ? 0 : children.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        // Expects the group to have a children list, so call it only within the count from
        // getChildrenCount.
        return mChildren.get(getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView name = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        name.setText(getGroup(groupPosition));
        return name;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        final String catalog = getGroup(groupPosition);
        final String attr = getChild(groupPosition, childPosition);
        // A new CheckedTextView is built on every call and convertView is never reused, so each
        // click listener always matches this row's name and value.
        CheckedTextView value = new CheckedTextView(parent.getContext());
        value.setText(attr);
        value.setChecked(attr.equals(mSelected.get(catalog)));
        // For example, name "Color" with value "Red" is disabled when the list holds "Color,Red".
        value.setEnabled(mDisabled == null || !mDisabled.contains(catalog + "," + attr));
        value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks on disabled values.
                if (!v.isEnabled()) {
                    return;
                }
                // For example, with Red chosen for Color, clicking Red removes it and reports
                // false, while clicking Blue replaces Red with Blue and reports true.
                boolean checked = !attr.equals(mSelected.get(catalog));
                if (checked) {
                    mSelected.put(catalog, attr);
                } else {
                    mSelected.remove(catalog);
                }
                // The refresh redraws every row, so the value previously chosen in the group shows
                // unchecked.
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onAttrItemClick(checked, catalog, attr);
                }
            }
        });
        return value;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
