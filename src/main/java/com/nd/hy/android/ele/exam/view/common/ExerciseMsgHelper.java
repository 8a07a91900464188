/*
 * Rewrites a message by replacing every occurrence of the localized exam term with the exercise
 * term, and returns null for a null message.
 */
package com.nd.hy.android.ele.exam.view.common;

import android.content.Context;

import com.nd.hy.android.ele.exam.R;

/**
 * Exam名字与Exercise名字处理
 */
public class ExerciseMsgHelper {


    public static String changeExerciseMessage(Context context, String message) {
        if (message == null) {
            return null;
        }
        String exam = context.getString(R.string.hyee_exam);
        String exercise = context.getString(R.string.hyee_exercise);
        // A literal replacement, not a regex.
        return message.replace(exam, exercise);
    }
}
