/*
 * Shows a vote as a vertical stack of a close button, the title and the option texts, one option
 * per line. Either setData overload routes into show, which hides the whole view when there is no
 * vote. Only the overload taking a VoteResInfo keeps that object for getVoteResInfo; the other
 * clears it. Listeners for the title and the close button are passed straight to those child
 * views.
 */
package com.nd.android.weiboui.widget.vote;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weibo.bean.vote.VoteItem;
import com.nd.android.weibo.bean.vote.VoteResInfo;

/**
 * 微博中的投票：标题与各选项；点标题进投票页（setTopViewOnclickListener），编辑时可显示关闭按钮
 */
public class VoteWeiboView extends LinearLayout {

    private final TextView mTvTitle;
    private final TextView mTvItems;
    private final TextView mBtnClose;
    /**
     * Null after the VoteInfo overload of setData, or when a null VoteResInfo was given.
     */
    private VoteResInfo mVoteResInfo;

    public VoteWeiboView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The close button is added first, so it sits above the title; it stays at its default
        // visibility until setCloseBtnVisibility is called.
        mBtnClose = new TextView(context);
        mBtnClose.setText("×");
        addView(mBtnClose);
        mTvTitle = new TextView(context);
        addView(mTvTitle);
        mTvItems = new TextView(context);
        addView(mTvItems);
    }

    public void setTopViewOnclickListener(OnClickListener listener) {
        mTvTitle.setOnClickListener(listener);
    }

    public void setCloseBtnVisibility(int visibility) {
        mBtnClose.setVisibility(visibility);
    }

    public void setCloseBtnOnClickListener(OnClickListener listener) {
        mBtnClose.setOnClickListener(listener);
    }

    /** 还没发出的投票 */
    public void setData(VoteInfo info) {
        mVoteResInfo = null;
        show(info);
    }

    /** 服务上的投票与它的结果 */
    public void setData(VoteResInfo resInfo) {
        mVoteResInfo = resInfo;
        show(resInfo == null ? null : resInfo.getVoteInfo());
    }

    public VoteResInfo getVoteResInfo() {
        return mVoteResInfo;
    }

    /**
     * Options are joined with newlines, so items "A" and "B" show as "A\nB". A null item list
     * leaves the options text empty but still shows the title.
     */
    private void show(VoteInfo info) {
        if (info == null) {
            mTvTitle.setText("");
            mTvItems.setText("");
            // GONE removes the whole vote from layout, not only its texts.
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        mTvTitle.setText(info.getTitle());
        StringBuilder items = new StringBuilder();
        if (info.getItems() != null) {
            for (VoteItem item : info.getItems()) {
                if (items.length() > 0) {
                    items.append("\n");
                }
                items.append(item.getItemText());
            }
        }
        mTvItems.setText(items);
    }
}
