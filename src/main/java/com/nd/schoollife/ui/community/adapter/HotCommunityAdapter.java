/*
 * Lists popular forum sections from a GhostPageCtrlAdapter page, showing name, intro, avatar,
 * member count in the join area and an optional post count, and opens CommunityHomeActivity for a
 * tapped row. getView inflates a row or reuses one through a HotCommunityViewHolder, and bindData
 * fills it from getList() at that position. getCommunityData returns the list that the rows are
 * drawn from.
 */
package com.nd.schoollife.ui.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.view.widget.pagination.GhostPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.GhostPageInfo;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;

import java.util.List;

import lib.dependency.nd.com.forumui.R;

/**
 * 热门社区适配器
 * 
 */
public class HotCommunityAdapter extends GhostPageCtrlAdapter<ForumSectionInfo> {

    private LayoutInflater mInflater;

    public HotCommunityAdapter(Context context,
            GhostPageInfo gpi) {
        super(context, gpi);
        // mCtx is the context kept by the base class during the super call, so this line has to
        // follow that call.
        mInflater = LayoutInflater.from(mCtx);
    }

    @Override
    protected boolean isDuplicate(ForumSectionInfo object1, ForumSectionInfo object2) {
        return false;
    }

    @Override
    public int getCount() {
        return getList().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HotCommunityViewHolder holder = null;

        if (convertView == null) {
            holder = new HotCommunityViewHolder();
            // The holder is attached as the view tag only after binding, in getView's last steps.
            convertView = mInflater.inflate(
                    R.layout.forum_community_square_hot_community_item, null);
            holder.root = (RelativeLayout) convertView.findViewById(R.id.rl_square_hot_community_item);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_square_hot_community_header);
            holder.name = (TextView) convertView.findViewById(R.id.tv_square_hot_community_name);
            holder.joinLayout = (LinearLayout) convertView.findViewById(R.id.ll_square_hot_community_join);
            holder.connectLayout = (RelativeLayout) convertView.findViewById(R.id.ll_square_hot_community_connect);
            holder.joinText = (TextView) convertView.findViewById(R.id.tv_square_hot_community_join);
            holder.intro = (TextView) convertView
                    .findViewById(R.id.tv_square_hot_community_intro);
            holder.connectText = (TextView) convertView
                    .findViewById(R.id.tv_square_hot_community_connect);
            holder.content = (TextView) convertView
                    .findViewById(R.id.tv_square_hot_community_content);
            holder.postCount = (TextView) convertView
                    .findViewById(R.id.tv_square_hot_community_post_num);
        } else {
            holder = (HotCommunityViewHolder) convertView.getTag();
        }

        bindData(position, holder);
        convertView.setTag(holder);
        return convertView;
    }

    private void bindData(int position, HotCommunityViewHolder holder) {
        final ForumSectionInfo bean = getList().get(position);

        holder.name.setText(bean.getName());
        holder.intro.setText(bean.getIntro());

        CommunityUtils.showAvatar(bean.getFid(), bean.getImageId(), holder.avatar);

        // The join area is shown and the connect area hidden on every bind, so a reused row never
        // keeps another item's layout state.
        holder.joinLayout.setVisibility(View.VISIBLE);
        holder.connectLayout.setVisibility(View.GONE);

        // The member count is shown as its decimal text; for example, 12 becomes "12".
        if (!TextUtils.isEmpty(bean.getMemberNum() + "")) {
            holder.joinText.setText(bean.getMemberNum() + "");
        }
        // A new listener is set on each bind, so the tap opens the section that the row currently
        // shows.
        holder.root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCtx, CommunityHomeActivity.class);
                intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", bean.getId());
                mCtx.startActivity(intent);
            }
        });
        // Only a count of exactly zero hides the label. Any other value, including a negative one,
        // is shown after the search post label; for example, 8 shows the label followed by " 8".
        if (bean.getPostNum() == 0) {
            holder.postCount.setVisibility(View.GONE);
        } else {
            holder.postCount.setVisibility(View.VISIBLE);
            holder.postCount.setText(mCtx.getString(R.string.forum_str_square_search_item_post_type) + " "
                    + bean.getPostNum());
        }
    }

    private static class HotCommunityViewHolder {
        RelativeLayout root;
        LinearLayout joinLayout;
        RelativeLayout connectLayout;
        TextView joinText;
        ImageView avatar;
        TextView name;
        TextView intro;
        TextView connectText;
        TextView content;
        TextView postCount;
    }

    /**
     * Returns the same list that getList() returns to the row binding.
     */
    public List<ForumSectionInfo> getCommunityData() {
        return getList();
    }
}
