/*
 * Stand-in for the iFlytek speech SDK's InitListener: told the result code of creating a
 * recogniser (0 = success).
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
