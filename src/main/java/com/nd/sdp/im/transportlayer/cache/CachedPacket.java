/*
 * Plain row object for a send packet kept in the local database, holding its serialized content,
 * sequence number and type code, with getters and setters for each.
 */
package com.nd.sdp.im.transportlayer.cache;

/**
 * Cached send packet entity.
 */
public class CachedPacket {

    /**
     * Null when built by CachedPacketOperator.insert; the DAO manages the key.
     */
    private Long id;
    private String packetContent;
    /**
     * Used as the map key in CachedPacketOperator.query, and checked for an existing row by
     * validateSeq.
     */
    private int packetSeq;
    /**
     * Must be a CachedPacketType code, or rebuilding the packet in query throws.
     */
    private int packetType;

    public CachedPacket(Long id, String packetContent, int packetSeq, int packetType) {
        this.id = id;
        this.packetContent = packetContent;
        this.packetSeq = packetSeq;
        this.packetType = packetType;
    }

    public CachedPacket() {
    }

    public int getPacketType() {
        return packetType;
    }

    public void setPacketType(int packetType) {
        this.packetType = packetType;
    }

    public String getPacketContent() {
        return packetContent;
    }

    public void setPacketContent(String packetContent) {
        this.packetContent = packetContent;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPacketSeq() {
        return packetSeq;
    }

    public void setPacketSeq(int packetSeq) {
        this.packetSeq = packetSeq;
    }
}
