/*
 * Shows a small untitled dialog with two buttons and hands the user's choice back to the caller:
 * the cancel button reports onPlay and the confirm button reports onReDownload. The caller passes
 * a launcher config through the constructor and a listener through setOnReDownloadListener. On a
 * click, onClick gives that listener both this dialog and the config. onClick never dismisses the
 * dialog itself, so the listener receives the dialog as its first argument and decides what to do
 * with it.
 */
package com.nd.hy.android.platform.course.core.player;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nd.hy.android.platform.course.core.R;
import com.nd.hy.android.platform.course.core.views.base.BaseCourseDialogFragment;

public class ReDownloadDialogFragment extends BaseCourseDialogFragment implements View.OnClickListener {

    // region Variables
    CoursePlayerLauncher.Config mConfig;
    /**
     * Bound in afterCreate to the btn_cancel view; a click on it is reported as onPlay, not as a
     * cancel.
     */
    Button mBtnPlay;
    Button mBtnReDownload;

    /**
     * Null until setOnReDownloadListener is called; clicks on either button do nothing while it is
     * null.
     */
    OnReDownloadListener mOnReDownloadListener;
    // endregion

    public ReDownloadDialogFragment() {
        super();
    }

    public ReDownloadDialogFragment(CoursePlayerLauncher.Config config) {
        super();
        mConfig = config;
    }

    @Override
    protected int getAnimStyle() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ele_cs_course_resource_redownload, container);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mBtnPlay = findViewById(R.id.btn_cancel, Button.class);
        mBtnReDownload = findViewById(R.id.btn_confirm, Button.class);

        mBtnPlay.setOnClickListener(this);
        mBtnReDownload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by reference, so clicks can only match after afterCreate has
        // bound both fields.
        if (v == mBtnPlay) {
            if (mOnReDownloadListener != null) {
                mOnReDownloadListener.onPlay(ReDownloadDialogFragment.this, mConfig);
            }
        } else if (v == mBtnReDownload) {
            if (mOnReDownloadListener != null) {
                mOnReDownloadListener.onReDownload(ReDownloadDialogFragment.this, mConfig);
            }
        }
    }

    public interface OnReDownloadListener {
        void onPlay(DialogFragment reDownloadDialogFragment, CoursePlayerLauncher.Config config);

        void onReDownload(DialogFragment reDownloadDialogFragment, CoursePlayerLauncher.Config config);
    }

    public void setOnReDownloadListener(OnReDownloadListener onReDownloadListener) {
        mOnReDownloadListener = onReDownloadListener;
    }
}
