/*
 * Turns a DaoException from the backpack service into a message for the user. The error code's
 * slashes become underscores, and the result is looked up as a string resource name in the app
 * package. Codes ending in "_OUT_OF_SERVICE" skip the lookup and pass the exception's own message
 * through.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;

import com.nd.android.backpacksystem.R;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 背包服务错误消息解析类
 *
 */
public final class BackpackServerMsgParser {

    private BackpackServerMsgParser() {
    }

	private static final String OUT_OF_SERVICE = "_OUT_OF_SERVICE";


    /**
     * Any exception while parsing or showing the toast is caught and printed, so the caller never
     * sees a failure here.
     */
    public static void showParsedMsgToast(Context c, DaoException daoException) {
        try {
            String msg = parse(c, daoException);
            ToastUtils.display(c, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String parse(Context c, DaoException daoException) {
        String msg = null;
        ExtraErrorInfo error = daoException.getExtraErrorInfo();

        if (error == null) {
            msg = c.getString(R.string.bp_unknown_error);
        } else {
            String msgcode = error.getCode();
            // Android resource names cannot contain '/', so a code such as "A/B" is looked up as
            // "A_B".
            msgcode = msgcode.replace('/', '_');
			// The trimmed code is checked here, and the exception message is returned as it is.
			if (isOutOfService(msgcode)) {
				return daoException.getMessage();
			}

            int resId = c.getResources().getIdentifier(msgcode, "string", c.getPackageName());
            // getIdentifier returns 0 when no resource has that name. The user then sees the
            // generic unknown-error text followed by ":" and the code.
            if (0 == resId) {
                msg = c.getString(R.string.bp_unknown_error) + ":" + msgcode;
            } else {
                try {
                    msg = c.getResources().getString(resId);
                    // A resource that exists but is blank falls back to the request-failed text,
                    // as does a failed lookup in the catch below.
                    if (null == msg || msg.trim().length() == 0) {
                        msg = c.getString(R.string.bp_request_failed);
                    }

                } catch (Exception e) {
                    Logger.w("ServerMsgParser", "msgcode: " + msgcode + ", resId: " + resId);
                    e.printStackTrace();
                    msg = c.getString(R.string.bp_request_failed);
                }
            }
        }

        return msg;
    }

	private static boolean isOutOfService(String msgcode) {
		return null != msgcode && msgcode.trim().endsWith(OUT_OF_SERVICE);
	}
}
