/*
 * Draws one answer option as a row of letter, HTML content and a hidden check mark, and keeps its
 * own checked state. A click first sets that state (always checked in single mode, toggled in
 * multi mode), then lets a parent OptionItemGroup uncheck siblings, then runs the normal click
 * listener. Being checked shows as the selected state and a light grey background.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.up91.module.exercise.utils.HtmlTextHelper;

/**
 * 选项视图：选项字母、选项内容、选中状态以及(批改时)正确答案标记。
 * 点击时先改变选中状态(单选只能选中，多选切换)，再通知点击监听。
 */
public class OptionItemView extends LinearLayout {

    private TextView mTvAlpha;
    private TextView mTvContent;
    private TextView mTvRemark;

    /**
     * Index of the option, which also sets the letter shown.
     */
    private int mOptionItemViewId;
    private boolean mSingleMode = true;
    /**
     * When false, clicks change nothing and the click listener is not called.
     */
    private boolean mClickAble = true;
    /**
     * Starts false, so a new option is unchecked and transparent.
     */
    private boolean mChecked;

    public OptionItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mTvAlpha = new TextView(context);
        mTvContent = new TextView(context);
        mTvRemark = new TextView(context);
        mTvRemark.setText("√");
        mTvRemark.setVisibility(GONE);
        addView(mTvAlpha);
        // Weight 1 with zero width lets the content take the space left between the letter and the
        // mark.
        addView(mTvContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mTvRemark);
        // Applies the unchecked look from the start.
        refreshState();
    }

    public void setSingleMode(boolean singleMode) {
        mSingleMode = singleMode;
    }

    public void setOptionItemViewId(int id) {
        mOptionItemViewId = id;
        // The index becomes a letter by offset from 'A': 0 gives "A", 2 gives "C".
        mTvAlpha.setText(String.valueOf((char) ('A' + id)));
    }

    public int getOptionItemViewId() {
        return mOptionItemViewId;
    }

    /**
     * Only a FragmentActivity context gets the helper that loads images; any other context falls
     * back to plain HTML text.
     */
    public void setOptionContent(Context context, String content) {
        if (context instanceof FragmentActivity) {
            HtmlTextHelper.setHtmlTextAndImageLightBox(mTvContent, 0, content, (FragmentActivity) context);
        } else {
            // A null content is shown as empty text.
            mTvContent.setText(Html.fromHtml(content == null ? "" : content));
        }
    }

    public TextView getContentView() {
        return mTvContent;
    }

    public void setClickAble(boolean clickAble) {
        mClickAble = clickAble;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        refreshState();
    }

    public boolean getChecked() {
        return mChecked;
    }

    public void setRemarkShow(boolean show) {
        mTvRemark.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowAlpha(boolean show) {
        mTvAlpha.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public boolean performClick() {
        // Returning false without calling super keeps the click listener from running.
        if (!mClickAble) {
            return false;
        }
        // Single mode always checks, even if already checked; multi mode flips the current state.
        setChecked(mSingleMode || !mChecked);
        // Runs after this view's state is set, so the group sees it checked and clears the rest.
        if (getParent() instanceof OptionItemGroup) {
            ((OptionItemGroup) getParent()).onItemChecked(this);
        }
        // The click listener runs last and therefore reads the updated checked states.
        return super.performClick();
    }

    /**
     * Keeps the selected state and background in step with mChecked; every setChecked goes through
     * here.
     */
    private void refreshState() {
        setSelected(mChecked);
        setBackgroundColor(mChecked ? Color.LTGRAY : Color.TRANSPARENT);
    }
}
