package com.nd.hy.android.exercise.exercise.stratrgy;

/**
 * 程序控制调用。
 * 
 */
@Deprecated
public class ExerciseControlInvoker {
}
