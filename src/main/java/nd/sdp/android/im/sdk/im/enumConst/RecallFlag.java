package nd.sdp.android.im.sdk.im.enumConst;

/**
 * 消息撤回类型
 *
 */
public enum RecallFlag {

    /**
     * The Recall none.
     */
    RECALL_NONE(0),

    /**
     * The Recalling.
     */
    RECALLING(1),
    
    /**
     * Recall successfully deleted message
     */
    RECALL_SUCCESS(2),
    
    /**
     * Message recall failed
     */
    RECALL_FAILED(3),

	/**
	 * Message recall timeout
	 */
	RECALL_TIMEOUT(4),

	/**
     * Recall a message received successfully
     */
    RECALL_RECEIVED(5),

    /**
     * 撤回无响应
     */
    RECALL_NO_RESPONSE(6);

    private int mValue;

    RecallFlag(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Unlike the other enums here, an unknown value returns null, so callers must check the result
     * before using it.
     */
    public static RecallFlag getType(int value) {
        for (RecallFlag type : RecallFlag.values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return null;
    }
}
