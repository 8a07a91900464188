/*
 * Transfer states the file list checks to decide what a tap on a row does.
 */
package com.nd.module_im.chatfilelist.bean;

/**
 * 文件传输状态
 */
public enum FileState {
    TRANSMIT_UNSTART,
    TRANSMITTING,
    TRANSMIT_PAUSE,
    TRANSMIT_SUCCESS,
    TRANSMIT_FAIL,
    UNKOWN
}
