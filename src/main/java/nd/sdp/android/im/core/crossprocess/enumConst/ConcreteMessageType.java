/*
 * Maps the concrete message classes to fixed int codes and back again, so a message's type can be
 * carried as a plain int.
 */
package nd.sdp.android.im.core.crossprocess.enumConst;

/**
 * 具体消息类型
 */
public enum ConcreteMessageType {
    Unknown(0),
    SDPMessageImpl(1),
    SyncMessageImpl(2),
    TelMessageImpl(3);

    private int mValue;

    private ConcreteMessageType(int val) {
        mValue = val;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Does a linear scan over all constants. An unmatched code such as 7 returns null rather than
     * Unknown, so callers must handle null.
     */
    public static ConcreteMessageType getType(int val) {
        ConcreteMessageType result = null;
        for (ConcreteMessageType value : ConcreteMessageType.values()) {
            if (value.mValue == val) {
                result = value;
                break;
            }
        }
        return result;
    }
}
