/*
 * Turns any throwable into an ErrorEntry with a code and a message, so callers handle one error
 * shape whatever failed.
 */
package com.nd.hy.android.elearning.data.utils;

import com.nd.hy.android.elearning.data.base.ErrorEntry;
import com.nd.hy.android.elearning.data.exception.InternalServerException;
import com.nd.hy.android.elearning.data.exception.NetErrorException;

public class EleCommonErrorTipsUtil {

    public static ErrorEntry GetBizError(Throwable throwable) {
        ErrorEntry error = null;

        try {
            if (throwable != null) {

                // A server exception already carries its ErrorEntry, which is returned as the
                // getter gives it.
                if (throwable instanceof InternalServerException) {
                    error = ((InternalServerException) throwable).getErrorEntry();

                } else if (throwable instanceof NetErrorException) {
                    error = new ErrorEntry();
                    error.setCode(((NetErrorException) throwable).getCode());
                    error.setMessage(throwable.getMessage());
                } else {
                    // Any other throwable gets code -1 and keeps its own message.
                    error = new ErrorEntry();
                    error.setCode(-1);
                    error.setMessage(throwable.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If building the entry itself fails, code -2 carries the message of that failure.
            error = new ErrorEntry();
            error.setCode(-2);
            error.setMessage(e.getMessage());
        } finally {
            // Reached on null input, or when a server exception holds no entry; both give code -2,
            // so the method never returns null.
            if (error == null) {
                error = new ErrorEntry();
                error.setCode(-2);
                error.setMessage("throwable is null");
            }
            return error;
        }
    }
}
