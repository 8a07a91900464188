/*
 * Connects the four rows of an activity's bottom action bar (forward, comment, like, collect) to
 * one listener and leaves drawing of the like and favorite state to subclasses. initComponent
 * finds the bar, keeps its like and favorite text views, makes this object the click handler of
 * all four rows, then hides forward and collect when their feature checks are false. onClick maps
 * the clicked row's id to one listener method. The bar must already exist in the activity's views
 * when initComponent runs.
 */
package com.nd.android.weiboui.widget.action;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.weibo.CallOtherBridge;

public abstract class BaseTweetActionView implements View.OnClickListener {
    protected ViewGroup container;
    /**
     * Null until initComponent runs, so the setLikeButtonBackground and setFavButtonBackground
     * implementations can only be called after it.
     */
    protected TextView tvLike;
    protected TextView tvFav;
    private TweetActionClickListener tweetActionClickListener;
    protected Activity activity;

    /**
     * Package-private, so only classes in this package can construct a view.
     */
    BaseTweetActionView(Activity aActivity) {
        activity = aActivity;
    }

    /**
     * vsId is not read here. It is there for subclasses that inflate their layout first. If
     * llBottomContainer is not yet in the activity, container is null and the next line throws.
     */
    public void initComponent(int vsId) {
        container = (ViewGroup) activity.findViewById(R.id.llBottomContainer);

        tvLike = (TextView) container.findViewById(R.id.tvLike);
        tvFav = (TextView) container.findViewById(R.id.tvCollect);

        // Listeners are attached before rows are hidden. A row set to GONE keeps its listener but
        // cannot be clicked.
        initEvent();

        if (!WeiboUtil.isNeedForwardFunc()) {
            container.findViewById(R.id.rlForward).setVisibility(View.GONE);
        }

        if (!CallOtherBridge.isNeedFavoriteFunc()) {
            container.findViewById(R.id.rlCollect).setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        container.findViewById(R.id.rlForward).setOnClickListener(this);
        container.findViewById(R.id.rlComment).setOnClickListener(this);
        container.findViewById(R.id.rlPraise).setOnClickListener(this);
        container.findViewById(R.id.rlCollect).setOnClickListener(this);
    }

    public abstract void setLikeButtonBackground(boolean isLike);

    public abstract void setFavButtonBackground(boolean isFav);

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every branch checks for a null listener, so clicks that arrive before
        // setTweetActionListener are dropped without effect.
        if (id == R.id.rlForward) {
            if (tweetActionClickListener != null) {
                tweetActionClickListener.handleTransmitClickEvent();
            }
        }else if (id == R.id.rlComment) {
            if (tweetActionClickListener != null) {
                tweetActionClickListener.handleCommentClickEvent();
            }
        }else if (id == R.id.rlPraise) {
            if (tweetActionClickListener != null) {
                tweetActionClickListener.handleLikeClickEvent();
            }
        }else if (id == R.id.rlCollect) {
            if (tweetActionClickListener != null) {
                tweetActionClickListener.handleCollectClickEvent();
            }
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops all dispatch.
     */
    public void setTweetActionListener(TweetActionClickListener listener) {
        tweetActionClickListener = listener;
    }

    public interface TweetActionClickListener {
        void handleTransmitClickEvent();
        void handleCommentClickEvent();
        void handleLikeClickEvent();
        void handleCollectClickEvent();
    }
}
