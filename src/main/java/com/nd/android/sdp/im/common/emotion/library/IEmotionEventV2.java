package com.nd.android.sdp.im.common.emotion.library;

/**
 * What an emotion panel (EmotionView) reports when a picture emotion is chosen, which is sent on
 * its own rather than written into the text: its code, where the code lies in origin (start,
 * length) and the emotion's place in its group.
 */
public interface IEmotionEventV2 {
    void onEmotionSend(String origin, int start, int length, long id);
}
