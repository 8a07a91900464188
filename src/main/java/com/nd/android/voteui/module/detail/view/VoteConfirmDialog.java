/*
 * Full-screen confirmation dialog that lists the vote item names about to be submitted and reports
 * a confirm tap through OnPositiveBtnClickListener. Its views and adapter are built once in the
 * constructor. show(int, ArrayList) refreshes the stored names, the title and the adapter before
 * displaying. Confirm runs the listener and then dismisses, while the cancel text or a tap on the
 * container only dismisses.
 */
package com.nd.android.voteui.module.detail.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.voteui.R;

import java.util.ArrayList;

/**
 * 二次确认选项弹出框
 */
public class VoteConfirmDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    /**
     * Holds its own copy of the names from the last show call that passed a non-null list.
     */
    private ArrayList<String> mVoteItemNames = new ArrayList<>(); //保留最近一次的选择选项
    private int mRemainNum; //可以选择的剩余票数
    private OnPositiveBtnClickListener mOnPositiveClick; //确定按钮回调函数

    private View mDialogContainer; //弹出框容器
    private TextView mTitleTv;
    private ListView mItemsLv;
    private VoteDialogItemAdapter mAdapter;
    private TextView mPositiveTv; // 积极按钮,例如确定、保存
    private TextView mNegativeTv; // 消极按钮,例如取消

    private VoteConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initViews(context);
    }

    public VoteConfirmDialog(Context context) {
        // The public constructor fixes the full-screen style, and the themed constructor stays
        // private.
        this(context, R.style.VoteFullDialogStyle);
    }

    public void setOnPositiveClickListener(OnPositiveBtnClickListener onPositiveClickListener) {
        this.mOnPositiveClick = onPositiveClickListener;
    }

    public void show(int remainNum, ArrayList<String> voteItemNames) {
        // A null list skips the refresh, so the dialog shows whatever the previous call left in
        // it.
        if (voteItemNames != null) {
            mVoteItemNames.clear();
            mVoteItemNames.addAll(voteItemNames);
            mRemainNum = remainNum;
            mTitleTv.setText(getDoVoteDialogTitleText());
            mAdapter.setDatas(voteItemNames);
        }
        show();
    }

    private void initViews(Context context) {
        // The constructor runs this once, so every later show reuses these views and this adapter.
        View view = View.inflate(context, R.layout.vote_layout_do_vote_dialog, null);
        mDialogContainer = view.findViewById(R.id.ll_dialog_container);
        mTitleTv = (TextView) view.findViewById(R.id.tv_dialog_title);
        mItemsLv = (ListView) view.findViewById(R.id.lv_items_name);
        mPositiveTv = (TextView) view.findViewById(R.id.tv_positive);
        mNegativeTv = (TextView) view.findViewById(R.id.tv_negative);
        setContentView(view);
        initListeners();
        mAdapter = new VoteDialogItemAdapter();
        mItemsLv.setAdapter(mAdapter);
    }

    /**
     * 设置弹出框标题内容
     */
    private String getDoVoteDialogTitleText() {
        StringBuilder sb = new StringBuilder(mContext.getString(R.string.vote_selected_confirm));
        return sb.toString();
    }

    private void initListeners() {
        mTitleTv.setOnClickListener(this);
        mPositiveTv.setOnClickListener(this);
        mNegativeTv.setOnClickListener(this);
        mDialogContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mPositiveTv) {
            // The listener runs before dismiss, so the dialog is still showing when it is called.
            // With no listener set, confirm just closes the dialog.
            if (mOnPositiveClick != null) {
                mOnPositiveClick.onPositiveClick();
            }
            dismiss();
        } else if (v == mNegativeTv || v == mDialogContainer) {
            dismiss();
        }
    }

    /**
     * 积极按钮，用于确定、保存
     */
    public interface OnPositiveBtnClickListener {
        void onPositiveClick();
    }
}
