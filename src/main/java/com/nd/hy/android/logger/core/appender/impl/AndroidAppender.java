/*
 * Writes formatted log text to Android's logcat. The tag is the message namespace cut to the
 * configured layer count by StringUtils.getTagLayer. Any attached throwable is folded into the
 * text by getThrowMessage, and the message level picks the Log method. needPattern returns true
 * for this appender.
 */
package com.nd.hy.android.logger.core.appender.impl;

import com.nd.hy.android.logger.core.Level;
import com.nd.hy.android.logger.core.LogMessage;
import com.nd.hy.android.logger.core.appender.Appender;
import com.nd.hy.android.logger.core.kernel.Kernel;
import com.nd.hy.android.logger.core.utils.StringUtils;

/**
 * Android 控制台Appender
 * 
 * 实现基于Android原生的调试信息输出
 */
public class AndroidAppender extends Appender {

    /**
     * log节点层级--簇(层级)
     */
    protected int layer = 1;

    @Override
    public void append(LogMessage msg, String log) throws Exception {
        // A null string is reported to the kernel and dropped without writing.
        if (log == null) {
            Kernel.logError("Android appender log is null");
            return;
        } else {

            Level level = msg.getLevel();

            Throwable throwable = msg.getThrowableInfo().getThrowable();

            log = getThrowMessage(log, throwable);

            // get the level layer of messages

            String namespace = msg.getNamespace();

            // layer starts at 1 and can be changed through setLayer.
            String tag = StringUtils.getTagLayer(namespace, layer);

            if (level.equals((Level.DEBUG))) {
                android.util.Log.d(tag, log);
            } else if (level.equals((Level.ERROR))) {
                android.util.Log.e(tag, log);
            } else if (level.equals((Level.INFO))) {
                android.util.Log.i(tag, log);
            } else if (level.equals((Level.VERBOSE))) {
                android.util.Log.v(tag, log);
            } else if (level.equals((Level.WARN))) {
                android.util.Log.w(tag, log);
            } else if (level.equals((Level.TRACE))) {
                // TRACE goes to Log.wtf; a level that matches none of these branches is not
                // written.
                android.util.Log.wtf(tag, log);
            }
        }

    }

    @Override
    public boolean needPattern() {
        return true;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

}
