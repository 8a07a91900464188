/*
 * Inflates one tab layout and keeps its title and unread-dot views, so callers can change the
 * selected look and the dot without looking the views up again.
 */
package com.nd.hy.android.elearning.compulsory.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;

/**
 * The custom view of a task tab: its title, highlighted when selected, and a dot for unread news.
 */
public class TaskTabItem {

    private final View mTabView;
    private final TextView mTvTitle;
    private final View mUnread;
    private final Context mContext;

    public TaskTabItem(Context context) {
        mContext = context;
        // Inflated without a parent, so the layout params of the root are not applied here.
        mTabView = LayoutInflater.from(context).inflate(R.layout.ele_f_tab_task_item, null);
        mTvTitle = (TextView) mTabView.findViewById(R.id.tv_tab_title);
        mUnread = mTabView.findViewById(R.id.v_tab_unread);
    }

    public View getTabView() {
        return mTabView;
    }

    public void setTabTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTextSelect(boolean select) {
        mTvTitle.setSelected(select);
        // Sets both the selected state and the colour: color3 when selected, color1 otherwise.
        mTvTitle.setTextColor(mContext.getResources().getColor(select ? R.color.color3 : R.color.color1));
    }

    public void setUnReadVisibility() {
        mUnread.setVisibility(View.VISIBLE);
    }

    public void setUnReadInVisibility() {
        // INVISIBLE, not GONE, keeps the dot's space, so the title doesn't shift when the dot
        // appears.
        mUnread.setVisibility(View.INVISIBLE);
    }
}
