/*
 * Renders one first-level reply, or "floor", of a forum thread detail page as a LinearLayout.
 * initView inflates the layout and wires click handlers once, and fillValue can then be called
 * again for each ThreadInfoBean bound. fillValue copies the bean, uids, scope values and forum id
 * into fields, and the handlers read those fields at click time, so every handler acts on the most
 * recently bound item. The send status picks a normal floor, a "sending" floor, or a failed floor
 * whose floor and time texts become resend and delete actions. Up to two second-level replies are
 * shown in embedded ReplyListItemView children, and a "more" text opens CommentDetailActivity for
 * the rest.
 */
package com.nd.schoollife.ui.post.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.GlobalSetting;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.common.utils.CalendarUtil;
import com.nd.schoollife.common.utils.ui.LogUtil;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.util.ForbidOperHelper;
import com.nd.schoollife.ui.common.util.HeadImageUtil;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.schoollife.ui.common.view.WrapContentGridView;
import com.nd.schoollife.ui.community.service.PostAndThreadSendService;
import com.nd.schoollife.ui.post.activity.CommentDetailActivity;
import com.nd.schoollife.ui.post.bean.CommentOrReplyIndexBean;
import com.nd.schoollife.ui.square.listener.PositionListener;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.accountclient.core.User;
import com.product.android.ui.widget.ProTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lib.dependency.nd.com.forumui.R;

/**
 * 帖子詳情一级回复帖子View
 */
public class PostDetailCommentListItemView extends LinearLayout {
    /**
     * Log tag used by the catch blocks of the "more" and reply click handlers.
     */
    protected static final String TAG = PostDetailCommentListItemView.class.getSimpleName();
    // 头像
    private CircleImageView mAvatarCiv;
    // 时间
    private TextView mTimeText;
    // 用户昵称
    private TextView mNickNameText;
    // 文字内容
    private ProTextView mContentPtv;
    // 图片内容
    private WrapContentGridView mImgGridView;
    // 楼层
    private TextView mFloorText;
    // 楼主标签
    private TextView mPostMasterText;
    // 删除按钮
    private Button mDeleteCommentBtn;
    /**
     * Container for the two reply views and the "more" text; fillValue hides it when the bean has
     * no loaded second-level replies.
     */
    private RelativeLayout mReplyLayout;
    // 评论楼
    private ReplyListItemView mReplyView01 = null;
    // 评论楼
    private ReplyListItemView mReplyView02 = null;
    // 查看更多回复
    private TextView mMoreReplyText;
    // 发帖人UID
    private long mPostSenderUid = 0;
    /** 帖子作者id，回复列表没有此字段，如果有的话需要用create_forum_uid 来判断权限 */
    private long mCreateForumUid = 0;
    /**
     * Set by fillValue and read at click time by the delete, "more", reply and resend handlers; it
     * stays null until the first successful fillValue.
     */
    private ThreadInfoBean mThread;// 关联的帖子对象
    private PositionListener mListener;
    /**
     * Sent as the "comment_id" extra to CommentDetailActivity.
     */
    private String mThreadId;
    /**
     * Sent as the "LONG_TEAM_OR_COMMUNITY_ID" extra to CommentDetailActivity.
     */
    private String mForumId;
    // 回复按钮
    private Button mReplyBtn;
    /**
     * Wider tap area around the delete button; its handler forwards taps to the button.
     */
    private LinearLayout mDeleteCommentLayout;
    private LinearLayout mReplyActionLayout;
    /**
     * Scope type and role feed the RoleAuthority delete check, are forwarded to the reply views
     * and are sent as extras to CommentDetailActivity.
     */
    private int mScopeType;
    private int mScopeRole;

    /**
     * Shows the total reply count, or an empty string when the count is zero or below.
     */
    private TextView mReplyCountText;
    /**
     * Context used for inflation, string lookups, starting activities and sending broadcasts.
     */
    private Context mCtx;
    /**
     * Handed to both reply views inside initView, so it must be assigned before initView runs. The
     * XML constructor leaves it null.
     */
    private ReplyListItemView.DeleteReplyOnClickListener mDelListener;

    // 删除一级回复接口
    public interface DeleteCommentOnClickListener {
        /**
         * Called only after the user confirms the dialog. The button passed in carries a
         * CommentOrReplyIndexBean tag holding the thread id and list position.
         */
        void onDeleteCommentClick(View v);
    }
    /**
     * Supplies the current forum category for the "category_id" extra and is passed to both reply
     * views on every fillValue.
     */
    private InputContentViewManager mInputContentManager;

