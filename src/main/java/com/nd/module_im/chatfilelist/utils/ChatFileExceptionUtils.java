/*
 * Maps a ChatFileException's numeric error code to a message for the user, reading localized
 * strings from the given context; any code outside the five listed falls back to the generic
 * download-failure string.
 */
package com.nd.module_im.chatfilelist.utils;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.exception.ChatFileException;

public class ChatFileExceptionUtils {

    public static String errorCode2String(Context context, ChatFileException e) {
        // Without a context no resource can be read, so a fixed English text is returned and the
        // exception is never inspected.
        if(context == null) {
            return  "download faild!";
        } else {
            int errorCode = e.getErrorCode();
            switch (errorCode) {
                case 1003:
                    return context.getString(R.string.im_chat_connect_failuer_toast);
                case 403:
                    return context.getString(R.string.im_chat_session_expired);
                case 404:
                    return context.getString(R.string.im_chat_file_not_exist);
                case 1002:
                    return context.getString(R.string.im_chat_file_down_fail);
                case 1001:
                    return "Session is null!";
            }
            return context.getString(R.string.im_chat_file_down_fail);
        }
    }

}
