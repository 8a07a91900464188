package com.nd.hy.android.elearning.data.model.exam;

import com.nd.up91.module.exercise.data.CompletionAnswer;

/**
 * The fill-in answer of an e-learning exam question: the exercise module's completion answer.
 */
public class EleCompletionAnswer extends CompletionAnswer {
}
