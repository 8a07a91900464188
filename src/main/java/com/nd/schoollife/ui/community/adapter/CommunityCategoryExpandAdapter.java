/*
 * Shows a two-level category tree of top categories and their children, where each row holds an
 * ExRadioButton registered in one shared ExRadioGroup. getGroupView and getChildView set each
 * button's title and tag it with its category id. getCheckedId reads the group's checked button to
 * remember the selected id, and row binding compares against that id to restore the check on
 * reused buttons. The expand icon on each group row passes its group position to an
 * OnClickExpandListener set by the caller.
 */
package com.nd.schoollife.ui.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.nd.android.forum.bean.section.ForumCategoryInfo;
import com.nd.android.forum.bean.section.ForumCategoryList;
import com.nd.schoollife.common.utils.ui.LogUtil;
import com.nd.schoollife.ui.team.view.ExRadioButton;
import com.nd.schoollife.ui.team.view.ExRadioGroup;

import lib.dependency.nd.com.forumui.R;

public class CommunityCategoryExpandAdapter extends BaseExpandableListAdapter implements View.OnClickListener{

    private Context mContext;
    private LayoutInflater mInflater;

    private ForumCategoryList mList;
    
    /**
     * Stays true until group 0 is first bound, which checks that group by default and then clears
     * the flag. Callers can set it back to true to repeat the default.
     */
    public  boolean initSelect = true;
    /**
     * Each button is added to this group once, when its row is inflated, and reused rows are not
     * added again.
     */
    public ExRadioGroup communityTypeRadioGroup = new ExRadioGroup();
    /** The checked category's id, kept while its row is reused for another category. */
    private String mCheckedId;
    
    public CommunityCategoryExpandAdapter(Context context, ForumCategoryList list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
    }
    
    private OnClickExpandListener mListener;
    public void setOnClickExpandListener(OnClickExpandListener listener){
    	mListener = listener;
    }
    
    @Override
    public int getGroupCount() {
        int size = 0;
        // A null list or a null item list yields zero groups.
        if(mList != null && mList.getItems() != null){
            LogUtil.d("getGroupCount", "size:"+mList.getItems().size());
            size = mList.getItems().size();
        }
        return size;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int size = 0;
        // A null at any step of the path to this group's children yields zero children.
        if(mList != null && mList.getItems() != null && mList.getItems().get(groupPosition) != null && mList.getItems().get(groupPosition).getChildren() != null){
            LogUtil.d("getChildrenCount", "size:"+mList.getItems().get(groupPosition).getChildren().size());
            size = mList.getItems().get(groupPosition).getChildren().size();
        }
        
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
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
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        LogUtil.d("getGroupView", "groupPosition:" + groupPosition);
        CategoryExpandViewHolder holder = null;
        
        if (convertView == null) {
            holder = new CategoryExpandViewHolder();
            convertView = mInflater.inflate(R.layout.forum_category_item, null);
            holder.expandIcon = (ImageView)convertView.findViewById(R.id.ivExp);
            holder.expandIcon.setOnClickListener(this);
            holder.radioButton = (ExRadioButton)convertView.findViewById(R.id.rbSelect);
            holder.radioButton.init();
            holder.radioButton.setCheckImgResId(R.drawable.forum_btn_create_team_team_type_checked);
            communityTypeRadioGroup.addExRadioButton(holder.radioButton);
            convertView.setTag(holder);
        }
        else {
            holder = (CategoryExpandViewHolder) convertView.getTag();
        }
        
        if(isExpanded){
        	holder.expandIcon.setImageResource(R.drawable.forum_expand);
        }else{
        	 holder.expandIcon.setImageResource(R.drawable.forum_next_to);
        }
        
        ForumCategoryInfo info = mList.getItems().get(groupPosition);
        // The button's tag carries the category id, which lets a checked button map back to its
        // category. A reused button is checked only when it now shows the checked category.
        String checkedId = getCheckedId();
        // checkedId was read before this retag, so if this button was the checked one, its
        // previous category's id is already kept in mCheckedId and is not lost.
        holder.radioButton.setTag(info.getId());
        holder.radioButton.setCheck(info.getId().equals(checkedId));
        holder.radioButton.setTitle(info.getName());
        holder.expandIcon.setTag(groupPosition);

        // Runs after the id comparison and overrides it once. Later bindings of group 0 follow
        // only the remembered id.
        if(initSelect&&groupPosition==0){
        	holder.radioButton.setCheck(true);
        	initSelect = false;
        }
        
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        CategoryExpandViewHolder holder = null;
        
        if (convertView == null) {
            holder = new CategoryExpandViewHolder();
            convertView = mInflater.inflate(R.layout.forum_category_child_item, null);
            holder.radioButton = (ExRadioButton)convertView.findViewById(R.id.rbSelect);
            holder.radioButton.init();
            holder.radioButton.setCheckImgResId(R.drawable.forum_btn_create_team_team_type_checked);
            communityTypeRadioGroup.addExRadioButton(holder.radioButton);
            convertView.setTag(holder);
        }
        else {
            holder = (CategoryExpandViewHolder) convertView.getTag();
        }
        
        // Relies on the same non-null path that getChildrenCount checked before it reported
        // children for this group.
        ForumCategoryInfo info = mList.getItems().get(groupPosition).getChildren().get(childPosition);
        // Read before setTag below, for the same reason as in getGroupView. The checked button's
        // old category id is recorded before the button takes a new one.
        String checkedId = getCheckedId();
        holder.radioButton.setTitle(info.getName());
        holder.radioButton.setTag(info.getId());
        holder.radioButton.setCheck(info.getId().equals(checkedId));
        
        return convertView;
    }

    /**
     * The checked category's id, or null when none is checked; it stays known after the checked
     * button's row is reused for another category.
     */
    public String getCheckedId() {
        // Updates mCheckedId only when a button is checked, and otherwise returns the last known
        // id. For example, if category A is checked and its row is reused for B, this first stores
        // A's id, and then B's button is unchecked because B's id differs.
        ExRadioButton checked = communityTypeRadioGroup.getCheckButton();
        if (checked != null && checked.getCheck()) {
            mCheckedId = (String) checked.getTag();
        }
        return mCheckedId;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
    class CategoryExpandViewHolder{
    	public ImageView expandIcon;
    	public ExRadioButton radioButton;
    }

    @Override
    public void onClick(View v) {
    	if(mListener!=null){
    		// The tag is the Integer group position set during getGroupView.
    		mListener.clickExpandButton((Integer)v.getTag());
    	}
    }
    
    public interface OnClickExpandListener{
    	public void clickExpandButton(int pos);
    }

}
