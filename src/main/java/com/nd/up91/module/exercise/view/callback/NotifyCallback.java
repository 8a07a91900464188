package com.nd.up91.module.exercise.view.callback;

import android.os.Bundle;

import com.nd.up91.module.exercise.data.NotifyStatus;

import java.io.Serializable;

/**
 * Notify Callback with no result
 *
 */
public interface NotifyCallback extends Serializable {
	/**
	 * 通知方法
	 * 
	 */
	void onNotify(NotifyStatus status, Bundle bundle);
}
