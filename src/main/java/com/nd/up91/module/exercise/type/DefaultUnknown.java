/*
 * Handles any question type that has no usable implementation. Every display and callback method
 * does nothing, and the conversions and grading return empty or unanswered values.
 * QuestionTypeFactory creates one when a type has neither a registered nor a default
 * implementation, so its lookups never return null.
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

import java.util.ArrayList;
import java.util.List;

/**
 * <per>未知的题型类型</per>
 */
public class DefaultUnknown implements IQuestionType {

    @Override
    public void initQuestionType(FragmentActivity fragmentActivity, Paper paper, NotifyCallback notifyCallback) {
        
    }

    @Override
    public void showQuestionTitle(FrameLayout titleLayout, Question question, int index, int groupTotal, int optionGroupIndex, int groupChildTotal) {
        
    }

    @Override
    public void showQuestionBody(FrameLayout bodyLayout, Question question) {
        
    }

    @Override
    public void showQuestionExplain(FrameLayout explainLayout, Question question) {
    }
    
    @Override
    public void registerReplyCallback(ReplyCallback replyCallback) {
        
    }

    @Override
    public void sendReplyNotify(Paper paper, UserAnswer userAnswer) {
        
    }

    @Override
    public String changeCheckToAnswer(List<Integer> checks) {
        // Returns an empty answer whatever indices are passed, null included.
        return "";
    }

    @Override
    public List<Integer> changeAnswerToCheck(String answer) {
        // Returns a new empty list on each call and ignores the input.
        return new ArrayList<Integer>();
    }

    @Override
    public AnswerResult checkUserAnswer(Question question, UserAnswer userAnswer) {
        // Every answer is graded as unanswered, whatever was chosen.
        return AnswerResult.UNDO;
    }
    
}
