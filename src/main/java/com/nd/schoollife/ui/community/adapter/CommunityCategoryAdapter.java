/*
 * Renders a paged list of forum sections as rows that show the name, intro, member count, an
 * optional post count and an avatar, and it opens CommunityHomeActivity for a tapped section.
 * Items come from the paging base class through getList(). getView inflates a row or reuses one,
 * keeping its views in a CategoryViewHolder, and bindData fills those views from the item at that
 * position. A click on the row container starts the home screen and passes the section id as the
 * "LONG_TEAM_OR_COMMUNITY_ID" extra.
 */
package com.nd.schoollife.ui.community.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;

import lib.dependency.nd.com.forumui.R;

public class CommunityCategoryAdapter extends CommonPageCtrlAdapter<ForumSectionInfo> {
	private Activity		mActivity;
	private LayoutInflater	mInflater;

	public CommunityCategoryAdapter(Activity ctx, CommonPageInfo page) {
		super(ctx, page);
		mActivity = ctx;
		mInflater = LayoutInflater.from(ctx);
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
	public View getView(int pos, View convertView, ViewGroup parent) {
		CategoryViewHolder holder = null;

		if (convertView == null) {
			holder = new CategoryViewHolder();
			convertView = mInflater.inflate(R.layout.forum_community_category_item, null);
			holder.memberCount = (TextView) convertView.findViewById(R.id.tv_community_subitem_scope_people);
			holder.intro = (TextView) convertView.findViewById(R.id.tv_community_subitem_scope_intro);
			holder.name = (TextView) convertView.findViewById(R.id.tv_community_subitem_scope_name);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_community_subitem_scope_header);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_community_subitem_scope);
			holder.postCount = (TextView) convertView.findViewById(R.id.tv_square_hot_community_post_num);
		}
		else {
			// A reused row already carries the holder that an earlier getView call stored with
			// setTag.
			holder = (CategoryViewHolder) convertView.getTag();
		}

		bindData(pos, holder);
		// The tag is set on fresh rows and reused rows alike, so the next reuse of this view finds
		// its holder.
		convertView.setTag(holder);
		return convertView;
	}

	private void bindData(int pos, CategoryViewHolder holder) {
		final ForumSectionInfo bean = getList().get(pos);
		holder.name.setText(bean.getName());

		holder.intro.setText(bean.getIntro());

		holder.memberCount.setText(String.valueOf(bean.getMemberNum()));

		int postNum = bean.getPostNum();
		// A post count of zero or less hides the label, and a positive one shows it; for example,
		// 5 shows the posts title followed by " 5". Visibility is set in both branches because a
		// reused row may still be hidden from its previous item.
		if (postNum <= 0) {
			holder.postCount.setVisibility(View.GONE);
		}
		else {
			holder.postCount.setVisibility(View.VISIBLE);
			holder.postCount.setText(mActivity.getString(R.string.forum_community_posts_title) + " " + postNum);
		}

		CommunityUtils.showAvatar(bean.getFid(), bean.getImageId(), holder.avatar);

		// Each bind installs a new listener in place of the previous item's listener, so a click
		// opens the section that the row shows now.
		holder.container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mActivity, CommunityHomeActivity.class);
				intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", bean.getId());
				mActivity.startActivity(intent);
			}
		});

	}

	@Override
	protected boolean isDuplicate(ForumSectionInfo object1, ForumSectionInfo object2) {
		// No two sections are reported as duplicates to the paging base class.
		return false;
	}

	static class CategoryViewHolder {
		ImageView			avatar;
		TextView			name;
		TextView			memberCount;
		TextView			intro;
		RelativeLayout		container;
		TextView			postCount;
	}
}
