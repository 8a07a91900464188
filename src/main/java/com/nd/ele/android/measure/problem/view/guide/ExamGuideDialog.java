/*
 * Shows a one-time exam guide dialog that can't be cancelled and stores whether it has been seen.
 * Callers ask isFirstExam before showing it, and clicking the acknowledge text closes the dialog
 * and clears that preference so later checks return false.
 */
package com.nd.ele.android.measure.problem.view.guide;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.utils.MeasureSharePreUtil;
import com.nd.hy.android.plugin.frame.core.delegate.base.BaseDialogFragment;

public class ExamGuideDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = ExamGuideDialog.class.getName();

    private TextView mTvOk;

    @Override
    public View onCreateView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.hyee_dialog_exam_user_guide, null);
        mTvOk = (TextView) rootView.findViewById(R.id.tv_exam_seek_iknow);
        mTvOk.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so the title-less guide theme
        // applies; turning off cancel means back presses and outside taps don't close it.
        setStyle(STYLE_NO_TITLE, R.style.HyeeStyleGuideExamStart);
        setCancelable(false);
    }

    @Override
    public void onPluginCreated() {

    }

    /**
     * Defaults to true when the key has never been written, so a fresh install counts as a first
     * exam until onClick stores false.
     */
    public static boolean isFirstExam(Context context) {
        return MeasureSharePreUtil.getInstatce(context).getBoolean("HYEE_SP_KEY_EXAM_SEEK", true);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        MeasureSharePreUtil.getInstatce(getActivity()).setValue("HYEE_SP_KEY_EXAM_SEEK", false);
    }
}
