/*
 * Shows a post's praise row: an icon, and a line that names up to three users who praised the post
 * and gives a total count. fillValue reads the post's counter and praise user list to set the
 * text, the icon and what a tap on the panel does. updatePraisePanel later plays the icon
 * animation and redraws the text after a praise action. Taps on the inner layout are forwarded to
 * the icon, so the listener given to setPraiseOnClickListerner does the praise action itself.
 */
package com.nd.schoollife.ui.post.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.schoollife.GlobalSetting;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.ui.post.activity.PraiseListActivity;
import com.nd.smartcan.accountclient.core.User;

import java.util.Iterator;
import java.util.List;

import lib.dependency.nd.com.forumui.R;

/**
 * 帖子详情帖子赞用户昵称列表展示
 *
 */
public class PraisePanel extends LinearLayout {
	
	/**
	 * 列表默认展示昵称数
	 */
	public static final int SHOW_PRAISE_NICKNAME_DEFAULT_COUNT = 3;
	private Context mCtx = null;
	private TextView mContentText = null;
	private ImageView mPraiseIv = null;
	private LinearLayout mPraiseLayout = null;
	private boolean isPraised = false;

	public PraisePanel(Context context) {
		super(context);
		mCtx = context;
		initView(mCtx);
	}
	public PraisePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCtx = context;
		initView(mCtx);
	}
	
	/**
	 * 点赞状态动画效果
	 */
	private ScaleAnimation animExpand;
	
	private void initView(Context ctx) {
		LayoutInflater mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.forum_post_praise_panel_layout, this);
		mContentText = (TextView) findViewById(R.id.tv_praise);
		mPraiseIv = (ImageView) findViewById(R.id.iv_praise_btn);
		mPraiseLayout = (LinearLayout) findViewById(R.id.ll_praise_btn);
		mPraiseLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mPraiseIv != null) {
					mPraiseIv.performClick();
				}
			}
		});
		// Until fillValue runs, this listener holds a null post, so a tap on the panel does
		// nothing.
		setOnClickListener(new PraiseClickListener(null));
		// Grows the icon from 1.0 to 1.5 times around its centre over 300 ms; when that ends, the
		// listener plays a second 100 ms scale from 1.2 back to 1.0.
		animExpand = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animExpand.setDuration(300);
		animExpand.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				ScaleAnimation animPinch = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				animPinch.setDuration(100);
				mPraiseIv.startAnimation(animPinch);
				
			}
		});
	}
	
	/**
	 * Plays the scale animation and swaps the icon: true shows the normal icon and false the
	 * pressed one. This matches updatePraisePanel, where true removes the current user from the
	 * list.
	 */
	public void showPraiseIvAnima(boolean isPraised) {
		if (mPraiseIv != null) {
			mPraiseIv.startAnimation(animExpand);
			if (isPraised) {
				mPraiseIv.setImageResource(R.drawable.forum_ic_common_praise_normal);				
			} else {
				mPraiseIv.setImageResource(R.drawable.forum_ic_common_praise_pressed);	
			}
		}
	}
	
	/**
	 * A null listener is ignored, so the icon keeps the listener it already had.
	 */
	public void setPraiseOnClickListerner(OnClickListener oc) {
		if (oc != null) {
			mPraiseIv.setOnClickListener(oc);
		}
	}
	
	/**
	 * 显示用户的点赞行为
	 * 
	 * @param post 帖子信息
	 */
	public void fillValue(PostInfoBean post) {
		// The tag is set only on the first call, so a later call with a different post keeps the
		// first post's tag; the click listener reads the post id from its own post instead.
		if (getTag() == null) {
			setTag(post);
		}
		
		CmtIrtObjectCounter counter = post.getCounter();
		// When the praise count is above zero, a panel tap opens the praise list for this post and
		// the icon follows the counter's praised flag; otherwise a panel tap is forwarded to the
		// icon.
		if (null != counter && counter.getPraise() > 0) {
			setOnClickListener(new PraiseClickListener(post));
			mContentText.setText(buildPraiseStr(counter.getPraise(), post.getPraiseUserList()));
			if (counter.isPraised()) {
				isPraised = true;
				mPraiseIv.setImageResource(R.drawable.forum_ic_common_praise_pressed);
			} else {
				isPraised = false;
				mPraiseIv.setImageResource(R.drawable.forum_ic_common_praise_normal);				
			}	
		} else {
			// Passing 0 keeps the count suffix off, but names still appear if the post carries a
			// non-empty user list.
			mContentText.setText(buildPraiseStr(0, post.getPraiseUserList()));
			setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mPraiseIv != null) {
						mPraiseIv.performClick();
					}
				}
			});
		}
	}
	
	/**
	 * 点赞操作完成后更新点赞控件的UI.
	 * 
	 * @param doPraised 用户是否点赞了
	 * @param uid 当前登录用户的uid
	 * @param mPraiseUserList 点赞列表的集合
	 * @param allPraise 点赞的总人数
	 */
	public void updatePraisePanel(boolean doPraised, long uid, List<User> mPraiseUserList, long allPraise) {
		
		showPraiseIvAnima(doPraised);
		
		// A null list leaves the text unchanged, though the animation has already run.
		if (null != mPraiseUserList) {
			// With doPraised true, the first entry whose uid matches is removed and the loop stops
			// at once, so the for-each iterator is not used after the list changes. Otherwise the
			// current user is put at the front of the list.
			if (doPraised) {
				for (User praiseUser : mPraiseUserList) {
					if (uid == praiseUser.getUid()) {
						mPraiseUserList.remove(praiseUser);
						break;
					}
				}
			} else {
				mPraiseUserList.add(0, GlobalSetting.getCurrentUser());
			}
			
			mContentText.setText(buildPraiseStr(allPraise, mPraiseUserList));
		}
	}
	
	/**
	 * 组装点赞名字用户列表，按服务器返回的列表中展示前三个点赞的用户，<br/>有更多点赞用户时需要显示“等N人”，<br/>没有用户点赞时需显示“暂无点赞，来赞一个”
	 * 
	 * @param allPraise
	 * @param mPraiseUserList
	 * @return 前三个用户的点赞列表：xxx、xxx、xxx等N人已赞
	 */
	private String buildPraiseStr(long allPraise, List<User> mPraiseUserList) {
		// Example: users A, B, C, D with allPraise 4 give "A、B、C", then forum_more_people
		// formatted with 4, then forum_praised. With allPraise 3 the count part is left out. A
		// null or empty list gives only the no-praise text, whatever allPraise is.
		StringBuffer psb = new StringBuffer();
		if (mPraiseUserList != null && mPraiseUserList.size() > 0) {
			for (int i = 0; i < mPraiseUserList.size(); i++) {
				User ui = mPraiseUserList.get(i);
				// The index counts null entries too, so a null among the first three takes a slot
				// without adding a name.
				if (i >= SHOW_PRAISE_NICKNAME_DEFAULT_COUNT)  {
					break;
				}
				if (ui != null) {
					psb.append(UserHelper.getUserDisplayName(ui)).append("、");
				}
			}
			if (psb.length() > 0) {
				psb.deleteCharAt(psb.length() - 1);
			}
			if (allPraise > SHOW_PRAISE_NICKNAME_DEFAULT_COUNT) {
				psb.append(String.format(mCtx.getString(R.string.forum_more_people), allPraise));
			}
			psb.append(mCtx.getString(R.string.forum_praised));
		} else {
			psb.append(mCtx.getString(R.string.forum_str_no_praise_you_first));
		}
		
		return psb.toString();
	}
	
	private class PraiseClickListener implements OnClickListener {
		private PostInfoBean post = null;
		
		public PraiseClickListener(PostInfoBean post) {
			this.post = post;
		}

		@Override
		public void onClick(View v) {
			// Only listeners built with a post start the praise list, and they pass that post's id
			// as INT_POST_ID.
			if (post != null) {
				Intent intent = new Intent(mCtx, PraiseListActivity.class);
				Object object = post;
				// The post id extra is taken from the post this listener was created with.
				if (object != null && object instanceof PostInfoBean) {
					intent.putExtra("INT_POST_ID", ((PostInfoBean)object).getPostId());
				}
				mCtx.startActivity(intent);
			}
		}
		
	}
	
}
