/*
 * Defines what each question type implements: setup with the activity, paper and notify callback;
 * rendering of the title, body and explanation into the frames it is given; reply notification;
 * and conversion between option-index lists and answer strings, plus grading.
 */
package com.nd.up91.module.exercise.type;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.callback.ReplyCallback;

import java.util.List;

/**
 * <per>题型接口</per>
 */
public interface IQuestionType {
    /**
     * <per>初始化题型</per>
     * @param fragmentActivity
     * @param paper
     * @param notifyCallback
     */
    void initQuestionType(FragmentActivity fragmentActivity, Paper paper, NotifyCallback notifyCallback);
    void showQuestionTitle(FrameLayout titleLayout, Question question, int index, int groupTotal, int optionGroupIndex, int groupChildTotal);
    void showQuestionBody(FrameLayout bodyLayout, Question question);
    void showQuestionExplain(FrameLayout explainLayout, Question question);
    void registerReplyCallback(ReplyCallback replyCallback);
    void sendReplyNotify(Paper paper, UserAnswer userAnswer);
    /**
     * The two conversions work as a pair: in DefaultSingleChoice, [0] gives "A" and "A" gives [0].
     */
    String changeCheckToAnswer(List<Integer> checks);
    List<Integer> changeAnswerToCheck(String answer);
    AnswerResult checkUserAnswer(Question question, UserAnswer userAnswer);
}
