/*
 * Maps the Throwable of a failed share request to the text shown to the user.
 */
package com.nd.hy.android.share.util;

import com.nd.hy.android.eleshare.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.share.request.common.ErrorEntry;
import com.nd.hy.android.share.request.exception.InternalServerException;
import com.nd.hy.android.share.request.exception.NetErrorException;

/**
 * 分享请求失败时给用户看的提示：服务返回的错误信息、网络错误或数据异常。
 */
public class ShareErrorTipsUtil {

    public static String GetBizError(Throwable throwable) {
        if (throwable instanceof InternalServerException) {
            ErrorEntry entry = ((InternalServerException) throwable).getErrorEntry();
            // A server error without an entry or a message falls through to the generic data-error
            // tip, and so does any exception type not checked here.
            if (entry != null && entry.getMessage() != null) {
                return entry.getMessage();
            }
        } else if (throwable instanceof NetErrorException) {
            // Network failures get their own resource string, whatever their message says.
            return AppContextUtil.getString(R.string.eshare_net_error_tips);
        }
        return AppContextUtil.getString(R.string.eshare_data_error_tips);
    }
}
