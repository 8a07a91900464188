/*
 * Called on each press; a null or empty path makes the listener report recordError and not record.
 */
package com.nd.android.common.widget.recorder.library;

/**
 * 录音文件路径生成器：每次开始录音时调用一次，返回本次录音文件的完整路径
 */
public interface IFileNameGenerator {
    String getFileName();
}
