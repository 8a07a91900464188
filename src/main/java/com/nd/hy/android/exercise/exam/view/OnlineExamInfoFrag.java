/*
 * Shows an online exam's title and summary, then starts the exam. bindView takes the data strategy
 * of the current exam scene from ExamManager and asks it for the exam info, passing the fragment's
 * arguments. The start button is enabled only once that info has arrived. A click asks the same
 * strategy for the paper and hands it to ExamControlInvoker. If either request fails, its message
 * replaces the summary text.
 */
package com.nd.hy.android.exercise.exam.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.hy.android.exercise.exam.data.ExamPaper;
import com.nd.hy.android.exercise.exam.data.OnlineExamInfo;
import com.nd.hy.android.exercise.exam.strategy.ExamControlInvoker;
import com.nd.hy.android.exercise.exam.strategy.IExamDataStrategy;
import com.nd.up91.module.exercise.view.base.ExerciseBaseFragment;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;

/**
 * <pre>在线考试信息：从场景的数据策略取考试信息显示；开始考试时取试卷并进入答题</pre>
 */
public class OnlineExamInfoFrag extends ExerciseBaseFragment {

    private TextView mTvTitle;
    private TextView mTvSummary;
    private View mBtnStart;

    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_online_exam_info, container, false);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_exam_title);
        mTvSummary = (TextView) view.findViewById(R.id.tv_exam_summary);
        mBtnStart = view.findViewById(R.id.btn_exam_start);
        // Kept disabled until the info callback succeeds, so no paper can be requested first; if
        // the info request fails, the button stays disabled.
        mBtnStart.setEnabled(false);
        final IExamDataStrategy dataStrategy = ExamManager.getInstance().getExamScene().getDataStrategy();
        dataStrategy.getExaminfo(getArguments(), new ExerciseCallback<OnlineExamInfo>() {
            @Override
            public void onSuccess(OnlineExamInfo info) {
                mTvTitle.setText(info.getTitle());
                // Minutes come from integer division, so the remainder is dropped: 5400 s shows
                // 90, and 150 s shows 2.
                mTvSummary.setText(getString(R.string.exam_info_summary, info.getLimitSeconds() / 60, info.getPassScore()));
                mBtnStart.setEnabled(true);
            }

            @Override
            public void onFail(String msg) {
                mTvSummary.setText(msg);
            }
        });
        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataStrategy.getPaper(new ExerciseCallback<ExamPaper>() {
                    @Override
                    public void onSuccess(ExamPaper paper) {
                        // The paper may arrive after the fragment has left its activity;
                        // getActivity() is then null and the exam is not started.
                        if (getActivity() != null) {
                            new ExamControlInvoker().startExam(getActivity(), paper);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        mTvSummary.setText(msg);
                    }
                });
            }
        });
    }
}
