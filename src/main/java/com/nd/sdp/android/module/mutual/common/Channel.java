/*
 * An immutable pair of strings fixed at construction; with no equals override, two channels
 * holding the same values are still unequal.
 */
package com.nd.sdp.android.module.mutual.common;

/**
 * 一个学习频道：类型（服务端的学习类型）和对应的频道 key。
 */
public class Channel {

    private final String type;
    private final String key;

    public Channel(String type, String key) {
        this.type = type;
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }
}
