/*
 * A centered loading dialog with an optional progress bar, an optional message and an optional
 * block on the back key. The setters keep each setting in a plain field, and the views only get
 * these settings in afterCreate, so they must be set before the dialog builds its view. Nothing
 * goes into an arguments bundle. A tap anywhere on the root view is passed on to the click
 * listener.
 */
package com.nd.hy.android.problem.extras.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.extras.R;
import com.nd.hy.android.problem.extras.view.base.BaseProblemDialogFragment;

public class ProblemLoadingDialog extends BaseProblemDialogFragment
        implements DialogInterface.OnKeyListener, View.OnClickListener {

    private ProgressBar mProgressBar;

    private TextView mTvContent;

    private String mContent;

    /**
     * False by default, so the progress bar stays hidden unless setProgressBar(true) is called
     * first.
     */
    private boolean mProgressShowed;

    /**
     * True by default; after setCanCancel(false), onKey swallows the back key.
     */
    private boolean mCanCancel = true;

    private View.OnClickListener mClickListener;

    public static ProblemLoadingDialog newInstance() {
        ProblemLoadingDialog instance = new ProblemLoadingDialog();
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hy_pbm_dialog_loading;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.pbm_pb_loading);
        mTvContent = (TextView) mRootView.findViewById(R.id.pbm_tv_loading);
        mRootView.setOnClickListener(this);

        if (null != mContent) {
            mTvContent.setText(mContent);
        }
        mProgressBar.setVisibility(mProgressShowed ? View.VISIBLE : View.GONE);
        getDialog().setOnKeyListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow()
                .setLayout(AppContextUtil.getContext().getResources()
                                .getDimensionPixelOffset(R.dimen.hy_pbm_confirm_dialog_width),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (null != mClickListener) {
            mClickListener.onClick(v);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // When cancelling is off, both the press and the release of back are consumed so the
        // dialog stays open; any other key, or back with cancelling on, gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !mCanCancel) {
            return true;
        } else {
            return false;
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Null until afterCreate has found the views; after that, callers can change the view
     * directly.
     */
    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public TextView getTvContent() {
        return mTvContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setProgressBar(boolean showed) {
        mProgressShowed = showed;
    }

    public void setCanCancel(boolean canCancel) {
        mCanCancel = canCancel;
    }
}
