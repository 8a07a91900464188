package com.nd.android.common.widget.recorder.library;

import java.util.concurrent.TimeoutException;

/**
 * 录音过程的回调，由AudioRecordTouchListener在主线程调用
 */
public interface IAudioRecordCallback {
    /**
     * 录音已开始
     */
    void startRecord();

    /**
     * 手指移出按钮，松开即取消
     */
    void tryToCancelRecord();

    /**
     * 手指移回按钮，松开即发送
     */
    void normalRecord();

    /**
     * 每隔配置的音量刷新间隔调用一次
     *
     * @param pAmplitude 上次调用以来的最大振幅，0~32767
     */
    void volumeChange(int pAmplitude);

    /**
     * 与volumeChange同时调用
     *
     * @param pRemainingTime 离最长录音时间还剩的毫秒数
     */
    void remainingTime(long pRemainingTime);

    /**
     * 正常结束，文件已写好
     */
    void recordSuccess(String pRecordPath);

    /**
     * 达到最长录音时间，录音已停止，文件保留
     */
    void recordTooLong(String pRecordPath, TimeoutException pException);

    /**
     * 录音失败、取消或太短；这些情况下文件已删除。取消和太短时是一个RecordException，消息可直接提示给用户
     */
    void recordError(Throwable pError);
}