    /* ****************************************************************************/
    /*                                初始化相关                                    */
    /* ****************************************************************************/
    public PostDetailCommentListItemView(Context context, AttributeSet attrs) {
        // Used for inflation from XML. The reply views get a null delete listener here, and the
        // input manager can be supplied later through setInputContentViewManager.
        super(context, attrs);
        mCtx = context;
        initView(mCtx);
    }

    /**
     * Programmatic constructor that takes the reply delete listener and the input content manager.
     */
    public PostDetailCommentListItemView(Context context, ReplyListItemView.DeleteReplyOnClickListener mDeleteReplyOnClickListener, InputContentViewManager inputContentManager) {
        super(context);
        mCtx = context;
        // Assigned before initView because initView passes it to the reply views.
        mDelListener = mDeleteReplyOnClickListener;
        initView(mCtx);
        // Assigning this after initView works because it is read only inside click handlers and
        // fillValue.
        mInputContentManager = inputContentManager;
    }

    /**
     * Stores the listener only.
     */
    public void setPositionListener(PositionListener listener) {
        this.mListener = listener;
    }

    public void setDeleteCommentOnClickListener(DeleteCommentOnClickListener mDelClickListener) {
        this.mDeleteCommentOnClickListener = mDelClickListener;
    }

    private DeleteCommentOnClickListener mDeleteCommentOnClickListener;

