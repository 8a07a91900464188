package com.nd.hy.android.exercise.exercise.stratrgy;

import com.nd.up91.module.exercise.strategy.IDataStrategy;
import com.nd.up91.module.exercise.strategy.IViewStrategy;

/**
 * 默认的问答框架实现.
 */
public abstract class DefaultExerciseImpl implements IDataStrategy, IViewStrategy {

}
