/*
 * Holds the retry, timeout and acknowledgement settings shared by send packets. The two-argument
 * constructor takes the timeout in seconds and stores milliseconds. Callers read and advance the
 * retry counter, and by default no response is matched to the packet.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nd.sdp.lib.trantor.codec.IRecvPacket;
import com.nd.sdp.lib.trantor.codec.ISendPacket;

public abstract class BaseSendPacket implements ISendPacket {

    /**
     * Only this field carries Gson annotations, serialized under the key retry_times.
     */
    @Expose
    @SerializedName("retry_times")
    protected int mRetryTimes;  //重试次数
    protected int mMaxRetryTimes;  //最大重试次数

    protected int mOverTimeSpan;  //Packet 类型相关的过期时间设置
    protected boolean mNeedAck;

    protected long mLocalSendTime = 0; //本地发送到网络的时间，用于推算超时的毫秒数

    public BaseSendPacket() {
        mRetryTimes = 0;
        mOverTimeSpan = 60 * 1000;
        mMaxRetryTimes = 1; //默认只发一次，不进行重发
        mNeedAck = true; //默认都会接到返回响应
    }

    /**
     * Both values must be at least 1, otherwise IllegalArgumentException is thrown; for example,
     * 60 seconds is stored as 60000 ms.
     */
    public BaseSendPacket(int pOverTime, int pMaxRetryTimes) {
        if (pOverTime <= 0 || pMaxRetryTimes <= 0) {
            throw new IllegalArgumentException("Params must be positive.");
        }

        mRetryTimes = 0;
        mOverTimeSpan = pOverTime * 1000;
        mMaxRetryTimes = pMaxRetryTimes;
        mNeedAck = true; //默认都会接到返回响应
    }

    public void setLocalSendTime(long pTimeStamp) {
        mLocalSendTime = pTimeStamp;
    }

    public int getRetryTimes() {
        return mRetryTimes;
    }

    public int getMaxRetryTimes() {
        return mMaxRetryTimes;
    }

    public boolean isNeedAck() {
        return mNeedAck;
    }

    public void incrementRetryTimes() {
        mRetryTimes++;
    }

    /**
     * Always false here, so a subclass must override it to claim a received packet as its
     * response.
     */
    @Override
    public boolean isMyResponse(IRecvPacket pPacket) {
        return false;
    }
}
