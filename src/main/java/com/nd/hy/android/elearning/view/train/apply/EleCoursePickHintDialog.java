/*
 * Shows a dialog that tells the user a training needs optional courses, with the training's title
 * and its optional-hour requirement filled into a string resource. Confirm opens
 * EleTrain2CourseApplyListActivity with the same TrainInfo and a jump_from value of 2, then closes
 * the dialog; cancel just closes it. newInstance is the way to create it, because afterCreate
 * reads the TrainInfo from the arguments under "train_info".
 */
package com.nd.hy.android.elearning.view.train.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.view.base.BaseDialogFragment;

public class EleCoursePickHintDialog extends BaseDialogFragment implements View.OnClickListener {


    private String    title;
    /**
     * The optional-hour requirement, taken from the training's pass condition and shown as text in
     * the hint.
     */
    private int       optionalHour;
    private TrainInfo mTrainInfo;

    Button   mBtnCancel;
    Button   mBtnConfirm;
    TextView mTvDetail;


    public static EleCoursePickHintDialog newInstance(final TrainInfo trainInfo) {


        EleCoursePickHintDialog f = new EleCoursePickHintDialog();

        //参数
        Bundle args = new Bundle();
        // Stored in the arguments under the same key that afterCreate and goPickCourse use, so the
        // TrainInfo passes through to the next screen.
        args.putSerializable("train_info", trainInfo);
        f.setArguments(args);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Shows the dialog with no frame, in the CustomDlg style.
        setStyle(STYLE_NO_FRAME, R.style.CustomDlg);

    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        // Views must be found first, because the hint text and the listeners below are set on
        // them.
        initFields();
        mTrainInfo = (TrainInfo)getArguments().getSerializable("train_info");

        // If there is no TrainInfo or no pass condition, the detail text is left as the layout
        // defines it.
        if (mTrainInfo != null && mTrainInfo.getPassCondition() != null) {
            title = mTrainInfo.getTitle();
            optionalHour = mTrainInfo.getPassCondition().getOptionalHour();
            mTvDetail.setText(String.format(getResources().getString(R.string.ele_train_2_course_apply_hint), title, String.valueOf(optionalHour)));
        }

        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }


    private void initFields() {

        mBtnCancel = (Button)findViewCall(R.id.btn_cancel);
        mBtnConfirm = (Button)findViewCall(R.id.btn_confirm);
        // This dialog shares its layout with the apply confirm dialog, so the confirm button gets
        // its own label here.
        mBtnConfirm.setText(R.string.ele_train_2_course_apply_go);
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
        } else if (id == R.id.btn_confirm) {

            goPickCourse();
        }
    }

    private void goPickCourse() {

        Intent intent = new Intent(getActivity(), EleTrain2CourseApplyListActivity.class);
        // Passes the TrainInfo on under the same key and adds jump_from 2 for the list screen.
        intent.putExtra("train_info", mTrainInfo);
        intent.putExtra("jump_from", 2);
        getActivity().startActivity(intent);
        // Closed after the activity starts, so the dialog does not stay behind the new screen.
        dismiss();
    }
}
