/*
 * Turns a failed group request into display text. It uses the message derived from the throwable,
 * and when that is null it falls back to the string resource ifNull, read from the global context.
 */
package com.nd.module_im.group.exception;

import com.nd.contentService.utils.ContentServiceExceptionUtils;
import com.nd.module_im.IMGlobalVariable;

/**
 * 群操作失败时显示的文字：服务端给出的说明，没有时为 ifNull 指定的文字
 */
public final class GroupExceptionUtil {
    private GroupExceptionUtil() {
    }

    public static String getExceptionMessage(Throwable e, int ifNull) {
        String message = ContentServiceExceptionUtils.getDisplayMessage(IMGlobalVariable.getContext(), e);
        if (message == null) {
            message = IMGlobalVariable.getContext().getString(ifNull);
        }
        return message;
    }
}
