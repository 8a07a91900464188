/*
 * Adapts the LogUtils.CustomLogger interface onto the smartcan Logger, one level at a time. Each
 * plain method passes its tag and content straight through. Each Throwable variant appends a space
 * and then the text from StringUtils.getErrorInfoFromException to the content, so the stack detail
 * ends up inside one log message rather than a separate argument.
 */
package nd.sdp.android.im.core.utils;

import com.nd.smartcan.commons.util.logger.Logger;

public class CustomeLoggerImpl implements LogUtils.CustomLogger {
    @Override
    public void d(String pTag, String pContent) {
        Logger.d(pTag, pContent);
    }

    @Override
    public void d(String pTag, String pContent, Throwable pT) {
        // For content "load failed" this logs "load failed " followed by the exception text.
        Logger.d(pTag, pContent + " " + StringUtils.getErrorInfoFromException(pT));
    }

    @Override
    public void e(String pTag, String pContent) {
        Logger.e(pTag, pContent);
    }

    @Override
    public void e(String pTag, String pContent, Throwable pT) {
        Logger.e(pTag, pContent + " " + StringUtils.getErrorInfoFromException(pT));
    }

    @Override
    public void i(String pTag, String pContent) {
        Logger.i(pTag, pContent);
    }

    @Override
    public void i(String pTag, String pContent, Throwable pT) {
        Logger.i(pTag, pContent + " " + StringUtils.getErrorInfoFromException(pT));
    }

    @Override
    public void v(String pTag, String pContent) {
        Logger.v(pTag, pContent);
    }

    @Override
    public void v(String pTag, String pContent, Throwable pT) {
        Logger.v(pTag, pContent + " " + StringUtils.getErrorInfoFromException(pT));
    }

    @Override
    public void w(String pTag, String pContent) {
        Logger.w(pTag, pContent);
    }

    @Override
    public void w(String pTag, String pContent, Throwable pT) {
        Logger.w(pTag, pContent + " " + StringUtils.getErrorInfoFromException(pT));
    }

    @Override
    public void w(String pTag, Throwable pT) {
        // With no content given, only the exception text is logged, without a leading space.
        Logger.w(pTag, StringUtils.getErrorInfoFromException(pT));
    }
}
