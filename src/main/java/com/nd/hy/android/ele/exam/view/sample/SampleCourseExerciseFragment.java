/*
 * Demo screen that starts a course exercise by ID and talks to it through local broadcasts.
 * afterCreate first registers a receiver for the exercise start and submit actions. It then wires
 * the button to build a MeasureConfig and call MeasureProvider.startExercise. When the start
 * action arrives, the receiver replies with an active broadcast carrying a CourseInfo whose result
 * is true. The manager and receiver set in registerReceiver are shared with sendActiveBroadcast
 * and onDestroy, so registration has to come first.
 */
package com.nd.hy.android.ele.exam.view.sample;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.config.CourseInfo;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.provider.MeasureProvider;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;

import java.io.Serializable;

public class SampleCourseExerciseFragment extends BaseFragment {
    /**
     * Used when the input box is left empty.
     */
    public static final String DEFAULT_EXAM_ID = "da688b82-40dd-4293-b9dc-12138d3a7d03";
    private LocalBroadcastManager mLocalBroadcastManager;
    private ExerciseBroadcastReceiver mBroadcastReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_sample_fragment_course_exericse;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        final TextView tvGotoExamPrepare = findView(R.id.tv_goto_exam_prepare);
        final EditText editText = findView(R.id.et_input);

        // Runs before any click, so the receiver is listening before startExercise can lead to a
        // start broadcast. It also sets mLocalBroadcastManager before sendActiveBroadcast or
        // onDestroy use it.
        registerReceiver();

        tvGotoExamPrepare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String examId = editText.getText().toString();

                // Empty text falls back to DEFAULT_EXAM_ID. Whitespace is not trimmed, so an input
                // of spaces is passed on as the ID.
                if (TextUtils.isEmpty(examId)) {
                    examId = DEFAULT_EXAM_ID;
                }

                MeasureConfig measureConfig = new MeasureConfig.Builder()
                        .setMeasureId(examId)
                        .setReceiverProgress(true)
                        .build();
                MeasureProvider.startExercise(getContext(), measureConfig);
            }
        });
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        mBroadcastReceiver = new ExerciseBroadcastReceiver();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("ele.measure.ACTION_EXERCISE_ON_START");
        filter.addAction("ele.measure.ACTION_EXERCISE_ON_SUBMIT");
        // Local registration means only broadcasts sent through LocalBroadcastManager in this app
        // reach the receiver.
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * 发出激活广播
     */
    private void sendActiveBroadcast() {
        Intent intent = new Intent();
        intent.setAction("ele.measure.ACTION_EXERCISE_ON_ACTIVE");

        CourseInfo courseInfo = new CourseInfo();
        courseInfo.setResult(true);

        // The receiver here is not registered for the active action, so this reply goes only to
        // other local listeners.
        intent.putExtra("ele.measure.PARAM_COURSE_INFO", courseInfo);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the instance created in registerReceiver; without this, the receiver would
        // outlive the fragment and keep replying to start broadcasts.
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 练习广播接收器
     */
    public class ExerciseBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Serializable obj = intent.getSerializableExtra("ele.measure.PARAM_COURSE_INFO");

            // The extra is optional; it is logged only when it is present and is a CourseInfo.
            if (obj != null && obj instanceof CourseInfo) {
                CourseInfo courseInfo = (CourseInfo) obj;
                Ln.d(courseInfo.toString());
            }
            Ln.d(action);
            switch (action) {
                case "ele.measure.ACTION_EXERCISE_ON_START":
                    break;
                case "ele.measure.ACTION_EXERCISE_ON_SUBMIT":
                    break;

            }

            // Only the start action triggers a reply; submit and any other action are logged and
            // otherwise ignored.
            switch (action) {
                case "ele.measure.ACTION_EXERCISE_ON_START":
                    sendActiveBroadcast();
                    break;
                case "ele.measure.ACTION_EXERCISE_ON_SUBMIT":
                    break;
                default:
                    break;

            }


        }
    }
}
