/*
 * A bar shown over a pager of a microblog's media, with a like count and icon and a save-picture
 * button. The owner sets the microblog and a Callback, then calls the public init(). On each page
 * selection the pager listener asks Callback.isCurVideo whether the save button should show.
 * Tapping the count flips the liked flag and count on the microblog's counter object straight
 * away, then redraws the bar and shows a toast. It also starts a LikeAsyncTask to send the change
 * and broadcasts the new liked state. No click does anything until a Callback is set.
 */
package com.nd.android.weiboui.widget.photoView;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.analyze.EventStatistics;
import com.nd.android.weiboui.task.LikeAsyncTask;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.android.weiboui.utils.weibo.PraiseUtils;

public class ViewActionBar extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    /**
     * Must be set before init() or any like tap, because setPraiseNum and doLike read its counter
     * without a null check.
     */
    private MicroblogInfoExt mMicroblog;
    /**
     * The most recently started like request; its status is checked so that a second one is not
     * started while it runs.
     */
    private LikeAsyncTask mLikeTask;
    private TextView mBtPraiseNum;
    private ImageButton mIbSavePic;
    private Callback mCallback;

    public ViewActionBar(Context context) {
        this(context, null);
    }

    public ViewActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.weibo_view_view_actionbar, this);

        mBtPraiseNum = (TextView) findViewById(R.id.praise_num);
        mIbSavePic = (ImageButton) findViewById(R.id.save_pic);
        // The button stays hidden until init() or a page selection confirms that the current item
        // is not a video.
        mIbSavePic.setVisibility(View.INVISIBLE);
        mIbSavePic.setOnClickListener(this);
        mBtPraiseNum.setOnClickListener(this);
    }

    /**
     * The button is also hidden when no Callback is set, so saving is only offered when a handler
     * exists.
     */
    private void checkCurIsVideo() {
        if (mCallback != null && !mCallback.isCurVideo()) {
            mIbSavePic.setVisibility(View.VISIBLE);
        } else {
            mIbSavePic.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * This public overload is separate from the private init(Context) that the constructors call;
     * call it after setMicroblog and setCallback.
     */
    public void init() {
        checkCurIsVideo();
        setPraiseNum();
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            checkCurIsVideo();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return mOnPageChangeListener;
    }

    @Override
    public void onClick(View v) {

        // Without a Callback, like taps are ignored as well, even though doLike does not use the
        // Callback.
        if (mCallback == null) {
            return;
        }

        int viewId = v.getId();

        if (viewId == R.id.save_pic) {
            mCallback.savePic();
        } else if (viewId == R.id.praise_num) {
            doLike();// 点赞
        }

    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setMicroblog(MicroblogInfoExt microblog) {
        mMicroblog = microblog;
    }

    private void doLike() {

        // A tap while the last request runs is ignored, so the shown state is what was sent.
        if (mLikeTask != null && mLikeTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        // The value passed to LikeAsyncTask is 1 to cancel a like and 0 to add one.
        int actionType = 0;
        CmtIrtObjectCounter objectCount = mMicroblog.getObjectCount();
        int oldCount = objectCount.getPraise();

        // The counter is changed locally before the request runs. Example: if the post is liked
        // with a count of 7, it becomes unliked with 6, and the toast receives 7 and 6.
        if (objectCount.isPraised()) {// 取消赞
            EventStatistics.onEventValue(mContext, "microblog_cancel_praise_microblog");
            actionType = 1;
            objectCount.setPraised(false);
            objectCount.setPraise(oldCount - 1);
        } else {
            // 点赞
            EventStatistics.onEventValue(mContext, "microblog_praise_microblog");
            actionType = 0;
            objectCount.setPraised(true);
            objectCount.setPraise(oldCount + 1);
        }

        setPraiseNum();
        PraiseUtils.showToastAfterPraise(mContext, oldCount, objectCount.getPraise());

        // Only one like task runs at a time; a tap during a running task is ignored above.
        if (mLikeTask == null || mLikeTask.getStatus() != AsyncTask.Status.RUNNING) {
            mLikeTask = new LikeAsyncTask(mMicroblog, actionType, mContext);
            WbAsyncTask.executeOnExecutor(mLikeTask);
        }

        // The broadcast carries the new local state, and it is sent even when no new task was
        // started.
        BroadcastHelper.sendRefreshMicroblogLikeBroadcast(mContext, mMicroblog.getId(), objectCount.isPraised());
    }

    /**
     * The icon is chosen by the counter's praised flag and the text is its praise count, both read
     * from the current microblog.
     */
    private void setPraiseNum() {
        if (mMicroblog.getObjectCount().isPraised()) {
            mBtPraiseNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weibo_praise_press, 0, 0, 0);
        } else {
            mBtPraiseNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weibo_praise_normal, 0, 0, 0);
        }
        mBtPraiseNum.setText(String.valueOf(mMicroblog.getObjectCount().getPraise()));
    }

    public interface Callback {
        void savePic();

        boolean isCurVideo();
    }

}
