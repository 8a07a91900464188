package com.nd.hy.android.elearning.view.exam;

import android.app.Activity;
import android.os.Bundle;

import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * An online exam of a target: taken in the exam component, whose preparation page this opens for
 * the exam (the exam list's exam_info_obj, or the exam_id that EleExamParamLoadFrag sends) in
 * place of itself.
 */
public class EleOnlineExamActivity extends Activity {

    private static final String EXAM_PREPARATION_PAGE = "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EleExamInfo examInfo = (EleExamInfo) getIntent().getSerializableExtra("exam_info_obj");
        String examId = examInfo != null ? examInfo.getExamId() : getIntent().getStringExtra("exam_id");
        if (examId != null) {
            AppFactory.instance().goPage(this, EXAM_PREPARATION_PAGE + examId);
        }
        finish();
    }
}
