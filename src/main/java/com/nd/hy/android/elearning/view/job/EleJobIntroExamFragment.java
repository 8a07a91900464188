/*
 * Exam tab of the job introduction: it inflates the exam layout and supplies the exam tab title.
 * afterCreate calls initData, initView and requestData in that order, and those methods, bindView
 * and onUpdate have empty bodies.
 */
package com.nd.hy.android.elearning.view.job;

import android.os.Bundle;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobs;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;

/**
 * Listens for ProjectJobs updates, while bindView takes a single ProjectJobInfo.
 */
public class EleJobIntroExamFragment extends BaseStudyTabFragment implements IUpdateListener<ProjectJobs> {

    public static final String TAG = EleJobIntroExamFragment.class.getSimpleName();
    private ArrayList<BaseStudyTabFragment> mMyQuizFramgments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_job_intro_exam;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
        requestData();
    }

    private void initData(){

    }

    private void requestData(){

    }
    public void bindView(ProjectJobInfo job) {

    }

    private void initView(){

    }

    @Override
    public void onUpdate(ProjectJobs projectJobs) {

    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_str_job_exam_tab_title;
    }
}
