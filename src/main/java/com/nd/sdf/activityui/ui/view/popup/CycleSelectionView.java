/*
 * A popup that lets the user pick one of three list modes: all activities, my activities, or the
 * personal home page. Its content view is built in onCreate, and setCurrentType highlights the
 * chosen row. Each click reports the picked type through OnCycleItemClickListener and then
 * dismisses the popup. Only the first two modes are remembered in mCurrentType and highlighted;
 * picking the home page row is reported but leaves the current mode as it was.
 */
package com.nd.sdf.activityui.ui.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.sdf.activityui.R;

public class CycleSelectionView extends BetterPopupWindow implements View.OnClickListener {
    /**
     * These values are passed to OnCycleItemClickListener.onCycleItemClick and stored in
     * mCurrentType.
     */
    public static final int ACTIVITY_ALL_LIST_TYPE = 0;
    public static final int ACTIVITY_MY_LIST_TYPE = 1;
    public static final int TWEET_LIST_TYPE_MYHOMEPAGE = 2;

    private int mCurrentType = ACTIVITY_ALL_LIST_TYPE;
    private TextView mTxtMyTweetSelection;
    private TextView mTxtPublicTweetSelection;
    private TextView mTxtMyHomePageTweetSelection;
    private OnCycleItemClickListener mOnCycleItemClickListener;

    public CycleSelectionView(View anchor) {
        super(anchor);
    }

    @Override protected void onCreate() {
        super.onCreate();
        LayoutInflater inflater =
                (LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View parent = inflater.inflate(R.layout.act_cycle_selection_popup_view, null);
        mTxtMyTweetSelection = (TextView) parent.findViewById(R.id.my_tweet_selection);
        mTxtPublicTweetSelection = (TextView) parent.findViewById(R.id.public_tweet_selection);
        mTxtMyHomePageTweetSelection = (TextView) parent.findViewById(R.id.myhomepage_tweet_selection);

        mTxtMyTweetSelection.setOnClickListener(this);
        mTxtPublicTweetSelection.setOnClickListener(this);
        mTxtMyHomePageTweetSelection.setOnClickListener(this);

        setContentView(parent);
    }

    public void setOnCycleItemClickListener(OnCycleItemClickListener onCycleItemClickListener) {
        this.mOnCycleItemClickListener = onCycleItemClickListener;
    }

    public int getCurrentType() {
        return mCurrentType;
    }

    /**
     * Uses the text views assigned in onCreate, so it must run after onCreate has built the
     * content view.
     */
    public void setCurrentType(int currentType) {
        mCurrentType = currentType;
        mTxtMyTweetSelection.setPadding(70, 5, 70, 5);
        mTxtPublicTweetSelection.setPadding(70, 5, 70, 5);
        // Only one row at a time gets the selected background; a type of 2 matches neither branch,
        // so it changes no backgrounds.
        if (mCurrentType == ACTIVITY_ALL_LIST_TYPE) {
            mTxtMyTweetSelection.setBackgroundResource(R.drawable.act_cycle_selection_listview_selected);
            mTxtPublicTweetSelection.setBackgroundResource(0);
            mTxtMyHomePageTweetSelection.setBackgroundResource(0);
        } else if (mCurrentType == ACTIVITY_MY_LIST_TYPE) {
            mTxtPublicTweetSelection.setBackgroundResource(R.drawable.act_cycle_selection_listview_selected);
            mTxtMyTweetSelection.setBackgroundResource(0);
            mTxtMyHomePageTweetSelection.setBackgroundResource(0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Starts at 2, which equals TWEET_LIST_TYPE_MYHOMEPAGE, so a click from a view with an
        // unknown id is also reported as 2.
        int nowType = 2;
        if (id == R.id.my_tweet_selection) {
            if (mCurrentType != ACTIVITY_ALL_LIST_TYPE) {
                mCurrentType = ACTIVITY_ALL_LIST_TYPE;
                setCurrentType(mCurrentType);
            }
            // The listener gets the type even when it was already selected, so picking the same
            // row again still fires a callback.
            nowType = mCurrentType;
        } else if (id == R.id.public_tweet_selection) {
            if (mCurrentType != ACTIVITY_MY_LIST_TYPE) {
                mCurrentType = ACTIVITY_MY_LIST_TYPE;
                setCurrentType(mCurrentType);
            }
            nowType = mCurrentType;
        } else if (id == R.id.myhomepage_tweet_selection) {
            // Home page selection is only reported: mCurrentType and the highlights stay as they
            // were.
            nowType = TWEET_LIST_TYPE_MYHOMEPAGE;
        }

        if (mOnCycleItemClickListener != null) {
            mOnCycleItemClickListener.onCycleItemClick(nowType);
        }
        // Dismissal happens after the listener runs, so the listener can still read getCurrentType
        // while the popup is showing.
        dismiss();
    }

    public interface OnCycleItemClickListener {
        public void onCycleItemClick(int type);
    }

}
