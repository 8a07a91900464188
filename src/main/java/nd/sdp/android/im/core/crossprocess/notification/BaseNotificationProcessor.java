/*
 * Holds the context and notification code shared by the processors built on it. The code is
 * returned through getCode, and isSingleThread reports false.
 */
package nd.sdp.android.im.core.crossprocess.notification;

import android.content.Context;

import com.nd.sdp.im.transportlayer.crossprocess.notification.INotificationProcessor;

/**
 * Description:抽象通知事件处理
 */
public abstract class BaseNotificationProcessor implements INotificationProcessor {

    protected Context mContext;
    protected int mCode;

    /**
     * A null context fails at construction. The code is stored as given, with no range check.
     */
    public BaseNotificationProcessor(Context context, int code) {
        if (context == null) {
            throw new IllegalArgumentException("Param context can not be null.");
        }
        mContext = context;
        mCode = code;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public boolean isSingleThread() {
        return false;
    }
}
