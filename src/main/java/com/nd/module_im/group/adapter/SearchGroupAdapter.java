/*
 * Shows group search results as RecyclerView rows. Each row highlights the search key in the group
 * name, shows member count and introduction from the group's detail map when present, and opens a
 * group detail screen on tap. setGroups replaces the adapter's own list and addGroups appends to
 * it. Both also replace the key used for highlighting and refresh the whole list, so rows bound
 * later read both the current list and the current key.
 */
package com.nd.module_im.group.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.group.activity.SearchGroupDetailActivity;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 搜索群聊结果的适配器
 */

public class SearchGroupAdapter extends RecyclerView.Adapter<SearchGroupAdapter.GroupVH> {
    /**
     * Never reassigned: the setters clear and fill this list rather than replacing it, so it is
     * never null and is owned by the adapter rather than shared with the caller's list.
     */
    private List<Group> mGroups = new ArrayList<>();
    /**
     * May be null or empty, in which case names are shown without highlighting.
     */
    private String mKey;

    public SearchGroupAdapter(String key, List<Group> pGroups) {
        setGroups(key, pGroups);
    }

    public List<Group> getGroups() {
        return mGroups;
    }

    /**
     * Appends to the current results. The key is replaced and the list refreshed even when pGroups
     * is null or empty.
     */
    public void addGroups(String key, List<Group> pGroups) {
        mKey = key;
        if(pGroups != null && pGroups.size() > 0) {
            mGroups.addAll(pGroups);
        }
        notifyDataSetChanged();
    }

    public void setGroups(String key, List<Group> pGroups) {
        mKey = key;
        mGroups.clear();
        if (pGroups != null && pGroups.size() > 0) {
            mGroups.addAll(pGroups);
        }
        notifyDataSetChanged();
    }

    @Override
    public GroupVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = StyleUtils.getThemeInflater(parent.getContext(), R.style.im_chat_IMModuleTheme).inflate(R.layout.im_chat_search_group_list_item, parent, false);
        GroupVH gvh = new GroupVH(view);
        return gvh;
    }

    @Override
    public void onBindViewHolder(final GroupVH holder, final int position) {
        // Skips a position past the end of the list instead of throwing.
        if (mGroups == null || mGroups.size() <= position) {
            return;
        }

        Group group = mGroups.get(position);
        if(group == null) {
            return;
        }

        String groupName = group.getGroupName();
        if(!TextUtils.isEmpty(mKey) && groupName.toUpperCase().contains(mKey.toUpperCase())) {
            SpannableString span = new SpannableString(groupName);
            int color = holder.itemView.getContext().getResources().getColor(R.color.im_chat_search_group_key_span_color);
            // The match is case-insensitive and only the first occurrence is coloured. For
            // example, name "Team Alpha" with key "alp": "TEAM ALPHA".indexOf("ALP") is 5, end is
            // 8, so "Alp" is coloured.
            int start = groupName.toUpperCase().indexOf(mKey.toUpperCase());
            int end = start + mKey.length();
            span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTvName.setText(GroupUtil.getGroupNameWithTag(span, group));
        } else {
            holder.mTvName.setText(GroupUtil.getGroupNameWithTag(group));
        }


        if (group.getGroupDetail() != null) { //GroupDetail不为null的情况下展示群详情内容
            Map<String, Object> detail = group.getGroupDetail();
            // Both branches set visibility because holders are recycled; otherwise a row without a
            // count would keep a previous row's count visible.
            if (detail.containsKey("member_num")) {
                // The value under "member_num" is cast to int, so it is expected to be an Integer.
                int memberCount = (int) detail.get("member_num");
                String memberCountStr = holder.itemView.getContext()
                        .getString(R.string.im_chat_group_member_count_display, memberCount);
                holder.mTvMemberCount.setText(memberCountStr);
                holder.mTvMemberCount.setVisibility(View.VISIBLE);
            }else {
                holder.mTvMemberCount.setVisibility(View.GONE);
            }
            // The introduction is shown only when it is present and non-empty.
            if (detail.containsKey("introduction") && !TextUtils.isEmpty((String) detail.get("introduction"))) {
                holder.mTvIntro.setText((String) detail.get("introduction"));
                holder.mTvIntro.setVisibility(View.VISIBLE);
            } else {
                holder.mTvIntro.setVisibility(View.GONE);
            }
        }else { //GroupDetail为null时隐藏群人数和群介绍
            holder.mTvMemberCount.setVisibility(View.GONE);
            holder.mTvIntro.setVisibility(View.GONE);
        }

        // The avatar is looked up by the group id as a string, in the group entity category.
        AvatarManger.instance.displayAvatar(MessageEntity.GROUP, String.valueOf(group.getGid()), holder.mIvAvatar, true);

        // A new listener is set on each bind, replacing the one from the row's previous group.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.itemView.getContext(), SearchGroupDetailActivity.class);
                // Reads the group by the holder's current adapter position, so a list changed
                // after binding is read at the row's present place.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION || pos >= mGroups.size()) {
                    return;
                }
                intent.putExtra("KEY_GID", mGroups.get(pos).getGid());
                holder.itemView.getContext().startActivity(intent);
            }
        });

    }

    /**
     * The id equals the position, so a row's id changes whenever rows before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mGroups.size();
    }

    /**
     * Looks up the row's four views once per inflated row so that binding does not search the view
     * tree again.
     */
    public static class GroupVH extends RecyclerView.ViewHolder {
        ImageView mIvAvatar;
        TextView mTvName;
        TextView mTvMemberCount;
        TextView mTvIntro;

        public GroupVH(View itemView) {
            super(itemView);
            mIvAvatar = (ImageView) itemView.findViewById(R.id.chat_search_group_result_head_image);
            mTvName = (TextView) itemView.findViewById(R.id.chat_search_group_result_name);
            mTvMemberCount = (TextView) itemView.findViewById(R.id.chat_search_group_member_count);
            mTvIntro = (TextView) itemView.findViewById(R.id.chat_search_group_intro);
        }
    }
}
