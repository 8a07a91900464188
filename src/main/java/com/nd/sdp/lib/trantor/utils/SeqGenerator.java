/*
 * Process-wide session ID source: the first call returns 1 and each later call the next value,
 * distinct across threads because the counter is atomic.
 */
package com.nd.sdp.lib.trantor.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 自增ID生成器
 */
public final class SeqGenerator {
    private SeqGenerator(){}
    
    /**
     * 会话ID生成器
     */
    private static final AtomicLong sessionID = new AtomicLong(1l);
    
    /**
     * 生成会话ID
     * @return 新的会话ID
     */
    public static long getNewSessionID(){
        return sessionID.getAndIncrement();
    }
}
