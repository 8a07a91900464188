/*
 * Turns exceptions into text that can be shown to users. A server error code from ExtraErrorInfo
 * is first mapped to a string resource of the app, named after the code with slashes replaced by
 * underscores. Failing that, the server's own message is used. Failing that too, certain connector
 * status codes map to a network-unavailable string. getExceptionMessage wraps this lookup and adds
 * a fallback string resource chosen by the caller.
 */
package com.nd.module_birthdaywishes.common.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.nd.module_birthdaywishes.R;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

import java.net.UnknownHostException;

/**
 * 异常提示相关工具。
 * <p> 封装了只当的异常提示逻辑, 方便客户端及时获取异常对应的提示文字
 */
public final class BirthdayWishesExceptionUtils {
	
	/**
	 * Gets the display message.
	 * 
	 * @param context
	 *            the context
	 * @param e
	 *            the e
	 * @return the display message
	 */
	public static String getDisplayMessage(Context context, DaoException e) {
		String displayMessage = decodeErrorInfo(context, (e.getExtraErrorInfo()));

		// The status is read even when a message was already decoded, so getStatus() must not
		// return null.
		int errorCode = e.getStatus().getCode();
		// With no decoded message, the status decides the text, and the result can still be null
		// for other statuses.
		if (TextUtils.isEmpty(displayMessage)) {
			displayMessage = getMafError(context, errorCode);
		}
		return displayMessage;
	}

	/**
	 * Gets the display message.
	 * 
	 * @param context
	 *            the context
	 * @param e
	 *            the e
	 * @return the display message
	 */
	public static String getDisplayMessage(Context context, ResourceException e) {
		String displayMessage = decodeErrorInfo(context, (e.getExtraErrorInfo()));
		
		int errorCode = e.getStatus().getCode();
		if (TextUtils.isEmpty(displayMessage)) {
			displayMessage = getMafError(context, errorCode);
		}
		return displayMessage;
	}

	/**
	 * Gets the display message.
	 * 
	 * @param context
	 *            the context
	 * @param e
	 *            the e
	 * @return the display message
	 */
	public static String getDisplayMessage(Context context, Throwable e) {
		// The method dispatches on the runtime type. A null input or any other exception type
		// yields null.
		if (e != null) {
			if (e instanceof DaoException) {
				return getDisplayMessage(context, (DaoException) e);
			} else if (e instanceof ResourceException) {
				return getDisplayMessage(context, (ResourceException) e);
			} else if (e instanceof UnknownHostException) {
				return context.getString(R.string.birthdaywishes_network_unavailable);
			}
		}
		return null;
	}

	/**
	 * 获取通过异常类别得到的异常提示语
	 * 
	 * @param context
	 *            the context
	 * @param exception
	 *            the exception
	 * @param stringIfNull
	 *            当得到的提示语为空时，的默认提示语
	 * @return 异常提示信息
	 */
	public static String getExceptionMessage(Context context, Throwable exception, @StringRes int stringIfNull) {
		String encodeMassage = null;
		// With a null context the method returns null and never uses the fallback resource.
		if (context != null) {
			encodeMassage = BirthdayWishesExceptionUtils.getDisplayMessage(context, exception);
			if (encodeMassage == null) {
				encodeMassage = context.getString(stringIfNull);
			}
		}
		return encodeMassage;
	}

	private static String decodeErrorInfo(Context context, ExtraErrorInfo extraErrorInfo) {
		String decodeMessage = null;
		if (extraErrorInfo != null) {
			String code = extraErrorInfo.getCode();
			// Without a code, a server message is ignored and null is returned.
			if (!TextUtils.isEmpty(code)) {
				decodeMessage = decodeMessageByCode(context, code);
				if (TextUtils.isEmpty(decodeMessage)) {
					decodeMessage = extraErrorInfo.getMessage();
				}
			}
		}
		return decodeMessage;
	}

	private static String decodeMessageByCode(Context context, String code) {
		String decodeMessage = null;
		// For example, a code "ABC/DEF" is looked up as the string resource "ABC_DEF".
		String errorName = code.replace("/", "_");
		int errorId = getStrIdByName(context, errorName);
		// getIdentifier returns 0 when no resource has that name, so only a positive id counts as
		// found.
		if (errorId > 0) {
			decodeMessage = context.getString(errorId);
		}
		return decodeMessage;
	}

	private static int getStrIdByName(Context context, String errorName) {
		int id = 0;
		if (context != null && !TextUtils.isEmpty(errorName)) {
			// Only the string resources of the context's own package are searched.
			id = context.getResources().getIdentifier(errorName, "string", context.getPackageName());
		}
		return id;
	}

	private static String getMafError(Context context, int errorCode) {
		String error = null;
		// Only these four connector statuses map to the network-unavailable text; any other code
		// yields null.
		if (errorCode == Status.CONNECTOR_ERROR_UNKNOWN.getCode()
				|| errorCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()
				|| errorCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()
				|| errorCode == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
			error = context.getString(R.string.birthdaywishes_network_unavailable);
		}
		return error;
	}
}
