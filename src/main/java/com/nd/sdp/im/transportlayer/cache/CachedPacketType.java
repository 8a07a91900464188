/*
 * Codes stored as CachedPacket.packetType that pick which send packet query rebuilds.
 */
package com.nd.sdp.im.transportlayer.cache;

public class CachedPacketType {
    public static final int BURN_AFTER_READ = 0;
    public static final int MARK_READ_CONV_MSG = 1;
    public static final int MARK_CONV_MSG_DELIVERED = 2;
}
