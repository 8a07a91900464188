package com.nd.hy.android.elearning.data.model.exercise;

import java.io.Serializable;

/**
 * The service's answer to saved exercise answers: one sub result per answered question.
 */
public class EleExerciseAnswerResult implements Serializable {

    public static class ExerciseAnswerSubResult implements Serializable {
    }
}
