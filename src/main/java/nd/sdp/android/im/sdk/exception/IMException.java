package nd.sdp.android.im.sdk.exception;

/**
 * 处理IM异常
 */
public class IMException extends Exception {

    private static final long serialVersionUID = 1L;
    
    /**
     * Stays 0 when built from the message-only constructor, so callers cannot tell that case from
     * a real code of 0.
     */
    private int mCode = 0;

    /**
     * 构造函数
     * @param code 错误码
     * @param message  异常信息
     */
    public IMException(int code, String message) {
        super(message);
        this.mCode = code;
    }

    /**
     * 构造函数
     * @param message 异常信息
     */
    public IMException(String message) {
        super(message);
    }

    /**
     * 获取错误码
     * @return 错误码
     */
    public int getCode() {
        return mCode;
    }
}
