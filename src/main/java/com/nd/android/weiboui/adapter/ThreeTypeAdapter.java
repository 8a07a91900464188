/*
 * Backs one list that shows one of three datasets at a time: forwards, comments or praising users,
 * chosen by mCurrentType. getCount, getItem and getView all branch on that type. When the chosen
 * list is null or empty, the list shows a single placeholder row instead: a loading spinner until
 * stopProgress is called, then an empty-state icon and hint. Every row is inflated from one layout
 * and reused through a view holder, and processData fills it according to the item's class. The
 * three lists are public and shared with callers, and of the mutators only stopProgress and
 * modifyPraiseUser refresh the list themselves.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.activity.MicroblogDetailActivity;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.utils.common.LanguageUtils;
import com.nd.android.weiboui.utils.common.NetWorkUtils;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.android.weiboui.widget.ProTextView;
import com.nd.contentService.ContentServiceAvatarManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <三种类型的adapter>
 */
public class ThreeTypeAdapter extends BaseAdapter {
    /**
     * Values for mCurrentType and for the type argument of deleteItem. If mCurrentType holds any
     * other value, isAdapterContentEmpty returns true, so one placeholder row shows with no icon
     * or hint once loading has stopped.
     */
    public static final int TYPE_FORWARD = 0;
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_PRAISE = 2;

