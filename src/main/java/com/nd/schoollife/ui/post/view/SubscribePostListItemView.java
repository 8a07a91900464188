/*
 * Builds a post-list row in code as three stacked TextViews and refills them for each post it is
 * bound to, so one view can be reused across adapter positions. fillValue stores the post in
 * mPost, and the click listener set in the constructor reads that field at tap time to start
 * PostDetailActivity with the post id. The two flags fixed at construction decide which parts
 * appear on the info line.
 */
package com.nd.schoollife.ui.post.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;

import lib.dependency.nd.com.forumui.R;

/**
 * A row of a post list: the author, the post's text, its section (unless hidden), its top and
 * recommended marks (when the list shows them) and its reply count; a tap opens the post.
 */
public class SubscribePostListItemView extends LinearLayout {
    private final Activity mActivity;
    private final boolean mHideForumInfo;
    private final boolean mShowTopAndRecommend;
    private final TextView mAuthor;
    private final TextView mContent;
    private final TextView mInfo;
    private PostInfoBean mPost;

    public SubscribePostListItemView(Activity activity, boolean hideForumInfo, boolean showTopAndRecommend) {
        super(activity);
        mActivity = activity;
        mHideForumInfo = hideForumInfo;
        mShowTopAndRecommend = showTopAndRecommend;
        setOrientation(VERTICAL);
        mAuthor = new TextView(activity);
        mContent = new TextView(activity);
        mInfo = new TextView(activity);
        addView(mAuthor);
        addView(mContent);
        addView(mInfo);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a row with no post or no post id opens nothing.
                if (mPost != null && mPost.getPostId() != null) {
                    mActivity.startActivity(new Intent(mActivity, PostDetailActivity.class)
                            .putExtra("INT_POST_ID", mPost.getPostId()));
                }
            }
        });
    }

    public void fillValue(int position, PostInfoBean post) {
        mPost = post;
        // A null post clears the row: the author, the text and the info line all become empty.
        ForumPostInfo main = post == null ? null : post.getMainPost();
        mAuthor.setText(post == null || post.getUser() == null ? "" : UserHelper.getUserDisplayName(post.getUser()));
        mContent.setText(main == null ? "" : main.getContent());
        // The info line is built as space-separated parts ending with getThreadNum. For example, a
        // top, non-recommended post of forum id "f1" with the value 5, with both flags allowing
        // the parts, reads "<top label> f1 5".
        StringBuilder info = new StringBuilder();
        if (main != null) {
            if (mShowTopAndRecommend && main.isTop()) {
                info.append(getContext().getString(R.string.forum_post_top)).append(' ');
            }
            if (mShowTopAndRecommend && main.isRecommend()) {
                info.append(getContext().getString(R.string.forum_post_recommend)).append(' ');
            }
            if (!mHideForumInfo && main.getForumId() != null) {
                info.append(main.getForumId()).append(' ');
            }
            info.append(main.getThreadNum());
        }
        mInfo.setText(info.toString());
    }
}
