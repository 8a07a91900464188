/*
 * Builds the complete view for one sub-question by stacking several pieces into a vertical
 * LinearLayout. From top to bottom these are a leading divider, the split content, a divider, the
 * input widget, the answer, a photo picker and the explanation. Each piece comes from a public
 * factory method that creates a QuizView and calls its onCreateView with the same context, problem
 * context, config and positions, so a subclass can replace any piece. Whether a piece appears
 * depends on three things: whether the parent quiz is a group, the sub-question's type key, and
 * whether problemContext reports response (answering) mode for quizPosition.
 */
package com.nd.ele.android.measure.problem.view.quiz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.manager.ExamCacheManager;
import com.nd.ele.android.measure.problem.view.quiz.answer.ExamQuizObjectAnswerView;
import com.nd.ele.android.measure.problem.view.quiz.answer.ExamQuizSubjectAnswerView;
import com.nd.ele.android.measure.problem.view.quiz.answer.ExerciseQuizSubjectAnswerView;
import com.nd.ele.android.measure.problem.view.quiz.content.ExamQuizSpreadContentView;
import com.nd.ele.android.measure.problem.view.quiz.input.ExamBlankQuizInputView;
import com.nd.ele.android.measure.problem.view.quiz.input.ExamBriefQuizInputView;
import com.nd.hy.android.ele.exam.media.listener.MediaViewLoadListener;
import com.nd.hy.android.ele.exam.problem.view.quiz.ExamQuizViewHelper;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.QuizExplainView;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;
import com.nd.hy.android.problem.patterns.view.quiz.input.ChoiceQuizInputView;

/**
 * 单个题目的view
 */
public class ExamQuizItemView implements QuizView {

    /**
     * Handed only to the spread content view, which reports media ids through it. It stays null
     * when the no-argument constructor is used.
     */
    private MediaViewLoadListener mMediaViewLoadListener;

    public ExamQuizItemView() {
    }

    /**
     * @param mediaViewLoadListener 媒体控件加载回调接口
     */
    public ExamQuizItemView(MediaViewLoadListener mediaViewLoadListener) {
        mMediaViewLoadListener = mediaViewLoadListener;
    }