    private void initView(Context ctx) {
        final LayoutInflater mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the layout with this view as root, so its children become children of this
        // LinearLayout.
        mInflater.inflate(R.layout.forum_post_detail_comment_item_layout, this);
        // The empty listener makes the row clickable, so taps on the row itself are consumed and
        // do nothing.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
        mAvatarCiv = (CircleImageView) findViewById(R.id.civ_avatar);
        mTimeText = (TextView) findViewById(R.id.tv_time);
        mNickNameText = (TextView) findViewById(R.id.tv_nickname);
        mContentPtv = (ProTextView) findViewById(R.id.ptv_content);
        mFloorText = (TextView) findViewById(R.id.tv_floor);
        mPostMasterText = (TextView) findViewById(R.id.tv_comment_postmaster);
        mDeleteCommentBtn = (Button) findViewById(R.id.btn_comment_delete);
        mReplyCountText = (TextView) findViewById(R.id.tv_reply_count);

        // 图片加载
        ViewStub stubAttachment = (ViewStub) findViewById(R.id.vs_attachment);
        stubAttachment.setLayoutResource(R.layout.forum_post_image_stub);
        // The attachment stub is inflated once here, so the image grid exists for every later
        // fillValue.
        View imageStub = stubAttachment.inflate();
        mImgGridView = (WrapContentGridView) imageStub.findViewById(R.id.wcg_post_imgs);
        mAvatarCiv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // fillValue sets this tag to the bound User, or to null when the bean has no user;
                // with no User tag the tap does nothing.
                Object o = v.getTag();
                if (o != null && o instanceof User) {
                    User u = (User) o;
                    ForumComponent.goAvatarPage(mCtx, u);
                }
            }
        });

        // Taps on the nickname are consumed with no action, even though fillValue also tags it
        // with the User.
        mNickNameText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        mReplyLayout = (RelativeLayout) findViewById(R.id.rl_comment_second);
        mReplyView01 = (ReplyListItemView) findViewById(R.id.csliv_reply_01);
        mReplyView02 = (ReplyListItemView) findViewById(R.id.csliv_reply_02);
        // findViewById returns null when the layout lacks these ids, so the listener is set only
        // on views that were found.
        if (mReplyView01 != null) {
            mReplyView01.setDeleteOnClickListener(mDelListener);
        }
        if (mReplyView02 != null) {
            mReplyView02.setDeleteOnClickListener(mDelListener);
        }

        // 查看更多回复文本
        mMoreReplyText = (TextView) findViewById(R.id.tv_reply_more);
        // 点击打开评论详情
        mMoreReplyText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the detail page for this floor using the values stored by the last
                // fillValue. If mThread is still null, getSection throws, the exception is logged,
                // and the activity starts with only the extras put before that point.
                Intent intent = new Intent(mCtx, CommentDetailActivity.class);
                try {
                    intent.putExtra("comment_id", mThreadId);
                    intent.putExtra("POST_SENDER_UID", mPostSenderUid);
                    intent.putExtra("SCOPE_TYPE", mScopeType);
                    intent.putExtra("SCOPE_ROLE", mScopeRole);
                    intent.putExtra("user_id", mCreateForumUid);
                    intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", mForumId);
                    intent.putExtra("section_info", mThread.getSection());
                    if (mInputContentManager != null) {
                        intent.putExtra("category_id", mInputContentManager.getCurrentForumCategory());
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
                // Runs after the try block, so the activity starts even when building the extras
                // failed.
                mCtx.startActivity(intent);
            }
        });

        mReplyActionLayout = (LinearLayout) findViewById(R.id.ll_comment_reply);
        mDeleteCommentLayout = (LinearLayout) findViewById(R.id.ll_comment_delete);
        mDeleteCommentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wider layout forwards its tap to the button while it shows, so both go
                // through the same forbid check and confirm dialog.
                if (mDeleteCommentBtn.getVisibility() == VISIBLE) {
                    mDeleteCommentBtn.performClick();
                }
            }
        });
        mReplyBtn = (Button) findViewById(R.id.btn_reply);

        mDeleteCommentBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When a thread is bound and ForbidOperHelper reports that "thread_del" is
                // forbidden for its section, the tap stops here. With no thread bound, this check
                // is skipped.
                if (mThread != null && ForbidOperHelper.forbidOnMain(mCtx, mThread.getSection(), "thread_del")) {
                    return;
                }

                // Resolves the hosting activity from a context that may be theme-wrapped. If it
                // resolves to null, no dialog is shown and nothing is deleted.
                final BaseSchoollifeActivity baseActivity = (BaseSchoollifeActivity) StyleUtils.contextThemeWrapperToActivity(mCtx);
                if (baseActivity != null) {
                    // Confirm calls the delete listener with the button and then dismisses the
                    // dialog; cancel only dismisses it.
                    baseActivity.showConfirmDialog(mCtx.getString(R.string.forum_str_submit_dialog_title), mCtx.getString(R.string.forum_confirm_delete_thread), "", "", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mDeleteCommentOnClickListener != null) {
                                mDeleteCommentOnClickListener.onDeleteCommentClick(mDeleteCommentBtn);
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
     * Binds one floor. idx is its position in the list and goes into the delete button's tag.
     * postUserId is the thread poster's uid, and createForumUid and forumId are forwarded for
     * permission checks and extras. The whole body sits in a try block, so an exception leaves the
     * view partly updated.
     */
    public void fillValue(int idx, ThreadInfoBean item, long postUserId, int scopeType, int scopeRole, long createForumUid, String forumId) {
        try {

            // 非空判断
            if (item == null || !item.isObjectValid()) {
                // A null or invalid bean returns early and leaves the previous binding on screen.
                return;
            }

            mThread = item;

            // 获取帖子对象
            ForumThreadInfo ti = item.getThreadInfo();
            // 发送状态：0 已发送，1 发送中，其他为发送失败
            int sendState = item.getSendStatus();
            if (sendState == 0) {
                // Sent floor: the floor number is formatted into the floor string, and the time
                // shows a friendly form of the creation date when that date is present.
                mFloorText.setText(String.format(mCtx.getString(R.string.forum_str_post_level_count), ti.getFloor()));
                Date create = ti.getCreatedAt();
                if (create != null) {
                    String time = CalendarUtil.getFriendTime(mCtx,
                        create.getTime());
                    mTimeText.setText(time);
                }
                // Clears the handlers a failed-state binding may have left on this reused view.
                mTimeText.setOnClickListener(null);
                mFloorText.setOnClickListener(null);
                mTimeText.setVisibility(View.VISIBLE);
            } else if (sendState == 1) {
                mFloorText.setText(R.string.forum_is_posing_tweet);
                // INVISIBLE hides the time but keeps its space in the layout.
                mTimeText.setVisibility(View.INVISIBLE);

                mTimeText.setOnClickListener(null);
                mFloorText.setOnClickListener(null);
            } else {
                // Failed send: the floor text becomes a resend action and the time text becomes a
                // delete action.
                mFloorText.setText(R.string.forum_click_to_repost);
                mTimeText.setVisibility(View.VISIBLE);
                mTimeText.setText(R.string.forum_delete);

                mTimeText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Broadcasts "BROADCAST_DELETE_THREAD" with service_send_type 1 and the
                        // thread id of the bean bound at click time.
                        Intent intent = new Intent("BROADCAST_DELETE_THREAD");
                        intent.putExtra("service_send_type", 1);
                        intent.putExtra("INT_THREAD_ID", mThread.getThreadId());
                        mCtx.sendBroadcast(intent);
                    }
                });

                mFloorText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the bean bound at click time, so a resend always uses the current
                        // item.
                        ForumThreadInfo threadInfo = mThread.getThreadInfo();
                        // 发帖Id
                        String threadId = threadInfo.getId();
                        // 版块Id
                        String forumId = mThread.getSection().getId();
                        // 帖子内容
                        String content = threadInfo.getContent();
                        // 话题id
                        String postId = threadInfo.getPostId();
                        // 附加本地图片
                        ArrayList<String> imgList = null;
                        // Collects local image paths for the resend. A null image list sends null
                        // rather than an empty list.
                        List<ForumImageInfo> list = mThread.getImageInfoList();
                        if (list != null) {
                            imgList = new ArrayList<String>();
                            for (ForumImageInfo img : list) {
                                imgList.add(img.getLocalImgUrl());
                            }
                        }
                        // Starts the send service with the application context instead of the
                        // view's context.
                        PostAndThreadSendService.startThreadSendService(mCtx.getApplicationContext(), threadId, forumId, content, imgList, postId);
                    }
                });
            }

            // These fields are read later by the click handlers created in initView and in this
            // method.
            mPostSenderUid = postUserId;
            this.mCreateForumUid = createForumUid;
            mScopeType = scopeType;
            mScopeRole = scopeRole;
            mThreadId = item.getThreadId();
            mForumId = forumId;
            // 用户昵称
            User u = item.getUser();
            if (u != null) {
                // 用户昵称
                mNickNameText.setText(PostUtils.getFormatStringByDefine(UserHelper.getUserDisplayName(u), 8));
                mAvatarCiv.setTag(u);
                mNickNameText.setTag(u);

                // 显示楼主标志
                if (mPostSenderUid == item.getUser().getUid()) {
                    mPostMasterText.setVisibility(View.VISIBLE);
                } else {
                    mPostMasterText.setVisibility(View.GONE);
                }
            } else {
                // Without a User, the author's uid is shown as the name and the tags are cleared,
                // so avatar taps do nothing.
                mNickNameText.setText(PostUtils.getFormatStringByDefine("" + item.getThreadInfo().getUid(), 8));
                mAvatarCiv.setTag(null);
                mNickNameText.setTag(null);
                mPostMasterText.setVisibility(View.GONE);
            }

            // 获取用户头像
            HeadImageUtil.showHeadImage(item.getThreadInfo().getUid(), mAvatarCiv);

            // Resets visibilities left over from an earlier binding; the later steps hide some of
            // these again.
            mDeleteCommentBtn.setVisibility(View.VISIBLE);
            mReplyBtn.setVisibility(View.VISIBLE);
            mReplyCountText.setVisibility(View.VISIBLE);
            mReplyLayout.setVisibility(View.VISIBLE);

            mImgGridView.setVisibility(View.VISIBLE);

            // 将 [smiley] 替换成表情显示
            mContentPtv.setText(PostUtils.resolveSmileyAtUrl(mCtx, ti.getContent()));
            // Lets links in the resolved content be tapped.
            mContentPtv.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
            // 贴子包含图片,将图片布局显示出来
            mImgGridView.bindImageData(mCtx, item.getImageInfoList(), null, false, item.isLocal(), false);

            // 回复楼主
            mReplyBtn.setTag(item);
            // Like the "more" handler, but it also sends parent_id, thead_uid and is_need_pop=true
            // so the detail page can reply to this floor.
            mReplyBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mCtx, CommentDetailActivity.class);
                    try {
                        // 解析传递参数
                        String parentId = mThread.getThreadInfo().getPostId();
                        long threadUid = mThread.getThreadInfo().getUid();
                        intent.putExtra("parent_id", parentId);// 话题id
                        intent.putExtra("thead_uid", threadUid);// 发帖人
                        intent.putExtra("is_need_pop", true);
                        intent.putExtra("comment_id", mThreadId);
                        intent.putExtra("POST_SENDER_UID", mPostSenderUid);
                        intent.putExtra("SCOPE_TYPE", mScopeType);
                        intent.putExtra("SCOPE_ROLE", mScopeRole);
                        intent.putExtra("user_id", mCreateForumUid);
                        intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", mForumId);
                        intent.putExtra("section_info", mThread.getSection());
                        if (mInputContentManager != null) {
                            intent.putExtra("category_id", mInputContentManager.getCurrentForumCategory());
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                    mCtx.startActivity(intent);
                }
            });

            // Holds the loaded second-level replies, which can number fewer than getCommentCount,
            // the total.
            List<CommentInfoBean> comment = item.getCommentList();
            // 回复数
            int replyCount = item.getCommentCount();
            if (replyCount > 0) {
                mReplyCountText.setText(String.valueOf(replyCount));
            } else {
                mReplyCountText.setText("");
            }

            // 删除按钮
            CommentOrReplyIndexBean ci = new CommentOrReplyIndexBean(item.getThreadId(), idx);
            mDeleteCommentBtn.setTag(ci);
            mDeleteCommentBtn.setVisibility(View.GONE);
            // RoleAuthority decides from the author uid, poster uid, current user uid, scope type,
            // scope role and forum creator uid whether deletion is allowed.
            if (RoleAuthority.CommentRole.isDeleteCommentEnableInPostDetail(item.getThreadInfo().getUid(), mPostSenderUid, GlobalSetting.getUid(), scopeType, scopeRole, createForumUid)) {
                mDeleteCommentBtn.setVisibility(View.VISIBLE);
            } else {
                mDeleteCommentBtn.setVisibility(View.GONE);
            }

            mReplyView01.setInputContentViewManager(mInputContentManager);
            mReplyView02.setInputContentViewManager(mInputContentManager);

            // The floor author's uid, passed to each reply view.
            long uid = item.getThreadInfo().getUid();
            // 二级回复
            if (comment != null && comment.size() > 0) {

                // Number of loaded replies, as opposed to replyCount, the server total.
                long replyPageCount = comment.size();
                mReplyView01.setVisibility(View.GONE);
                mReplyView02.setVisibility(View.GONE);
                mMoreReplyText.setVisibility(View.GONE);
                // Example: replyCount 1 shows only the first reply even if two are loaded. A count
                // of 0 or below with a non-empty list falls into the "<= 2" branch and shows up to
                // two.
                if (replyCount == 1) {
                    if (comment.size() > 0) {
                        mReplyView01.fillValue(0, comment.get(0), postUserId, uid, mScopeType, mScopeRole, createForumUid, false, forumId);
                        mReplyView01.setVisibility(View.VISIBLE);
                    }
                } else if (replyCount <= 2) {
                    if (replyPageCount > 0) {
                        mReplyView01.fillValue(0, comment.get(0), postUserId, uid, mScopeType, mScopeRole, createForumUid, false, forumId);
                        mReplyView01.setVisibility(View.VISIBLE);
                    }
                    if (replyPageCount > 1) {
                        mReplyView02.fillValue(1, comment.get(1), postUserId, uid, mScopeType, mScopeRole, createForumUid, false, forumId);
                        mReplyView02.setVisibility(View.VISIBLE);
                    }
                } else if (replyCount > 2) {
                    // Example: replyCount 5 with two loaded shows both replies and a "more" text
                    // for the remaining 5 - 2 = 3.
                    if (replyPageCount > 0) {
                        mReplyView01.fillValue(0, comment.get(0), postUserId, uid, mScopeType, mScopeRole, createForumUid, false, forumId);
                        mReplyView01.setVisibility(View.VISIBLE);
                    }
                    if (replyPageCount > 1) {
                        mReplyView02.fillValue(1, comment.get(1), postUserId, uid, mScopeType, mScopeRole, createForumUid, false, forumId);
                        mReplyView02.setVisibility(View.VISIBLE);
                    }
                    // English puts a space between the number and the word; other locales
                    // concatenate prefix, number and word.
                    if (PostUtils.isEnglishCode(mCtx)) {
                        mMoreReplyText.setText(replyCount - 2 + " " + mCtx.getString(R.string.forum_reply));
                    } else {
                        mMoreReplyText.setText(mCtx.getString(R.string.forum_post_more) + (replyCount - 2) + mCtx.getString(R.string.forum_reply));
                    }
                    mMoreReplyText.setVisibility(View.VISIBLE);
                    // The tag holds the thread id, but the "more" handler reads mThreadId.
                    mMoreReplyText.setTag(item.getThreadId());
                }
                mReplyLayout.setVisibility(View.VISIBLE);
            } else {
                // With no loaded replies the whole section is hidden, even when replyCount is
                // positive.
                mReplyLayout.setVisibility(View.GONE);
            }

            // Unsent or failed items never show delete or reply, whatever the permission check
            // returned.
            if (sendState != 0) {
                mDeleteCommentBtn.setVisibility(View.GONE);
                mReplyBtn.setVisibility(View.GONE);
            }
            // Each reply view gets the thread's section on every bind.
            mReplyView01.setForumSectionInfo(mThread.getSection());
            mReplyView02.setForumSectionInfo(mThread.getSection());
        } catch (Exception e) {
            // Exceptions are only printed, so a failed bind leaves whatever was set before the
            // failure.
            e.printStackTrace();
        }
    }

    /**
     * Lets callers of the XML constructor supply the manager; it takes effect on the next
     * fillValue and on later clicks.
     */
    public void setInputContentViewManager(InputContentViewManager inputContentManager) {
        mInputContentManager = inputContentManager;
    }

}