    //当前类型
    private int mCurrentType;
    //转发列表
    public List<MicroblogInfoExt> mRetweetList;
    //评论列表
    public List<MicroblogCommentExt> mReplyList;
    //用户列表
    public List<MicroblogInterActionExt> mUserList;
    /**
     * Starts true, so an empty list first shows a spinner. stopProgress sets it to false, and no
     * shown code sets it back, so from then on empty lists show their empty state.
     */
    private  boolean  mIsProgress  = true;
    /**
     * Created lazily in processData and shared by every row, since it reads the user id from the
     * clicked avatar's tag.
     */
    private AvatarClickListener mClickAvatar ;

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * The context is used for inflation, resources and toasts. Reply clicks also use it when it is
     * a MicroblogDetailActivity.
     */
    public ThreeTypeAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int    getCurrentType() {
        return mCurrentType;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list after switching
     * tabs.
     */
    public void setCurrentType( int  currentType) {
        mCurrentType = currentType;
    }

    public boolean isForwardShow() {
		return mCurrentType == TYPE_FORWARD;
	}
    
    public boolean isCommentShow() {
		return mCurrentType == TYPE_COMMENT;
	}
    
    public boolean isPraiseShow() {
		return mCurrentType == TYPE_PRAISE;
	}

    @Override
    public int getCount() {

        // Never returns 0. An empty or missing list still counts one row so the placeholder can be
        // drawn.
        int count = 0;
        // 判断适配器中的内容(转发、评论、赞赏)是否为空
        if (isAdapterContentEmpty()) {
                // Example: comments selected and mReplyList null gives a count of 1, getItem(0)
                // returns null, and getView takes its placeholder branch.
                count = 1;
          } else {
                // There is no default case, because an unknown type already counts as empty above.
                switch (mCurrentType) {
                case TYPE_FORWARD:
                    count = mRetweetList.size();
                    break;
                case TYPE_COMMENT:
                    count = mReplyList.size();
                    break;
                case TYPE_PRAISE:
                    count = mUserList.size();
                    break;
                }
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns null both for the placeholder row and for a position past the end of the
        // selected list.
        Object object = null;
        if (isAdapterContentEmpty())
            return object;

        switch (mCurrentType) {
        case TYPE_FORWARD:
            if (mRetweetList.size() > position) {
                object = mRetweetList.get(position);
            }
            break;
        case TYPE_COMMENT:
            if ( mReplyList.size() > position) {
                object = mReplyList.get(position);
            }
            break;
        case TYPE_PRAISE:
            if (mUserList.size() > position) {
                object = mUserList.get(position);
            }
            break;
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows of all three types share this layout, and the holder toggles visibility, so a
        // recycled row may carry state left by another type or by the placeholder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.weibo_list_item_comment, parent, false);

            ThreeTypeViewHolder viewHolder = new ThreeTypeViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        ThreeTypeViewHolder viewHolder = (ThreeTypeViewHolder) convertView.getTag();

        if (isAdapterContentEmpty()) {
            if(mIsProgress){
                viewHolder.showLoading();
            } else {
                // Both ids stay 0 for an unknown type, and the checks below then leave the icon
                // and hint untouched.
                int resId = 0;
                int hintStrId = 0;
                switch (mCurrentType) {
                    case TYPE_FORWARD:
                        resId = R.drawable.general_not_icon_forwarding;
                        hintStrId = R.string.weibo_no_forward_hint;
                        break;
                    case TYPE_COMMENT:
                        resId = R.drawable.general_not_icon_chat;
                        hintStrId = R.string.weibo_no_comment_hint;
                        break;
                    case TYPE_PRAISE:
                        resId = R.drawable.social_weibo_general_not_icon_praise;
                        hintStrId = R.string.weibo_no_praise_hint;
                        break;
                }

                if (resId > 0) {
                    viewHolder.showEmptyState(resId);
                }

                if (hintStrId > 0) {
                    viewHolder.showNoCommentHint(hintStrId);
                }
            }
        } else {
            // showContent makes every content view visible again, including the reply button, and
            // processData then hides what the item does not use. The hint is cleared separately
            // because showContent leaves it alone.
            viewHolder.showContent();
            viewHolder.setNoCommentHintVisible(false);
            processData(position, viewHolder);
        }

        return convertView;

    }

    // 判断适配器中的内容(转发、评论、赞赏)是否为空
    public boolean isAdapterContentEmpty() {
        boolean isAdapterEmpty = false;

        switch (mCurrentType) {
        case TYPE_FORWARD:
            if (null == mRetweetList || mRetweetList.isEmpty()) {
                isAdapterEmpty = true;
            }
            break;
        case TYPE_COMMENT:
            if (null == mReplyList || mReplyList.isEmpty()) {
                isAdapterEmpty = true;
            }
            break;
        case TYPE_PRAISE:
            if (null == mUserList || mUserList.isEmpty()) {
                isAdapterEmpty = true;
            }
            break;
        default:
            isAdapterEmpty = true;
            break;
        }
        return isAdapterEmpty;
    }

    /**
     * Starts by removing any retry listener a recycled row got from a failed comment. It then
     * fills the row from the item's class and finally sets the avatar, name and divider. uid and
     * name keep 0 and an empty string when getItem returned null.
     */
    private void processData(int position, ThreeTypeViewHolder viewHolder) {
        long uid = 0;
        String name = "";
        final Object object = getItem(position);
        viewHolder.repostLayout.setOnClickListener(null);
        viewHolder.repostLayout.setClickable(false);

        if (object instanceof MicroblogInfoExt) {
            // A forward shows its time and linked content but never the reply button.
            MicroblogInfoExt item = (MicroblogInfoExt) object;

            uid = item.getUser().getUid();
            name = item.getUser().getNickname();

            viewHolder.timeView.setText(WeiboUtil.format2HumanTime(mContext, item.getLTimestamp()));
            viewHolder.contentView.setText(item.getContentSS());
            viewHolder.contentView.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
            viewHolder.commentButton.setVisibility(View.GONE);

        } else if (object instanceof MicroblogCommentExt) {

            final MicroblogCommentExt comment = (MicroblogCommentExt) object;

            uid = comment.getUser().getUid();
            name = comment.getUser().getNickname();
            viewHolder.repostLayout.setClickable(false);
            viewHolder.commentButton.setVisibility(View.GONE);
            // For comments with cmtId of 0 or less, this PostParam is read below, so it must not
            // be null or the else branch throws.
            final PostParam postParam = comment.getPostParam();

            // A positive cmtId marks a comment the server has confirmed. The reply button then
            // reaches MicroblogDetailActivity.replyComment, and only when the context is that
            // activity. Local comments keep cmtId 0 until setSendCommentSuccess replaces them.
            if (comment.getCmtId() > 0) {
                viewHolder.timeView.setText(WeiboUtil.format2HumanTime(mContext, comment.getLTimestamp()));
                viewHolder.commentButton.setVisibility(View.VISIBLE);
                viewHolder.commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mContext instanceof MicroblogDetailActivity) {
                            ((MicroblogDetailActivity) mContext).replyComment(comment);
                        }
                    }

                });

            } else {

                // A local comment whose send failed shows a retry prompt in the time view, and its
                // whole row becomes clickable.
                if (postParam.isFailToSend()) {

                    viewHolder.timeView.setText(mContext.getResources().getString(R.string.weibo_click_to_repost));
                    viewHolder.repostLayout.setClickable(true);
                    viewHolder.repostLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // With no network, only a toast is shown and the row keeps its retry
                            // prompt.
                            if (!NetWorkUtils.judgeNetWorkStatus(mContext)) {
                                Toast.makeText(mContext, R.string.weibo_net_warn_no_network, Toast.LENGTH_SHORT)
                                .show();
                            } else {
                                // Shows the sending text right away, then resends the same
                                // PostParam through the post service. The result comes back
                                // through setSendCommentSuccess or setSendCommentFail.
                                viewHolder.timeView.setText(mContext.getResources().getString(
                                        R.string.weibo_is_posing_tweet));
                                WeiboActivityUtils.startPostService(mContext, comment.getPostParam(), null);

                            }
                        }
                    });

                } else {
                    // Local comments that have neither been confirmed nor failed are still
                    // sending.
                    viewHolder.timeView.setText(mContext.getResources().getString(R.string.weibo_is_posing_tweet));
                }

            }
            viewHolder.contentView.setText(comment.getContentSS());
            viewHolder.contentView.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());

        }
        // item为转发、评论,设置的是头像右侧的昵称的位置
        if (object instanceof MicroblogInfoExt || object instanceof MicroblogCommentExt) {
            // Forward and comment rows place the name level with the top of the avatar, between
            // the avatar and the reply button. The rules are mirrored for Arabic.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.avatar);
            if (LanguageUtils.isArabic()) {
                params.addRule(RelativeLayout.LEFT_OF, R.id.avatar);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.comment_me);
            } else {
                params.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
                params.addRule(RelativeLayout.LEFT_OF, R.id.comment_me);
            }
            viewHolder.nameView.setLayoutParams(params);

        }else if (object instanceof MicroblogInterActionExt) {
            // Praise rows show only the avatar and the name, centred vertically next to the
            // avatar. The time, content and button are hidden here and shown again by showContent
            // if the row is reused.
            MicroblogInterActionExt item = (MicroblogInterActionExt) object;

            uid = item.getUser().getUid();
            name = item.getUser().getNickname();

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            if (LanguageUtils.isArabic()) {
                params.addRule(RelativeLayout.LEFT_OF, R.id.avatar);
            } else {
                params.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
            }
            viewHolder.nameView.setLayoutParams(params);

            viewHolder.timeView.setVisibility(View.GONE);
            viewHolder.contentView.setVisibility(View.GONE);
            viewHolder.commentButton.setVisibility(View.GONE);
        }

        // Aligns the name text to the reading direction, matching the mirrored layout rules.
        if (LanguageUtils.isArabic()) {
            viewHolder.nameView.setGravity(Gravity.RIGHT);
        } else {
            viewHolder.nameView.setGravity(Gravity.LEFT);
        }

        // setTag boxes the long uid into a Long, which is the exact type AvatarClickListener
        // checks for. Example: with uid 0 from a null item, clicking the avatar still opens a home
        // page for 0.
        ContentServiceAvatarManager.displayAvatar(uid, viewHolder.avatarView);
        if (mClickAvatar == null) {
            mClickAvatar = new AvatarClickListener();
        }
        viewHolder.avatarView.setTag(uid);
        viewHolder.avatarView.setOnClickListener(mClickAvatar);
        viewHolder.nameView.setText(name);

        // 分割线
        if (position == getCount() - 1) {
            // INVISIBLE keeps the divider's space so the last row keeps its height. Example: with
            // 3 comments, only position 2 hides its divider.
            viewHolder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches the row's views once per inflated layout, so reuse skips findViewById.
     */
    private static class ThreeTypeViewHolder {
        TextView nameView;
        TextView timeView;
        ProTextView contentView;
        ImageView avatarView;
        ImageButton commentButton;
        ImageView emptyImage;
        TextView noCommentHintView;
        ProgressBar progressBar;
        RelativeLayout  repostLayout;
        View dividerView;

        public ThreeTypeViewHolder(View convertView) {
            repostLayout = (RelativeLayout) convertView.findViewById(R.id.click_repost);
            avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            nameView = (TextView) convertView.findViewById(R.id.name);
            contentView = (ProTextView) convertView.findViewById(R.id.content);
            timeView = (TextView) convertView.findViewById(R.id.time);
            commentButton = (ImageButton) convertView.findViewById(R.id.comment_me);
            emptyImage = (ImageView) convertView.findViewById(R.id.void_img);
            noCommentHintView = (TextView) convertView.findViewById(R.id.tv_no_comment_hint);
            progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            dividerView = convertView.findViewById(R.id.divider);
        }

        /**
         * Hides the row content and the spinner and shows only the icon. The hint text is set
         * separately through showNoCommentHint.
         */
        public void showEmptyState(int resId) {
            avatarView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            commentButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

            emptyImage.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(resId);
        }

        /**
         * 设置无内容提示的可见性
         */
        public void setNoCommentHintVisible(boolean visible) {
            // Called with false for every content row, so a reused placeholder row does not keep
            // its hint.
            noCommentHintView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public void showNoCommentHint(int strId) {
            noCommentHintView.setVisibility(View.VISIBLE);
            noCommentHintView.setText(strId);
        }

        /**
         * Shows every content view, the reply button included. processData hides the ones a given
         * item does not use.
         */
        public void showContent() {
            avatarView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
            commentButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            emptyImage.setVisibility(View.GONE);
        }

        /**
         * Leaves the hint view as it is and only swaps the content and icon for the spinner.
         */
        public void showLoading() {
            avatarView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            commentButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            emptyImage.setVisibility(View.GONE);
        }
    }

    public void   stopProgress(){
        // Refreshes at once so the placeholder row changes from the spinner to the empty state.
        mIsProgress = false;
        notifyDataSetChanged();
    }
    /**
     * Removes the first forward or comment whose getId equals id, and does nothing for praise or
     * unknown types. The break after remove ends the for-each loop before the iterator runs again,
     * which would otherwise throw ConcurrentModificationException. Each getId must be non-null.
     * The caller must refresh the list.
     */
    public void   deleteItem(String  id,int   type){
        switch (type) {
            case TYPE_FORWARD:

            if (null == mRetweetList || mRetweetList.isEmpty()) {
               return;
            }

            for (MicroblogInfoExt item : mRetweetList) {
                if (item.getId().equals(id)) {
                    mRetweetList.remove(item);
                    break;
                }
            }


            break;
        case TYPE_COMMENT:
            if (null == mReplyList || mReplyList.isEmpty()) {
                return  ;
            }

            for (MicroblogCommentExt item : mReplyList) {
                if (item.getId().equals(id)) {
                    mReplyList.remove(item);
                    break;
                }
            }

            break;
        }
    }
    /**
     * Prepends the forward so it shows first. Creates the list if it is missing.
     */
    public void addRetweet(MicroblogInfoExt retweet) {
        if (mRetweetList == null) {
            mRetweetList = new ArrayList<MicroblogInfoExt>();
        }
        mRetweetList.add(0, retweet);
    }

    /**
     * When no list exists yet, the caller's list object itself becomes mRetweetList, so later
     * additions change that caller's list. Otherwise the new items go on the end.
     */
    public void addRetweetList(List<MicroblogInfoExt> retweetList) {
        if (mRetweetList == null) {
            mRetweetList = retweetList;
        } else {
            mRetweetList.addAll(retweetList);
        }
    }

    /**
     * 将一条评论添加到评论列表头部
     *
     * @param comment 评论
     */
    public void addComment(MicroblogCommentExt comment) {
        if (mReplyList == null) {
            mReplyList = new ArrayList<MicroblogCommentExt>();
        }
        mReplyList.add(0, comment);
    }

    /**
     * Same adopt-or-append rule as addRetweetList, for comments.
     */
    public void addCommentList(List<MicroblogCommentExt> commentList) {
        if (mReplyList == null) {
            mReplyList = commentList;
        } else {
            mReplyList.addAll(commentList);
        }
    }


    /**
     * 发送评论成功后,用服务端返回的评论替换本地评论
     */
    public void setSendCommentSuccess(MicroblogCommentExt comment, long localCreateAt) {
        // Finds the pending local comment, with cmtId 0 and the same local creation time, and
        // swaps in the server's comment at the same index so the row stays where it was. Does
        // nothing if none matches, and does not refresh the list.
        if (null == mReplyList || mReplyList.isEmpty()) {
            return;
        }
        for (int i = 0; i < mReplyList.size(); i++) {
            MicroblogCommentExt temp = mReplyList.get(i);
            if (temp.getCmtId() == 0 && temp.getPostParam().getLocalCreateAt() == localCreateAt) {
                mReplyList.remove(i);
                mReplyList.add(i, comment);
                break;
            }
        }
    }

    /**
     * 发送评论失败后,将本地评论标记为发送失败
     */
    public void setSendCommentFail(long localCreateAt) {
        // Marks the matching pending comment as failed, so its next getView shows the retry
        // prompt. The caller must refresh the list.
        if (null == mReplyList || mReplyList.isEmpty()) {
            return;
        }
        for (MicroblogCommentExt ri : mReplyList) {
            if (ri.getCmtId() == 0 && ri.getPostParam().getLocalCreateAt() == localCreateAt) {
                ri.getPostParam().setIsFailToSend(true);
                break;
            }
        }
    }

    /**
     * 将赞赏用户添加到列表头部,已存在则忽略
     *
     * @param praisor 赞赏的数据信息
     */
    public void addPraiseUser(MicroblogInterActionExt praisor) {
        // Adds the user at the top unless the same getUid is already present. Does not refresh.
        if (mUserList == null) {
            mUserList = new ArrayList<MicroblogInterActionExt>();
        }

        if (!isItemExist(mUserList, praisor.getUid())) {
            mUserList.add(0, praisor);
        }
    }

    /**
     * The first call adopts the given list as it is, with no duplicate check. Later calls append
     * only users whose getUid is not yet present, keeping the given order.
     */
    public void addPraiseUserList(List<MicroblogInterActionExt> userList) {
        if (mUserList == null) {
            mUserList = userList;
        } else {
            for (MicroblogInterActionExt puser : userList) {
                if (!isItemExist(mUserList, puser.getUid())) {
                    mUserList.add(puser);
                }
            }
        }
    }

    /**
     * A linear scan comparing getUid. A null or empty list gives false.
     */
    public static boolean isItemExist(List<MicroblogInterActionExt> list, long uid) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            MicroblogInterActionExt cmtIrtInterAction = list.get(i);
            if (cmtIrtInterAction.getUid() == uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据赞赏状态增删赞赏用户并刷新
     */
    public void modifyPraiseUser(boolean isLike, long uid, MicroblogInterActionExt puser) {
        // Removal matches on getUser().getUid(), while the add branch checks for duplicates with
        // getUid() on the entry itself. With no list, an unlike returns early without a refresh.
        if (!isLike) {
            if (mUserList == null) {
                return ;
            }
            for (MicroblogInterActionExt praiseor : mUserList) {
                if (praiseor.getUser().getUid() == uid) {
                    mUserList.remove(praiseor);
                    break;
                }
            }
        } else {
            if (mUserList == null) {
                mUserList = new ArrayList<MicroblogInterActionExt>();

            }
            // A like adds the user at the top once, then both branches refresh the list.
            if (!isItemExist(mUserList, puser.getUid())) {
                mUserList.add(0, puser);
            }

        }

        this.notifyDataSetChanged();
    }

    /**
     * 按时间顺序插入转发,已存在相同mid时不插入
     *
     * @param retweet 转发信息
     * @return 是否插入
     */
    @SuppressWarnings("boxing")
    public boolean updateRetweet(MicroblogInfoExt retweet) {
        // Inserts the forward just after the last entry with a later timestamp, which keeps a
        // newest-first list in order. Returns false if an entry with the same mid exists. Example:
        // timestamps [300, 200, 100] and a new 150 give pos 1, then pos 2, so it is inserted at
        // index 2: [300, 200, 150, 100]. A null or empty list simply gets the forward added.
        boolean result = false;
        int retweetCount = 0;
        if (mRetweetList == null) {
            retweetCount = 0;
        } else {
            retweetCount = mRetweetList.size();
        }

        if (mRetweetList == null) {
            mRetweetList = new ArrayList<MicroblogInfoExt>();
            mRetweetList.add(retweet);

            result = true;
        } else if (retweetCount != 0) {
            int pos = 0;
            for (int i = 0; i < retweetCount; ++i) {
                MicroblogInfoExt temp = mRetweetList.get(i);
                // A duplicate found here ends the loop before the last index is reached, so the
                // insert below never runs.
                if (temp.getMid() == retweet.getMid()) {
                    result = false;
                    break;
                }

                if (temp.getLTimestamp() > retweet.getLTimestamp()) {
                    pos = i + 1;
                }

                // The insert happens only on the last pass, after every entry has been compared,
                // because pos can still move until then.
                if (i == retweetCount - 1) {
                    mRetweetList.add(pos, retweet);
                    result = true;
                }
            }
        } else {
            mRetweetList.add(retweet);
            result = true;
        }

        return result;
    }
    /**
     * Opens the home page of the user whose id processData stored as the avatar's tag. Tags that
     * are null or not Long are ignored.
     */
    class AvatarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Object uidObj = v.getTag();
            if (uidObj != null && uidObj instanceof Long) {
                long uid = (Long) uidObj;
                WeiboActivityUtils.toMicroblogHomePageActivity(mContext, uid);
            }
        }
    }

}