    @Override
    public View onCreateView(Context context, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition, int subQuizPosition) {
        // Stays null, and is returned as null, when either the parent quiz or the sub-question
        // lookup fails.
        LinearLayout bodyLinearLayout = null; // 自定义组合完整题目view

        Quiz parentQuiz = problemContext.getQuiz(quizPosition); // 获取父题，也就是正常的作为父级存贮到quizzes中的对象
        Quiz quiz = problemContext.getQuiz(quizPosition, subQuizPosition); // 获取子题

        if (parentQuiz != null && quiz != null) {
            QuizTypeKey parentQuizTypeKey = parentQuiz.getQuizType().getTypeKey(); // 获取父题的key
            QuizTypeKey quizTypeKey = quiz.getQuizType().getTypeKey(); // 获取子题的key

            bodyLinearLayout = new LinearLayout(context, null);
            bodyLinearLayout.setOrientation(LinearLayout.VERTICAL);
            bodyLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // 多题情况下非第一个小题时，显示一条分割线
            if (parentQuiz.isGroup() && subQuizPosition > 0) {
                // Separates consecutive sub-questions of a group. Sub-question 0 gets no leading
                // divider, while sub-question 1 and later each get one above their content.
                View quizDividerView = getQuizDividerView(context, problemContext, dataConfig, quizPosition, subQuizPosition);
                if (quizDividerView != null) {
                    bodyLinearLayout.addView(quizDividerView);
                }
            }

            // 作答模式下的简答题不添加拆题内容
            if(!(problemContext.isResponseType(quizPosition) && parentQuizTypeKey == QuizTypeKey.BRIEF)) {
                // 添加拆题内容
                View quizContentView = getQuizContentView(context, problemContext, dataConfig, quizPosition, subQuizPosition, mMediaViewLoadListener);
                // Content is reached in every case except a BRIEF parent in response mode. For
                // example, a BRIEF parent in review mode still shows its content.
                if (quizContentView != null) {
                    bodyLinearLayout.addView(quizContentView);
                }
            }

            // 添加分割线
            View dividerView = getQuizDividerView(context, problemContext, dataConfig, quizPosition, subQuizPosition);

            // 添加分割线
            if(parentQuiz.isGroup()) {
                // 在多个小题的情况下，作答时填空题和简答题才添加分割线
                if(problemContext.isResponseType(quizPosition) &&
                        ((quizTypeKey == QuizTypeKey.BLANK) || (quizTypeKey == QuizTypeKey.BRIEF))) {
                    // In the group case, the divider below the content appears only while
                    // answering a BLANK or BRIEF sub-question. Choice sub-questions get none, and
                    // neither does any sub-question in review mode.
                    bodyLinearLayout.addView(dividerView);
                }
            } else {
                // 在单个小题情况下，作答时简答题不加载题目的分割线
                if(!(problemContext.isResponseType(quizPosition) && (quizTypeKey == QuizTypeKey.BRIEF))) {
                    // In the single case, the divider appears in every combination except a BRIEF
                    // quiz in response mode. For example, a SINGLE quiz in response mode and a
                    // BRIEF quiz in review mode both get it.
                    bodyLinearLayout.addView(dividerView);
                }
            }

            // 添加输入作答的View
            View quizInputView = getQuizInputView(context, problemContext, dataConfig, quizPosition, subQuizPosition);

            if (quizInputView != null) {
                // The input is null for BLANK or BRIEF outside response mode, and for any type key
                // that getQuizInputView does not handle, so nothing is added then.
                bodyLinearLayout.addView(quizInputView);
            }

            // 添加答案显示view
            if (!problemContext.isResponseType(quizPosition)) {
                // The answer and the explanation are shown only outside response mode. The order
                // of the addView calls places them below the input, with the photo picker between
                // them.
                View quizAnswerView = getQuizAnswerView(context, problemContext, dataConfig, quizPosition, subQuizPosition);
                if (quizAnswerView != null) {
                    bodyLinearLayout.addView(quizAnswerView);
                }
            }

            // 添加拍照控件 主观
            View photoView = getAddPhotoView(context, problemContext, dataConfig, quizPosition, subQuizPosition);
            // Considered in both modes; whether it appears is decided only by the checks in
            // getAddPhotoView.
            if (photoView != null) {
                bodyLinearLayout.addView(photoView);
            }

            // 添加解析view
            if (!problemContext.isResponseType(quizPosition)) {
                View quizExplainView = getQuizExplainView(context, problemContext, dataConfig, quizPosition, subQuizPosition);
                if (quizExplainView != null) {
                    bodyLinearLayout.addView(quizExplainView);
                }
            }
        }

        // May be null, so callers must check before attaching it, as the list adapter does.
        return bodyLinearLayout;
    }

    public View getQuizContentView(Context context, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition, int subQuizPosition, MediaViewLoadListener mediaViewLoadListener) {
        // A new content view is created on each call, and it carries the given listener so the
        // caller learns the id of any media that loads.
        QuizView quizContentView = new ExamQuizSpreadContentView(mediaViewLoadListener);
        return quizContentView.onCreateView(context, problemContext, dataConfig, quizPosition, subQuizPosition);
    }

    public View getQuizDividerView(Context context, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition, int subQuizPosition) {
        // Each call inflates a new divider View. This is why onCreateView can ask for two dividers
        // without adding one View instance to the layout twice.
        QuizView quizDividerView = new ExamQuizDividerView();
        return quizDividerView.onCreateView(context, problemContext, dataConfig, quizPosition, subQuizPosition);
    }

