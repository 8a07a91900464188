package com.nd.android.sdp.im.common.emotion.library;

/**
 * What an emotion panel (EmotionView) reports when a picture emotion is chosen, which is sent on
 * its own rather than written into the text: its code, its picture's width and height and its
 * size in bytes (0 when not known).
 */
public interface IEmotionEventV2 {
    void onEmotionSend(String png, int width, int height, long size);
}
