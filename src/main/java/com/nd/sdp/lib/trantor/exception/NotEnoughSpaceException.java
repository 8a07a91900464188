/*
 * Checked exception that reports a shortfall of space as two numbers, the largest length still
 * available and the length that was requested, with no message text.
 */
package com.nd.sdp.lib.trantor.exception;

/**
 * 空间不足的异常
 */
public class NotEnoughSpaceException extends Exception {
    
    private int nMaxRemain = 0;
    private int nNeedLen = 0;
    
    /**
     * 构造函数
     * @param nMaxRemain 最大可用长度
     * @param nNeedLen 所需长度
     */
    public NotEnoughSpaceException(int nMaxRemain,
            int nNeedLen) {
        this.nMaxRemain = nMaxRemain;
        this.nNeedLen = nNeedLen;
    }
    
    public int getMaxRemain(){
        return nMaxRemain;
    }
    
    public int getNeedLen(){
        return nNeedLen;
    }
}