    public View getQuizInputView(Context context, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition, int subQuizPosition) {
        View quizInputView = null;

        Quiz subQuiz = problemContext.getQuiz(quizPosition, subQuizPosition); // 获取子题

        if (subQuiz != null) {
            QuizView quizViewInput = null; // 简单题目view
            // SINGLE, MULTI, JUDGE and INDETERMINATE always get the shared choice input. BLANK and
            // BRIEF get an input only in response mode. Any other key leaves quizViewInput null,
            // and the method returns null.
            switch (subQuiz.getQuizType().getTypeKey()) {
                case SINGLE:
                case MULTI:
                case JUDGE:
                case INDETERMINATE:
                    // 获取选择题目input的view
                    quizViewInput = new ChoiceQuizInputView();
                    break;
                case BLANK:
                    // 获取填空题目input的view
                    if (problemContext.isResponseType(quizPosition))
                        quizViewInput = new ExamBlankQuizInputView();
                    break;
                case BRIEF:
                    // 获取简答题目input view
                    if (problemContext.isResponseType(quizPosition))
                        quizViewInput = new ExamBriefQuizInputView();
                    break;
            }

            if (quizViewInput != null)
                quizInputView = quizViewInput.onCreateView(context, problemContext, dataConfig, quizPosition, subQuizPosition);
        }

        return quizInputView;
    }

    /**
     * 添加拍照控件 主观
     */
    public View getAddPhotoView(Context context, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition, int subQuizPosition) {
        View photoView = null;
        Quiz subQuiz = problemContext.getQuiz(quizPosition, subQuizPosition);
        if (subQuiz != null) {

            // The photo picker needs two conditions: the helper must find subjective content in
            // the sub-question, and the cache manager's flag must not forbid uploads. A null
            // sub-question also yields null.
            if (ExamQuizViewHelper.isContainSubjectInSub(subQuiz)
                    && !ExamCacheManager.getInstance().isForbidUpload()) {

                QuizView addPhotoView = new ExamAddPhotoView();
                photoView = addPhotoView.onCreateView(context, problemContext, dataConfig, quizPosition, subQuizPosition);
            }
        }

        return photoView;
    }

    public View getQuizAnswerView(Context context, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition, int subQuizPosition) {
        View quizAnswerView = null;

        Quiz subQuiz = problemContext.getQuiz(quizPosition, subQuizPosition); // 获取子题

        if (subQuiz != null) {
            QuizView quizViewAnswer = null;
            // Choice keys show the objective answer except when the measure type is EXAM_CUSTOM.
            // BRIEF and BLANK pick the exercise or the exam subjective answer view depending on
            // whether the measure type counts as an exercise. Other keys get no answer view.
            switch (subQuiz.getQuizType().getTypeKey()) {
                case SINGLE:
                case MULTI:
                case JUDGE:
                case INDETERMINATE:
                    if (ExamCacheManager.getInstance().getMeasureType() != MeasureType.EXAM_CUSTOM) {
                        quizViewAnswer = new ExamQuizObjectAnswerView();
                    }
                    break;
                case BRIEF:
                case BLANK:
                    if (MeasureType.isExercise(ExamCacheManager.getInstance().getMeasureType())) {
                        quizViewAnswer = new ExerciseQuizSubjectAnswerView();
                    } else {
                        quizViewAnswer = new ExamQuizSubjectAnswerView();
                    }
                    break;
            }

            if (quizViewAnswer != null)
                quizAnswerView = quizViewAnswer.onCreateView(context, problemContext, dataConfig, quizPosition, subQuizPosition);
        }

        return quizAnswerView;
    }

    public View getQuizExplainView(Context context, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition, int subQuizPosition) {
        // Created without any checks here; onCreateView calls this method only outside response
        // mode.
        QuizView quizExplainView = new QuizExplainView();
        return quizExplainView.onCreateView(context, problemContext, dataConfig, quizPosition, subQuizPosition);
    }
}
