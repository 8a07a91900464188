/*
 * String keys for the Bundle each download event carries, plus the key and value that, inside a
 * task's extra info, mark an emotion-package download.
 */
package com.nd.module_emotionmall.cs.download;

public final class DownloadConstants {

	/** broadcast keys */
	public static final String IDENTIFICATION = "identification";
	public static final String CURRENT_SIZE = "current_size";
	public static final String TOTAL_SIZE = "total_size";
	public static final String ERROR_MSG = "error_msg";
	public static final String TYPE = "type";
	public static final String TYPE_EMOTION = "type_emotion";
	public static final String ADDITION_INFO = "addition_info";

}
