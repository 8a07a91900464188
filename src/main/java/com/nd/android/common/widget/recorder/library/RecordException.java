/*
 * Checked exception that carries only a detail message.
 */
package com.nd.android.common.widget.recorder.library;

public class RecordException extends Exception {

	public RecordException(String detailMessage) {
		super(detailMessage);
	}
}
