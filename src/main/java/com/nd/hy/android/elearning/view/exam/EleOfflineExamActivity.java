package com.nd.hy.android.elearning.view.exam;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;

/**
 * A paper (offline) exam of a target: taken on paper, so this only shows the exam (exam_info_obj)
 * by its title and open period.
 */
public class EleOfflineExamActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EleExamInfo examInfo = (EleExamInfo) getIntent().getSerializableExtra("exam_info_obj");
        if (examInfo == null) {
            finish();
            return;
        }
        TextView textView = new TextView(this);
        textView.setText(examInfo.getTitle() + "\n" + examInfo.examDuration());
        setContentView(textView);
    }
}
