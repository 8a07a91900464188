/*
 * Receives a UserAnswer through a single onReply call.
 */
package com.nd.up91.module.exercise.view.callback;

import com.nd.up91.module.exercise.data.UserAnswer;

public interface ReplyCallback {

	void onReply(UserAnswer answer);
}
