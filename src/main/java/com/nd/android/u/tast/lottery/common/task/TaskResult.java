package com.nd.android.u.tast.lottery.common.task;

/**
 * How a lottery task ended; WAIT: no answer yet.
 */
public enum TaskResult {
	OK, FAILED, WAIT, OK_WITHOUT_MSG, FAILED_WITHOUT_MSG
}
