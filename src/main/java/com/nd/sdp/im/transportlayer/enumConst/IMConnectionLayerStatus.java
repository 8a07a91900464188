package com.nd.sdp.im.transportlayer.enumConst;

/** The connection's state in the transport layer; the value crosses the process boundary. */
public enum IMConnectionLayerStatus {
    Connected(1), Connecting(2), Disconnected(4);

    private static final String BROADCAST_NAME = "com.nd.sdp.im.transportlayer.CONNECTION_STATUS_CHANGED";

    private final int value;

    IMConnectionLayerStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The status's name, for the log. */
    public String getDesc() {
        return name();
    }

    /** The status of that value, Disconnected for any other. */
    public static IMConnectionLayerStatus getType(int value) {
        for (IMConnectionLayerStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return Disconnected;
    }

    /** The action of the broadcast that tells a status change. */
    public static String getBroadcastName() {
        return BROADCAST_NAME;
    }
}
