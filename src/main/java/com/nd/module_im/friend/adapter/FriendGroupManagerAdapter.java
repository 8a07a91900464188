/*
 * Shows friend groups as rows with a name, a check mark on the selected row and, in delete mode, a
 * delete button. Selection is a position stored by setSelected and read back by getSelected;
 * setDeleteMode switches delete mode and redraws the rows. In delete mode the check mark is
 * hidden. The delete button, tagged with its FriendGroup, appears only for groups whose id is not
 * 0.
 */
package com.nd.module_im.friend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;

import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendGroup;

/**
 * 好友分组管理适配器
 */

public class FriendGroupManagerAdapter extends BaseAdapter {
    private Context mContext;
    private boolean mDeleteFlag = false;
    /**
     * -1 means no row is selected. setSelected does not redraw, so a new selection shows only
     * after the next notifyDataSetChanged.
     */
    private int mSelectPos = -1;

    private List<FriendGroup> mFriendGroupList;
    private View.OnClickListener mOnDeleteClickListener;

    public FriendGroupManagerAdapter(Context context) {
        mContext = context;
    }

    public void setDeleteMode(boolean isDeleteOpen) {
        mDeleteFlag = isDeleteOpen;
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        mSelectPos = position;
    }

    public int getSelected() {
        return mSelectPos;
    }

    public void setOnDeleteClickListener(View.OnClickListener listener) {
        mOnDeleteClickListener = listener;
    }

    /**
     * Keeps the caller's list itself and does not notify.
     */
    public void setList(List<FriendGroup> friendGroups) {
        mFriendGroupList = friendGroups;
    }

    @Override
    public int getCount() {
        return mFriendGroupList != null ? mFriendGroupList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0..size-1, or a null list, give null.
        return mFriendGroupList != null && position > -1 && position < mFriendGroupList.size()
                ? mFriendGroupList.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(
                    mContext,
                    R.layout.im_chat_friend_group_manager_item,
                    null);
            holder.mIvSelected = (ImageView) convertView.findViewById(R.id.friend_group_item_selected);
            holder.mTvFriendsGroupName = (TextView) convertView.findViewById(R.id.tv_friends_group_name);
            holder.mIvDeleteFriendGroup = (ImageView) convertView.findViewById(R.id.iv_delete_friend_group);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry leaves the recycled view's old content as it was.
        FriendGroup friendGroup = mFriendGroupList.get(position);
        if (friendGroup != null) {
            holder.mTvFriendsGroupName.setText(friendGroup.getFriendGroupName());

            //设置删除按钮
            if (mDeleteFlag && friendGroup.getFriendGroupId() != 0) {
                // Groups with id 0 never get a delete button, even in delete mode.
                holder.mIvDeleteFriendGroup.setVisibility(View.VISIBLE);
                // The group goes on the tag so the one shared listener knows which group was
                // chosen.
                holder.mIvDeleteFriendGroup.setTag(friendGroup);
                holder.mIvDeleteFriendGroup.setOnClickListener(mOnDeleteClickListener);
            } else {
                holder.mIvDeleteFriendGroup.setVisibility(View.GONE);
            }

            //设置选择状态
            if (!mDeleteFlag && position == mSelectPos) {
                holder.mIvSelected.setImageResource(R.drawable.chat_btn_check_on);
            } else {
                // Resource 0 clears the image, so a recycled row does not keep another row's check
                // mark.
                holder.mIvSelected.setImageResource(0);
            }
        }

        return convertView;
    }

    private static class ViewHolder {
        ImageView mIvSelected;
        TextView mTvFriendsGroupName;
        ImageView mIvDeleteFriendGroup;
    }
}
