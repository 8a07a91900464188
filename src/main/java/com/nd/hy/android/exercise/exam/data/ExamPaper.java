package com.nd.hy.android.exercise.exam.data;

import com.nd.up91.module.exercise.data.Paper;

/**
 * <pre>考试试卷</pre>
 */
public class ExamPaper extends Paper {
}
