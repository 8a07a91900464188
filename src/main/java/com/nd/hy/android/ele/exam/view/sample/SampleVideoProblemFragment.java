/*
 * Demo screen that starts the video problem flow with fixed IDs. The button builds a
 * VideoProblemConfig naming SampleMeasureVideoService as the API class and passes it to
 * MeasureProvider.startVideoProblem. That service's getQuestionList reads the mock asset, and its
 * saveAnswer only logs.
 */
package com.nd.hy.android.ele.exam.view.sample;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.provider.MeasureProvider;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>课件附属习题启动方式调试</p>
 */
public class SampleVideoProblemFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        // Shares the course exercise layout, which therefore has to contain
        // tv_start_video_problem.
        return R.layout.hyee_sample_fragment_course_exericse;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        TextView tvResponse = findView(R.id.tv_start_video_problem);
        tvResponse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideoProblem();
            }
        });
    }

    private void startVideoProblem() {
        List<String> questionIdList = new ArrayList<>();
        // The course, video, word and question IDs are all fixed; the question list holds a single
        // ID.
        questionIdList.add("1");
        VideoProblemConfig config = new VideoProblemConfig.Builder()
                .setCourseId("1")
                .setVideoId("2")
                .setWordId("3")
                .setQuestionIdList(questionIdList)
                .setMeasureVideoApiClass(SampleMeasureVideoService.class)
                .build();

        MeasureProvider.startVideoProblem(getContext(),config);
    }

}
