/*
 * Group heading question type: it draws nothing in the body or explanation layouts and keeps
 * everything else from BaseExamQuestionTypeImpl.
 */
package com.nd.hy.android.elearning.view.exam.widget.questype;

import android.widget.FrameLayout;

import com.nd.up91.module.exercise.data.Question;

/**
 * Function: 大题
 * 
 */
public class ExamGroup extends BaseExamQuestionTypeImpl {

    @Override
    public void showQuestionBody(FrameLayout bodyLayout, Question question) {
        // 不需要
    }

    @Override
    public void showQuestionExplain(FrameLayout explainLayout, Question question) {
        // 不需要
    }

}
