/*
 * Declares the operations that drive an exercise flow: entering the paper screen with a status and
 * an optional paper; starting, continuing or checking an exercise; opening and closing the answer
 * card; committing results; moving between question positions; and showing the score and summary
 * screens. Because it extends Serializable, an implementation can travel in an Intent or Bundle
 * extra, and its fields then need to be serializable too.
 */
package com.nd.hy.android.exercise.exercise.stratrgy;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.ProjectType;

import java.io.Serializable;

public interface IExerciseControlInvoker extends Serializable {
    boolean enterPaperActivity(Context context, PaperStatus status);

    boolean enterPaperActivity(Context context, PaperStatus status, Paper paper);

    boolean startExercise(Context context);

    boolean continueExercise(Context context);

    boolean checkExercise(Context context);

    void showExerciseCard(Context context);

    void enterScoreActivity(FragmentActivity activity, Paper paper);

    void closeExerciseCard(Context context);

    void showCommitExerciseDialog(Context context);

    void commitExerciseResult(Context context);

    void exitExercisePaper(Context context);

    void setProjectType(ProjectType projectType);

    void setPaperNextPosition(Context context);

    void setPaperPosition(Context context, int position);

    void showPaperSummary(Context context);
}
