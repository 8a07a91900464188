/*
 * Shows the introduction tab of the task detail screen: tag labels, the description and four
 * titled rows (frequency, task type, course order, duration). All values come from the detail info
 * of the task that TaskDetailFrag stored in CurrentTaskProvider before it built the pager. When
 * that task or its detail info is missing at creation time, nothing is bound or filled in, so the
 * page stays as the layout defines it.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;
import com.nd.hy.android.elearning.compulsory.view.widget.LeftDotTextView;
import com.nd.hy.android.elearning.compulsory.view.widget.TaskIntroItemTextView;

/**
 * @Title 任务详情-任务介绍Fragment
 * @Package com.nd.hy.android.elearning.compulsory.view.task.detail
 */
public class TaskDetailIntroduceFrag extends BaseFragment {

    LinearLayout llTagContainer;
    LeftDotTextView ldtvIntro;
    TaskIntroItemTextView itvFrequency;
    TaskIntroItemTextView itvTaskType;
    TaskIntroItemTextView itvCourseOrder;
    TaskIntroItemTextView itvDuration;
    TextView tvTaskType;
    TextView tvRequireType;

    /**
     * Detail info taken from the provider once at creation; later changes to the provider do not
     * reach this page unless the fragment is recreated.
     */
    private TaskDetailInfo currentTaskDetailInfo;

    public static TaskDetailIntroduceFrag newInstance() {
        TaskDetailIntroduceFrag instance = new TaskDetailIntroduceFrag();
        Bundle args = new Bundle();
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_f_frg_task_detail_introduce;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        if (CurrentTaskProvider.INSTANCE.getCurrentTask() == null
                || CurrentTaskProvider.INSTANCE.getCurrentTask().getTaskDetailInfo() == null) {

        }else{
            // initView needs this field to be set first, because it reads every value from it.
            currentTaskDetailInfo = CurrentTaskProvider.INSTANCE.getCurrentTask().getTaskDetailInfo();
            initView();
        }
    }

    /**
     * Views are bound here and not earlier, so on the missing-task path these fields stay null.
     */
    private void initView() {
        llTagContainer = (LinearLayout) getViewWithoutButterKnife(R.id.ll_tag_container);
        ldtvIntro = (LeftDotTextView) getViewWithoutButterKnife(R.id.ldtv_intro);
        itvFrequency = (TaskIntroItemTextView) getViewWithoutButterKnife(R.id.itv_frequency);
        itvTaskType = (TaskIntroItemTextView) getViewWithoutButterKnife(R.id.itv_task_type);
        itvCourseOrder = (TaskIntroItemTextView) getViewWithoutButterKnife(R.id.itv_course_order);
        itvDuration = (TaskIntroItemTextView) getViewWithoutButterKnife(R.id.itv_duration);


        tvTaskType = (TextView) getViewWithoutButterKnife(R.id.tag_task_type);
        tvRequireType = (TextView) getViewWithoutButterKnife(R.id.tag_require_type);

        tvTaskType.setText(currentTaskDetailInfo.getTaskTypeString());
        tvRequireType.setText(currentTaskDetailInfo.getRequireTypeString());

        ldtvIntro.setText(currentTaskDetailInfo.getDescription());

        itvFrequency.setTitle(getString(R.string.ele_f_study_frequency));
        itvFrequency.setContent(currentTaskDetailInfo.getStudyFrequencyString());

        itvTaskType.setTitle(getString(R.string.ele_f_task_type));
        // Shows the same task-type text as the tag above.
        itvTaskType.setContent(currentTaskDetailInfo.getTaskTypeString());

        itvCourseOrder.setTitle(getString(R.string.ele_f_course_order));
        itvCourseOrder.setContent(currentTaskDetailInfo.getStudyOrderTypeString());

        itvDuration.setTitle(getString(R.string.ele_f_task_duration));
        itvDuration.setContent(currentTaskDetailInfo.getTaskDuration());
    }


}
