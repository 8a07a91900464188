/*
 * Shows one comment at the top of a comment detail screen. initView inflates the layout, caches
 * the child views and sets up click handling once. fillValue then binds a ThreadInfoBean and
 * stores it as the tag of the reply and delete buttons, so their handlers act on the comment shown
 * last. A delete tap checks the section's forbid rule, asks for confirmation on the hosting
 * activity, and only on confirm calls the registered DeleteCommentOnClickListener. A reply tap
 * goes through CommentAndReplyListener with the InputContentViewManager, which must be supplied by
 * the constructor or setInputContentViewManager first.
 */
package com.nd.schoollife.ui.post.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.GlobalSetting;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.common.utils.CalendarUtil;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.util.ForbidOperHelper;
import com.nd.schoollife.ui.common.util.HeadImageUtil;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.schoollife.ui.common.view.WrapContentGridView;
import com.nd.schoollife.ui.post.listener.CommentAndReplyListener;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.accountclient.core.User;
import com.product.android.ui.widget.ProTextView;

import lib.dependency.nd.com.forumui.R;

/**
 * 评论详情头部自定义VIEW
 */
public class CommentDetailHeaderView extends LinearLayout {
    private Context mCtx;

    private LinearLayout mDeleteCommentLayout;
    private Button mDeleteCommentBtn;
    private LinearLayout mReplyActionLayout;
    private TextView mNickNameText;
    private ProTextView contentView;
    private WrapContentGridView mImageGridView;

    private Button mReplyIBtn;
    private TextView mFloorText;
    private TextView mTimeText;
    private CircleImageView mLogoCiv;

    /**
     * Called only from the confirm button of the dialog. When it is null, confirming just
     * dismisses the dialog.
     */
    private DeleteCommentOnClickListener mDeleteCommentOnClickListener;

    /**
     * The XML constructor leaves this null until setInputContentViewManager is called. The reply
     * handler passes it to CommentAndReplyListener as it is.
     */
    private InputContentViewManager mInputContentManager;



    public interface DeleteCommentOnClickListener{
        void onDeleteCommentClick(View v);
    }

    /**
     * initView runs before the manager is stored, which works because initView never reads
     * mInputContentManager.
     */
    public CommentDetailHeaderView(Context context, InputContentViewManager inputContentManager) {
        super(context);
        mCtx = context;
        initView(mCtx);

        this.mInputContentManager = inputContentManager;
    }

