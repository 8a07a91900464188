/*
 * Shows the online exam fragment whose class ExamControlInvoker names, handing it the launching
 * intent's extras as its arguments.
 */
package com.nd.hy.android.exercise.exam.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.hy.android.exercise.R;
import com.nd.hy.android.exercise.exam.strategy.ExamControlInvoker;
import com.nd.up91.module.exercise.view.base.ExerciseBaseActivity;

/**
 * <pre>考试信息页：显示控制器给出的在线考试信息Fragment，参数为启动时带入的参数</pre>
 */
public class ExamInfoActivity extends ExerciseBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_info;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the fragment already added, so adding it
        // again would stack a second copy in fl_exam_info.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = Fragment.instantiate(this, new ExamControlInvoker().getOnlineExamFgClazz().getName(),
                getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_exam_info, fragment).commit();
    }
}
