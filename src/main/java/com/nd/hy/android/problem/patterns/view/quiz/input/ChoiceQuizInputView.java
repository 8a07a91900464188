/*
 * Builds a vertical list of option rows for a choice quiz and keeps their highlight in step with
 * the user's answer. onCreateView looks up the quiz and the answer and returns null if either is
 * missing or the quiz type is not a ChoiceQuizType. Otherwise it adds one TextView per option, and
 * those rows take clicks only in a response mode that is not review. A click lets the quiz type
 * change the answer, marks the parent answer as changed, repaints every row through showChosen,
 * and posts an update event when the context is a NotifyListener.
 */
package com.nd.hy.android.problem.patterns.view.quiz.input;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.choice.ChoiceQuizType;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;

import java.util.List;

/**
 * 选择题作答视图: the quiz's options, a click choosing one through the quiz type (single, multi,
 * judge...) while answering; read-only otherwise.
 */
public class ChoiceQuizInputView implements QuizView {

    @Override
    public View onCreateView(Context ctx, final ProblemContext problemContext, ProblemDataConfig dataConfig,
                             final int quizPosition, final int subQuizPosition) {
        final Quiz quiz = problemContext.getQuiz(quizPosition, subQuizPosition);
        final Answer userAnswer = problemContext.getUserAnswerIfNullCreate(quizPosition, subQuizPosition);
        if (quiz == null || userAnswer == null || !(quiz.getQuizType() instanceof ChoiceQuizType)) {
            return null;
        }
        final ChoiceQuizType quizType = (ChoiceQuizType) quiz.getQuizType();
        // Events are posted only when the hosting context implements NotifyListener; otherwise
        // clicks still change the answer but nothing is broadcast.
        final NotifyListener notifyListener = ctx instanceof NotifyListener ? (NotifyListener) ctx : null;
        // Rows accept clicks only when this quiz position is in response mode and the page is not
        // reviewing responses.
        final boolean editable = problemContext.isResponseType(quizPosition) && !problemContext.isReviewResponseType();

        final LinearLayout optionsLayout = new LinearLayout(ctx);
        optionsLayout.setOrientation(LinearLayout.VERTICAL);
        List<String> options = quiz.getOptions();
        // A null option list yields no rows rather than an exception.
        int count = options == null ? 0 : options.size();
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tvOption = new TextView(ctx);
            // Row text joins the type's order name and the option, so order name X and option Y
            // read "X. Y".
            tvOption.setText(quizType.getOptionOrderName(quiz, i) + ". " + options.get(i));
            // A disabled TextView does not deliver clicks, which makes the rows read-only outside
            // answering.
            tvOption.setEnabled(editable);
            tvOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // How a click changes the answer is left to the quiz type, so this view holds
                    // no choice logic of its own.
                    quizType.setAnswer(quiz, userAnswer, index);
                    // The answer at quizPosition alone is flagged as changed as well; a null one
                    // is skipped.
                    Answer parentUserAnswer = problemContext.getUserAnswer(quizPosition);
                    if (parentUserAnswer != null) {
                        parentUserAnswer.updateDataChange();
                    }
                    // Every row is repainted, not just the clicked one, because the quiz type's
                    // change can affect any option.
                    showChosen(optionsLayout, quiz, quizType, userAnswer);
                    if (notifyListener != null) {
                        // The event carries both positions so listeners can tell which quiz or sub
                        // quiz changed.
                        notifyListener.postEvent(FlowEvent.create("problem.ON_UPDATE_ANSWER", Arguments.create()
                                .putInt("problem.core.QUIZ_POSITION", quizPosition)
                                .putInt("problem.core.SUB_QUIZ_POSITION", subQuizPosition)
                                .get()));
                    }
                }
            });
            optionsLayout.addView(tvOption);
        }
        // Paints the saved answer once at creation, before any click.
        showChosen(optionsLayout, quiz, quizType, userAnswer);
        return optionsLayout;
    }

    /**
     * An option counts as chosen when the trimmed answer content contains its order name, and it
     * then gets both the selected state and a light gray background; for example, content "XZ"
     * with order names X, Y and Z marks the first and third rows.
     */
    private void showChosen(LinearLayout optionsLayout, Quiz quiz, ChoiceQuizType quizType, Answer userAnswer) {
        String content = userAnswer.getContentTrimStr();
        for (int i = 0; i < optionsLayout.getChildCount(); i++) {
            boolean chosen = content.contains(quizType.getOptionOrderName(quiz, i));
            optionsLayout.getChildAt(i).setSelected(chosen);
            optionsLayout.getChildAt(i).setBackgroundColor(chosen ? Color.LTGRAY : Color.TRANSPARENT);
        }
    }
}
