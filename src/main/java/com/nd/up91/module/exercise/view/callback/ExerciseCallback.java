package com.nd.up91.module.exercise.view.callback;

import java.io.Serializable;

/**
 * 异步回调,结果为javabean或失败信息
 * 
 * @param <T>
 */
public interface ExerciseCallback<T> extends Serializable {
	/**
	 * 成功回调
	 * 
	 * @param result
	 */
	void onSuccess(T result);

	/**
	 * 失败回调
	 * 
	 * @param msg
	 */
	void onFail(String msg);
}
