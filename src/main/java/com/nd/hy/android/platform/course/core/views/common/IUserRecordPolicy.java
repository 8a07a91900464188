package com.nd.hy.android.platform.course.core.views.common;

import com.nd.sdp.ele.android.reader.core.model.Document;

import java.io.Serializable;

/**
 * 用户学习记录策略接口
 */
public interface IUserRecordPolicy extends Serializable {
	/**
	 * Document type used for the reader's record.
	 */
	Document.Type getDocType();

	String getUserId();

	/**
	 * Filter string applied to study tasks.
	 */
	String getTaskFilter();

	/**
	 * Kept for callers only; it is deprecated.
	 */
	@Deprecated
	String getUserAccessToken();
}
