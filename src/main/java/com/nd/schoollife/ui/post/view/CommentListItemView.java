/*
 * Shows one comment as a row in a list. initView inflates the layout and caches the child views.
 * fillValue then binds a ThreadInfoBean: the author's name, a post-master badge, shortened content
 * and an image flag. It also stores the bean as the view's own tag.
 */
package com.nd.schoollife.ui.post.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.smartcan.accountclient.core.User;
import com.product.android.ui.widget.ProTextView;

import lib.dependency.nd.com.forumui.R;

/**
 * 列表条目自定义VIEW
 */
public class CommentListItemView extends LinearLayout {
	private Context mCtx;

	private TextView mNickNameText;
	private TextView mContentText;
	private ImageView mImgFlagIv;
	private TextView mMasterText;
	private CircleImageView mLogoCiv;

	public CommentListItemView(Context context) {
		super(context);
		mCtx = context;
		initView(mCtx);
	}

	public CommentListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCtx = context;
		initView(mCtx);
	}

	private void initView(Context ctx) {
		LayoutInflater miInfater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		miInfater.inflate(R.layout.forum_comment_list_item_layout, this);

		mNickNameText = (TextView) findViewById(R.id.tv_comment_nickname);
		mContentText = (ProTextView) findViewById(R.id.tv_comment_content);
		mImgFlagIv = (ImageView) findViewById(R.id.iv_comment_imgflag);
		mMasterText = (TextView) findViewById(R.id.tv_comment_postmaster);
		mLogoCiv = (CircleImageView) findViewById(R.id.civ_comment_avatar);

		mNickNameText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				return;
			}
		});

		mLogoCiv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Nothing is bound when item or its thread is null, so a recycled row keeps its old content.
	 */
	public void fillValue(final ThreadInfoBean item, long postSenderUid) {
		if (item != null) {
			ForumThreadInfo thread = item.getThreadInfo();
			if (thread != null) {
				// With the bean as the row's own tag, click handling on the list can recover the
				// comment from the view.
				this.setTag(item);
				User uib = item.getUser();
				// With no User, the nickname and badge are cleared so a recycled row shows no
				// earlier author.
				if (uib != null) {
					mNickNameText.setText(UserHelper.getUserDisplayName(uib));
					mNickNameText.setTag(uib);
					mLogoCiv.setTag(uib);
					// The badge shows only when the comment author's uid equals the post sender's
					// uid. For example, 42 against 42 shows it and 42 against 7 hides it.
					if (postSenderUid == uib.getUid()) {
						mMasterText.setVisibility(View.VISIBLE);
					} else {
						mMasterText.setVisibility(View.GONE);
					}
				} else {
					mNickNameText.setText("");
					mNickNameText.setTag(null);
					mMasterText.setVisibility(View.GONE);
				}

				// The content, together with 100, the current text size and 2, goes to
				// PostUtils.dealLongPost, and its result is what the row displays.
				mContentText.setText(PostUtils.dealLongPost(mCtx, thread.getContent(), 100
						, mContentText.getTextSize(), 2));
				mContentText.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
				// This runs in both branches, so when there is no User the avatar tag is cleared
				// here.
				mLogoCiv.setTag(uib);
				String imageList = thread.getImageList();
				// The flag appears when the thread's image list string is non-empty. When it is
				// hidden, the background is reset to transparent so a recycled row does not keep
				// the flag drawable.
				if (!TextUtils.isEmpty(imageList)) {
					mImgFlagIv.setVisibility(View.VISIBLE);
					mImgFlagIv.setBackgroundResource(R.drawable.forum_ic_post_imgflg);
				} else {
					mImgFlagIv.setVisibility(View.GONE);
					mImgFlagIv.setBackgroundResource(R.color.forum_cor_common_transparent);
				}
			}
		}
	}
}