    public CommentDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        initView(mCtx);
    }

    public void setDeleteCommentOnClickListener(DeleteCommentOnClickListener mDelClickListener){
        mDeleteCommentOnClickListener = mDelClickListener;
    }

    /**
     * Inflating with this view as the root is what lets the findViewById calls below resolve the
     * children.
     */
    private void initView(Context ctx) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        LayoutInflater miInfater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        miInfater.inflate(R.layout.forum_comment_detail_header_layout, this);

        mDeleteCommentLayout = (LinearLayout) findViewById(R.id.ll_comment_delete);
        mDeleteCommentBtn = (Button) findViewById(R.id.btn_comment_delete);
        // The whole row forwards to the button, so the tag checks and the dialog live in one
        // handler.
        mDeleteCommentLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDeleteCommentBtn.performClick();
            }
        });
        mDeleteCommentBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletion goes ahead when the tag is missing or is not a ThreadInfoBean, since
                // there is no section to check. It also goes ahead when forbidOnMain returns false
                // for "thread_del" in the comment's section. Only a bean tag whose forbid check
                // returns true stops here.
                if (mDeleteCommentBtn.getTag() == null
                        || !(mDeleteCommentBtn.getTag() instanceof ThreadInfoBean)
                        || !ForbidOperHelper.forbidOnMain(mCtx, ((ThreadInfoBean)mDeleteCommentBtn.getTag()).getSection(), "thread_del")
                        ) {
	                // The context may be a theme wrapper, so it is unwrapped to its activity. If
	                // that yields null, no dialog appears and the tap is ignored.
	                final BaseSchoollifeActivity baseActivity = (BaseSchoollifeActivity) StyleUtils
		                .contextThemeWrapperToActivity(mCtx);
	                if (baseActivity != null)
	                {
		                // Title and message come from resources, and the two empty strings are
		                // passed as given. The first listener confirms and the second cancels;
		                // both dismiss the dialog.
		                baseActivity.showConfirmDialog(mCtx.getString(R.string.forum_str_submit_dialog_title),
		                                              mCtx.getString(R.string.forum_confirm_delete_thread), "",
		                                              "", new OnClickListener()
		                                              {
			                                              public void onClick(View view)
			                                              {
				                                              if (mDeleteCommentOnClickListener != null)
				                                              {
					                                              // The button is passed so the receiver can read the
					                                              // comment bean from its tag.
					                                              mDeleteCommentOnClickListener.onDeleteCommentClick(
							                                              mDeleteCommentBtn);
				                                              }
				                                              if(baseActivity != null){
					                                              baseActivity.dismissConfirmDialog();
				                                              }
			                                              }
		                                              }, new OnClickListener()
		                                              {
			                                              public void onClick(View view)
			                                              {
				                                              if (baseActivity != null)
				                                              {
					                                              baseActivity.dismissConfirmDialog();
				                                              }
			                                              }
		                                              });
	                }
                }
            }
        });

        // 增加回复动作
        mReplyActionLayout = (LinearLayout) findViewById(R.id.ll_reply);
        mReplyActionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check guards a field that initView assigns further down.
                if(mReplyIBtn != null) mReplyIBtn.performClick();
            }
        });

        // 点击不跳转
        this.setOnClickListener(null);
        mNickNameText = (TextView) findViewById(R.id.tv_nickname);
        mNickNameText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                return;
            }
        });
        mLogoCiv = (CircleImageView) findViewById(R.id.civ_avatar);
        mLogoCiv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the User stored by fillValue, or null when the comment had no user,
                // in which case the tap does nothing.
                Object tagObj = v.getTag();
                if (tagObj != null) {
                    if (tagObj instanceof User) {
                        User ui = (User) tagObj;
                        // 打开形象管理器view
                        ForumComponent.goAvatarPage(mCtx, ui);
                    }

                }
            }
        });
        contentView = (ProTextView) findViewById(R.id.ptv_content);

        // The stub gets the image layout and is inflated here. A ViewStub can be inflated only
        // once, so initView must run once per instance.
        ViewStub stubAttachment = (ViewStub) findViewById(R.id.vs_attachment);
        stubAttachment.setLayoutResource(R.layout.forum_post_image_stub);
        View imageStub = stubAttachment.inflate();
        mImageGridView = (WrapContentGridView) imageStub.findViewById(R.id.wcg_post_imgs);

        mReplyIBtn = (Button) findViewById(R.id.btn_reply);
        mFloorText = (TextView) findViewById(R.id.tv_floor);
        mTimeText = (TextView) findViewById(R.id.tv_time);
    }

    /**
     * Nothing changes when cib or its thread info is null, so the view keeps whatever it showed
     * before. The uid and scope arguments feed only the delete permission check.
     */
    public void fillValue(int idx, final ThreadInfoBean cib, long postSenderUid, int scopeType, int scopeRole, long forumCreatorUid) {
        if (cib != null) {
            ForumThreadInfo forumThread = cib.getThreadInfo();
            if (forumThread != null) {
                // The movement method lets links in the resolved text respond to taps.
                contentView.setText(PostUtils.resolveSmileyAtUrl(mCtx,forumThread.getContent()));
                contentView.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
                // Images come from the bean's own list, and cib.isLocal() is forwarded to the
                // grid.
                mImageGridView.bindImageData(mCtx, cib.getImageInfoList(),
		                                            null, false, cib.isLocal(),false);

                mReplyIBtn.setTag(cib);
                User user = cib.getUser();
                if (user != null) {
                    // The display name is formatted by PostUtils with the limit 8.
                    mNickNameText.setText(PostUtils.getFormatStringByDefine(UserHelper.getUserDisplayName(user)
	                    , 8));
                    mNickNameText.setTag(user);
                    mLogoCiv.setTag(user);
                    mReplyIBtn.setVisibility(View.VISIBLE);
                } else {
                    // With no User, the raw uid is shown as the name and both tags are cleared, so
                    // an avatar tap does nothing. The reply button turns INVISIBLE, which keeps
                    // its layout space, rather than GONE.
                    mNickNameText.setText(PostUtils.getFormatStringByDefine(String.valueOf(forumThread.getUid())
	                    , 8));
                    mNickNameText.setTag(null);
                    mLogoCiv.setTag(null);
                    mReplyIBtn.setVisibility(View.INVISIBLE);
                }

	            // The avatar is loaded by the thread's uid, whether or not a User object is
	            // present.
	            HeadImageUtil.showHeadImage(forumThread.getUid(), mLogoCiv);

                // 有删除回复权限时才显示删除按钮
                mDeleteCommentBtn.setTag(cib);

                // The check weighs the comment author, the post sender, the current user, the
                // scope type and role, and the forum creator.
                if(RoleAuthority.CommentRole.isDeleteCommentEnableInPostDetail(
                        forumThread.getUid(),
                        postSenderUid,
                        GlobalSetting.getUid(),
                        scopeType,
                        scopeRole,
                        forumCreatorUid
                )) {
                        mDeleteCommentBtn.setVisibility(View.VISIBLE);
                        mDeleteCommentLayout.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mDeleteCommentBtn.performClick();
                            }
                        });
                }
                else {
                     mDeleteCommentBtn.setVisibility(View.GONE);
                     // The row listener is removed on denial and put back when a later call grants
                     // delete.
                     mDeleteCommentLayout.setOnClickListener(null);
                }

                // The floor number is formatted into a localized pattern string.
                mFloorText.setText(String.format(mCtx.getString(R.string.forum_str_post_level_count)
                        , forumThread.getFloor()));
                // The creation time in epoch milliseconds is turned into friendly text by
                // CalendarUtil.
                mTimeText.setText(CalendarUtil.getFriendTime(mCtx, forumThread.getCreatedAt().getTime()));

                // The listener is replaced on every bind so it captures this cib. A reply opens
                // only if the section's "comment_add" forbid check returns false.
                mReplyIBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!ForbidOperHelper.forbidOnMain(mCtx, cib.getSection(), "comment_add")) {
                            new CommentAndReplyListener(InputContentViewManager.COMMENT_TYPE.REPLY, mInputContentManager, cib.getSection())
                                    .onClick(view);
                        }
                    }
                });
            }
        }
    }

    public void setInputContentViewManager(InputContentViewManager inputContentManager){
        mInputContentManager = inputContentManager;
    }

}
