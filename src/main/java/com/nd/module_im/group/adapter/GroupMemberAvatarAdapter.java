/*
 * Feeds a strip of up to eight member avatars. When there are more than eight members, the last
 * cell shows a "more" icon instead of an avatar. Each cell keeps its ImageView as the view tag for
 * reuse.
 */
package com.nd.module_im.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;

import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 群成员头像列表适配器
 */
public class GroupMemberAvatarAdapter extends BaseAdapter {
    private Context mContext;// 上下文对象
    private List<GroupMember> mGroupMembers;

    public GroupMemberAvatarAdapter(Context context, List<GroupMember> groupMembers) {
        super();
        mContext = context;
        mGroupMembers = groupMembers;
    }

    @Override
    public int getCount() {
        // With 10 members this returns 8; positions 0 to 6 show avatars and position 7 the more
        // icon. With exactly 8 members, all eight cells show avatars.
        if (mGroupMembers.size() <= 8) {
            return mGroupMembers.size();
        } else {
            return 8;
        }
    }

    @Override
    public Object getItem(int position) {
        return mGroupMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @param convertView 可复用的列表项布局
     * @param parent 父布局
     * @return View 显示头像列表
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The view tag holds the ImageView itself rather than a holder object.
        ImageView mIvGroupMemberHeadImage;
        if (convertView == null) {// 如果当前项布局为空，创建View重用
            convertView =
                    LayoutInflater.from(mContext).inflate(
                            R.layout.im_chat_item_memberavatar, null);
            mIvGroupMemberHeadImage =
                    (ImageView) convertView
                            .findViewById(R.id.memberavataritem_avatar);// 初始化当前项的群组用户头像
            convertView.setTag(mIvGroupMemberHeadImage);
        } else {
            mIvGroupMemberHeadImage = (ImageView) convertView.getTag();
        }
        GroupMember groupMember = mGroupMembers.get(position);
        if (position >= 7 && mGroupMembers.size() > 8) {// 成员超过8人时最后一格显示“更多”图标
            mIvGroupMemberHeadImage.setImageResource(R.drawable.chat_members_more);
        } else {
            // Rebinding on every call resets a recycled cell that previously showed the more icon.
            AvatarManger.instance.displayAvatar(MessageEntity.PERSON,groupMember.getUri(), mIvGroupMemberHeadImage,true);
        }
        return convertView;
    }

}
