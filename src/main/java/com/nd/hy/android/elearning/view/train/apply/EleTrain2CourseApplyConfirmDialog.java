/*
 * Asks the user to confirm the picked courses, showing how many were picked and how many hours
 * they total. When the pick is not the first one, a save hint is added on a second line. Confirm
 * posts an event named "saveTrain2CourseApplySuccessNotifyApplyFrg" on the EventBus and closes the
 * dialog, and each button also records an analytics event through UmengAnalyticsUtils. newInstance
 * puts the count, hours and first flag into the arguments, and afterCreate reads them back from
 * there.
 */
package com.nd.hy.android.elearning.view.train.apply;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseDialogFragment;

public class EleTrain2CourseApplyConfirmDialog extends BaseDialogFragment implements View.OnClickListener {


    private int pickCourseNum;
    private boolean isFirst;
    /**
     * Shown with String.valueOf, so for example 3.5 appears as "3.5" and 3.0 as "3.0".
     */
    private double pickCourseHours;

    Button   mBtnCancel;
    Button   mBtnConfirm;
    TextView mTvDetail;

    public static EleTrain2CourseApplyConfirmDialog newInstance(final int pickCourseNum, final double pickCourseHours, final boolean isFirst) {


        EleTrain2CourseApplyConfirmDialog f = new EleTrain2CourseApplyConfirmDialog();

        //参数
        Bundle args = new Bundle();
        // These keys must match the ones afterCreate reads. A key that is missing reads back as 0,
        // 0.0 or false.
        args.putInt("train_pick_course_num", pickCourseNum);
        args.putDouble("train_pick_course_hours", pickCourseHours);
        args.putBoolean("first_choose", isFirst);
        f.setArguments(args);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_FRAME, R.style.CustomDlg);

    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        // The views are found before the arguments are used, because afterCreate writes into
        // mTvDetail.
        initFields();
        pickCourseNum = getArguments().getInt("train_pick_course_num");
        pickCourseHours = getArguments().getDouble("train_pick_course_hours");
        isFirst = getArguments().getBoolean("first_choose");

        if (isFirst) {
            mTvDetail.setText(String.format(getResources().getString(R.string.ele_train_2_course_apply_detail), pickCourseNum, String.valueOf(pickCourseHours)));
        } else {

            // Uses the same detail text as for a first pick, with the save hint added on a new
            // line.
            mTvDetail.setText(String.format(getResources().getString(R.string.ele_train_2_course_apply_detail), pickCourseNum, String.valueOf(pickCourseHours)) + "\n" +
                    getString(R.string.ele_train_2_course_apply_save_hint));
        }

        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }


    private void initFields() {

        mBtnCancel = (Button)findViewCall(R.id.btn_cancel);
        mBtnConfirm = (Button)findViewCall(R.id.btn_confirm);
        mTvDetail = (TextView)findViewCall(R.id.tv_train_2_course_apply_detail);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.ele_dialog_course_choose_confirm;
    }

    @Override
    protected int getAnimStyle() {

        return R.style.DialogWindowAnimFade;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.btn_cancel) {

            dismiss();
            // The analytics event is logged after dismiss, using the activity the dialog was shown
            // in.
            UmengAnalyticsUtils.eventTrainSelectCancle(getActivity());
        } else if (id == R.id.btn_confirm) {
            remoteUploadPickCourse();
            UmengAnalyticsUtils.eventTrainSelectSure(getActivity());
        }
    }


    
    /**
     * Saves nothing itself. It posts a named event, and whoever subscribes to that name does the
     * saving, then the dialog closes.
     */
    private void remoteUploadPickCourse() {

        EventBus.postEvent("saveTrain2CourseApplySuccessNotifyApplyFrg");
        dismiss();
    }

}
