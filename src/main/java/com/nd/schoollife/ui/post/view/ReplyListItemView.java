/*
 * Builds one reply row. The author's name, an optional post-owner badge, the reply text and a
 * relative time go into one styled text, and a delete button appears only when the role check
 * allows it. fillValue sets all of this from a CommentInfoBean and chooses what a row tap does: it
 * either opens the reply input or starts the comment detail screen. Delete taps go through a
 * confirmation dialog on the hosting activity and then reach the DeleteReplyOnClickListener with
 * the delete button, whose tag carries the comment id and row index. The section info and input
 * manager are read only when a click happens, so their setters may be called before or after
 * fillValue.
 */
package com.nd.schoollife.ui.post.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.schoollife.GlobalSetting;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.common.utils.CalendarUtil;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.util.ForbidOperHelper;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.post.activity.CommentDetailActivity;
import com.nd.schoollife.ui.post.bean.CommentOrReplyIndexBean;
import com.nd.schoollife.ui.post.listener.CommentAndReplyListener;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.accountclient.core.User;
import com.product.android.ui.widget.ProTextView;

import lib.dependency.nd.com.forumui.R;

import utils.ContentUtils;

public class ReplyListItemView extends LinearLayout {
	private Context mCtx;
	private ProTextView mContentText;
	private Button mDelBtn;
	private LinearLayout mDeleteReplyLayout;
	private boolean isMaster = false;
	private InputContentViewManager mInputContentManager;
	private ForumSectionInfo sectionInfo;
    private DeleteReplyOnClickListener mDeleteOnClickListener;
	
