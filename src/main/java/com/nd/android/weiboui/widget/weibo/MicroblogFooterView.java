/*
 * Wires the forward, comment and praise buttons of a post card to one click handler and shows
 * their counts from the post's counter. setMicroblog must be called before clicks do anything; a
 * post without a counter shows plain labels instead of numbers. Forward and comment open their
 * pages. Praise flips the liked state on the local counter at once, redraws, tells the card
 * through Bridge, then starts a background like or unlike request and broadcasts the new state.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.analyze.EventStatistics;
import com.nd.android.weiboui.task.LikeAsyncTask;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;

/**
 * The action bar under a post card: forward, comment and praise with their counts.
 */
public class MicroblogFooterView implements View.OnClickListener {

    /** What the footer asks of the card it sits in. */
    public interface Bridge {
        /** The praise count went from oldCount to newCount (oldCount -1: no user action). */
        void notifyChangePraiseCount(int oldCount, int newCount);

        /**
         * Its answer is passed on to the forward page when forward is tapped.
         */
        boolean isNeedLocalForwardBroadcast();
    }

    private final Context mContext;
    private final Bridge mBridge;
    private final TextView mTvForward;
    private final TextView mTvComment;
    private final TextView mTvPraise;
    private MicroblogInfoExt mMicroblogInfo;
    /**
     * The last like or unlike request; while it is running, further praise taps are ignored.
     */
    private LikeAsyncTask mLikeTask;

    public MicroblogFooterView(Context context, View container, Bridge bridge) {
        mContext = context;
        mBridge = bridge;
        mTvForward = (TextView) container.findViewById(R.id.tvForward);
        mTvComment = (TextView) container.findViewById(R.id.tvComment);
        mTvPraise = (TextView) container.findViewById(R.id.tvPraise);
        mTvForward.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mTvPraise.setOnClickListener(this);
    }

    public void setMicroblog(MicroblogInfoExt microblog) {
        mMicroblogInfo = microblog;
        // A null post and a post without a counter both fall back to the text labels.
        CmtIrtObjectCounter counter = microblog == null ? null : microblog.getObjectCount();
        if (counter == null) {
            mTvForward.setText(R.string.weibo_forward);
            mTvComment.setText(R.string.weibo_comment);
            mTvPraise.setText(R.string.weibo_detail_praise);
            return;
        }
        mTvForward.setText(String.valueOf(counter.getForward()));
        mTvComment.setText(String.valueOf(counter.getComment()));
        mTvPraise.setText(String.valueOf(counter.getPraise()));
        // Only the praise button changes its icon, pressed when the user has already praised.
        mTvPraise.setCompoundDrawablesWithIntrinsicBounds(counter.isPraised() ? R.drawable.weibo_praise_press
                : R.drawable.weibo_praise_normal, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Clicks before any post is set, or after a null one, do nothing.
        if (mMicroblogInfo == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tvForward) {
            WeiboActivityUtils.toMicroblogForwardActivity(mContext, mMicroblogInfo, mBridge.isNeedLocalForwardBroadcast());
        } else if (id == R.id.tvComment) {
            WeiboActivityUtils.toMicroblogCommentActivity(mContext, mMicroblogInfo, null, null);
        } else if (id == R.id.tvPraise) {
            doPraise();
        }
    }

    private void doPraise() {
        // A user who is not signed in is sent to log in, and nothing changes.
        if (WeiboActivityUtils.toastToLogin(mContext)) {
            return;
        }
        CmtIrtObjectCounter counter = mMicroblogInfo.getObjectCount();
        if (counter == null) {
            return;
        }
        // A request still running means the previous tap is not settled; the tap is dropped with
        // no local change.
        if (mLikeTask != null && mLikeTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        // The counter is changed before the server answers. For example, not praised with 5
        // praises becomes praised with 6, the card is told (5, 6), and a like request is sent;
        // tapping again later gives 6 to 5 with an unlike.
        int oldCount = counter.getPraise();
        int action;
        if (counter.isPraised()) {
            EventStatistics.onEventValue(mContext, "microblog_cancel_praise_microblog");
            action = LikeAsyncTask.ACTION_UNLIKE;
            counter.setPraised(false);
            counter.setPraise(oldCount - 1);
        } else {
            EventStatistics.onEventValue(mContext, "microblog_praise_microblog");
            action = LikeAsyncTask.ACTION_LIKE;
            counter.setPraised(true);
            counter.setPraise(oldCount + 1);
        }
        // Redraws from the changed counter, so the number and icon update at once.
        setMicroblog(mMicroblogInfo);
        mBridge.notifyChangePraiseCount(oldCount, counter.getPraise());
        if (mLikeTask == null || mLikeTask.getStatus() != AsyncTask.Status.RUNNING) {
            mLikeTask = new LikeAsyncTask(mMicroblogInfo, action, mContext);
            WbAsyncTask.executeOnExecutor(mLikeTask);
        }
        // The broadcast carries the state after the change, so other screens showing this post can
        // match it.
        BroadcastHelper.sendRefreshMicroblogLikeBroadcast(mContext, mMicroblogInfo.getId(), counter.isPraised());
    }
}
