/*
 * Shows the study progress of the current task as finished/total for courses, study hours and
 * exams, and hosts TaskDetailStudyLogListFrag in fl_list_container. onCreate attaches the child
 * list. afterCreate finds the three TextViews and fills them, onResume fills them once more on its
 * first call only, and the "ele_f_set_log_data" event refills them at any later time. Each fill
 * reads the task afresh from CurrentTaskProvider.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;

public class TaskDetailStudyLogFrag extends BaseFragment {
    TextView tvCourseCount;
    TextView tvStudyHourCount;
    TextView tvStudyExamCount;

    TaskDetailStudyLogListFrag taskDetailStudyLogListFrag;
    private StudyTaskInfo currentTaskInfo;
    private TaskDetailInfo currentTaskDetailInfo;
    /**
     * Counts onResume calls; only the first one refills the summary.
     */
    private int first = 0;

    public static TaskDetailStudyLogFrag newInstance() {

        Bundle args = new Bundle();
        TaskDetailStudyLogFrag fragment = new TaskDetailStudyLogFrag();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_f_frg_task_detail_study_log;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child list is attached in onCreate, before afterCreate builds this fragment's views.
        initLogListFrag();
    }



    @Override
    protected void afterCreate(Bundle bundle) {

        tvCourseCount = (TextView) getViewWithoutButterKnife(R.id.tv_course_count);
        tvStudyHourCount = (TextView) getViewWithoutButterKnife(R.id.tv_study_hour_count);
        tvStudyExamCount = (TextView) getViewWithoutButterKnife(R.id.tv_study_exam_count);

        // Fills the texts as soon as the views are found, because setData skips its work while
        // tvCourseCount is null.
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes leave the texts alone; after the first resume, updates arrive through the
        // event handled by setData.
        first++;
        if (first == 1) {
            setData();
        }
    }

    /**
     * Also runs as the handler of this event, so another screen can push updated counts.
     */
    @ReceiveEvents(name = "ele_f_set_log_data")
    private void setData() {
        try {
            currentTaskInfo = CurrentTaskProvider.INSTANCE.getCurrentTask();
            // The tvCourseCount check makes an event that arrives before afterCreate do nothing.
            if (currentTaskInfo != null && currentTaskInfo.getTaskDetailInfo() != null && tvCourseCount!=null) {
                currentTaskDetailInfo = currentTaskInfo.getTaskDetailInfo();
                // Shows finished over total, e.g. 3 finished of 10 courses gives "3/10".
                tvCourseCount.setText(currentTaskInfo.getFinishCourseCount() + "/" + currentTaskDetailInfo.getCourseCount());
                // Both hour values go through StringUtil.doubleFormat before being joined with
                // "/".
                tvStudyHourCount.setText(StringUtil.doubleFormat(currentTaskInfo.getUserCourseHours()) + "/" + StringUtil.doubleFormat(currentTaskDetailInfo.getTotalTaskHours()));
                tvStudyExamCount.setText(currentTaskInfo.getFinsihExamCount() + "/" + currentTaskDetailInfo.getExamCount());
            }
        } catch (Exception e) {
            // Any failure is only logged, so a bad task record leaves the old texts in place.
            Ln.e(e.getMessage());
        }

    }

    private void initLogListFrag() {
        // Reuses a child already registered under its TAG, so a recreated fragment does not create
        // a second list instance.
        taskDetailStudyLogListFrag = (TaskDetailStudyLogListFrag) getChildFragmentManager().findFragmentByTag(TaskDetailStudyLogListFrag.TAG);
        if (taskDetailStudyLogListFrag == null) {
            taskDetailStudyLogListFrag = TaskDetailStudyLogListFrag.newInstance();
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fl_list_container, taskDetailStudyLogListFrag, TaskDetailStudyLogListFrag.TAG);
        ft.commit();
    }
}