	public ReplyListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCtx = context;
		initView(mCtx);
	}
	
	/**
	 * initView runs before the listener and input manager are stored; this works because the click
	 * handlers read those fields only when a tap happens.
	 */
	public ReplyListItemView(Context context, DeleteReplyOnClickListener mDelListener, InputContentViewManager inputContentManager) {
		super(context);
		mCtx = context;
		initView(mCtx);
		mDeleteOnClickListener = mDelListener;
		mInputContentManager = inputContentManager;
	}
	
	public void setDeleteOnClickListener(DeleteReplyOnClickListener mDelListener) {
		mDeleteOnClickListener = mDelListener;
	}
	
	private void initView(Context ctx) {
		LayoutInflater mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.forum_reply_list_item_layout, this);
		mDeleteReplyLayout = (LinearLayout) findViewById(R.id.ll_reply_delete);
		mDeleteReplyLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The wider delete area forwards taps only while the button is visible, so a
				// hidden button cannot be triggered through it.
				if (mDelBtn.getVisibility() == VISIBLE) {
					mDelBtn.performClick();
				}
				
			}
		});
		mContentText = (ProTextView) findViewById(R.id.tv_reply_content);
		mDelBtn = (Button) findViewById(R.id.btn_reply_delete);
		mDelBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The operation check runs before any dialog is shown; when it returns true, no
				// dialog appears.
				if( ForbidOperHelper.forbidOnMain(mCtx, sectionInfo,"comment_del")){
					return ;
				}
		        final BaseSchoollifeActivity baseActivity = (BaseSchoollifeActivity)
		                StyleUtils.contextThemeWrapperToActivity(mCtx);
		        // If the context cannot be turned into an activity, the tap does nothing.
		        if (baseActivity != null) {
		            baseActivity.showConfirmDialog(mCtx.getString(R.string.forum_str_submit_dialog_title),
		                    mCtx.getString(R.string.forum_confirm_delete_comment), "", "",
		                    new OnClickListener() {
		                        @Override
		                        public void onClick(View v) {
		                            // The listener receives mDelBtn so it can read the
		                            // CommentOrReplyIndexBean that fillValue stored in its tag.
		                            // The dialog is closed whether or not a listener is set.
		                            if (mDeleteOnClickListener != null) {
		                                mDeleteOnClickListener.onDeleteReplyClick(mDelBtn);
		                            }
		                            if (baseActivity != null) {
		                                baseActivity.dismissConfirmDialog();
		                            }
		                        }
		                    }, new OnClickListener() {
		                @Override
		                public void onClick(View v) {
		                    if (baseActivity != null) {
		                        baseActivity.dismissConfirmDialog();
		                    }
		                }
		            });
		        }
			}
		});
	}
	
	/**
	 * 填充跟帖信息的值
	 * 
	 * @param item
	 * @param postCreatorUid 楼主UID
	 * @param commentCreatorUid 回帖用户UID
	 * @param scopeType :团队还是社区
	 * @param scopeRole : 对于当前团队自己的角色
	 * @param mForumCreateId : 版块创建者UID
	 */
	public void fillValue(int idx, CommentInfoBean item, long postCreatorUid, long commentCreatorUid, final int scopeType,
			final int scopeRole, final long mForumCreateId, boolean isNeedReply,  final String forumId) {
		
		// When the item or its comment is null, nothing is updated and the view keeps whatever it
		// last showed.
		if (item != null) {
			final CmtIrtComment comment = item.getComment();
			final User user = item.getUser();
			if (comment != null) {
				setTag(item);
				CommentOrReplyIndexBean bean = new CommentOrReplyIndexBean(comment.getId(), idx);
				// idx travels with the comment id on the delete button, which lets the delete
				// listener find the row.
				mDelBtn.setTag(bean);
				String nickName ;
				if (user != null) {//昵称
					nickName = UserHelper.getUserDisplayName(user);
					nickName = PostUtils.getFormatStringByDefine(nickName,  8);  
					mContentText.setTag(item.getUser());
					// A reply by the post creator is marked as the owner's, and this adds the
					// badge below.
					if (postCreatorUid == item.getUser().getUid()) {
						isMaster = true;
					} else {
						isMaster = false;
					}
					
					// With isNeedReply, row taps open the reply input through
					// CommentAndReplyListener, which receives this row as the clicked view.
					// Without it, taps open CommentDetailActivity with the comment's ids and scope
					// details.
					if (isNeedReply){
						setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								if


                                    (
                                        ForbidOperHelper.forbidOnMain(mCtx, sectionInfo,"comment_add")) {
									return;
								}
								new CommentAndReplyListener(
										InputContentViewManager.COMMENT_TYPE.REPLY,
										mInputContentManager  ,sectionInfo
								 ).onClick( view   );
								
							}
						});
					} else {
						setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mCtx, CommentDetailActivity.class);
								// Any exception while filling the extras is printed, and the
								// activity still starts with the extras added so far.
								try {
		
									String parentId = comment.getParentObjectId();
									long threadUid = comment.getObjectUid();
									intent.putExtra("edit_name", UserHelper.getUserDisplayName(user));
									intent.putExtra("edit_uid", user.getUid());
									intent.putExtra("parent_id", parentId);
									intent.putExtra("thead_uid", threadUid);
									intent.putExtra("is_need_pop", true);
									intent.putExtra("comment_id", comment.getObjectId());
									intent.putExtra("POST_SENDER_UID", comment.getParentObjectUid());
									intent.putExtra("SCOPE_TYPE", scopeType);
									intent.putExtra("SCOPE_ROLE", scopeRole);
									intent.putExtra("user_id", mForumCreateId);
									intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", forumId);
		                            intent.putExtra("section_info",sectionInfo);
		                            if (mInputContentManager != null) {
		                                intent.putExtra("category_id", mInputContentManager.getCurrentForumCategory());
		                            }
								} catch (Exception e) {
									e.printStackTrace();
								}
								mCtx.startActivity(intent);
							}
						});
				    }
				} else {//UID
					// Without a user, the comment's uid is used as the name and row taps are
					// cleared.
					nickName = item.getComment().getUid() + "";
					nickName = PostUtils.getFormatStringByDefine(nickName,  8);  
					mContentText.setTag(null);
					if (postCreatorUid == item.getComment().getUid()) {
						isMaster = true;
					} else {
						isMaster = false;
					}
					setOnClickListener(null);
				}
				String tmpContent = comment.getContent();
				StringBuffer tmpSB = new StringBuffer();
				// Both offsets are overwritten when isMaster is true, and the badge span that
				// reads them is set only in that case.
				int startBg = 0;
				int endBg = 1;
				tmpSB.append(nickName).append(":　");
				
				if (isMaster) {//楼主标记
					startBg = tmpSB.toString().length();
					tmpSB.append(mCtx.getString(R.string.forum_post_post_owner));
					endBg = tmpSB.toString().length();
					tmpSB.append(" ");
				}
				String strTime = CalendarUtil.getFriendTime(mCtx,
						comment.getOpTime().getTime());
				tmpSB.append(tmpContent).append(" " + strTime);
				
				// The span offsets below are computed on tmpSB's text and applied to this result.
				SpannableString tmpSS = PostUtils.resolveSmileyAtUrl(mCtx, tmpSB.toString());
				if (isMaster) {
					Drawable d = getResources().getDrawable(R.drawable.forum_ic_post_host);
					d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
					ImageSpan smimgSpan = new ImageSpan(d);
	                tmpSS.setSpan(smimgSpan, startBg, endBg,
	                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
                // The name span covers offsets 0 up to the name's length and carries the comment's
                // uid as an AT span.
                if (!TextUtils.isEmpty(nickName)) {
                    tmpSS.setSpan(new  ContentUtils.URLSpanNoUnderline(nickName, ContentUtils.URLSpanNoUnderline.SpanType.AT,Long.valueOf(item.getComment().getUid()),null), 0,
                            nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
				ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.forum_cor_post_comment_time));
				// Colours the last strTime.length() characters, which hold the time appended at
				// the end after a space.
				tmpSS.setSpan(fcs, tmpSS.length() - strTime.length(), tmpSS.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				mContentText.setText(tmpSS);
				mContentText.setMovementMethod(com.product.android.ui.widget.ProTextView.LocalLinkMovementMethod.getInstance());
				
				// Visibility is set on every fill, so a reused row does not keep the previous
				// row's button state.
				if (RoleAuthority.ReplyRole.isDeleteReplyEnable(item.getComment().getUid(), commentCreatorUid,
						postCreatorUid, GlobalSetting.getUid(), scopeType, scopeRole, mForumCreateId)) {
					mDelBtn.setVisibility(VISIBLE);
				} else {
					mDelBtn.setVisibility(GONE);
				}
			}
		}
	}
	
	public void setInputContentViewManager(InputContentViewManager mInputContentManager) {
		this.mInputContentManager = mInputContentManager;
	}
	
	/**
	 * Called after the user confirms deletion; the view passed in is the delete button.
	 */
	public interface DeleteReplyOnClickListener {
		public void onDeleteReplyClick(View v);
	}
	
	/**
	 * Read at click time by the operation checks, the reply listener and the detail screen extras.
	 */
	public void setForumSectionInfo(ForumSectionInfo sectionInfo){
		this.sectionInfo = sectionInfo;
	}
}
