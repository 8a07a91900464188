/*
 * Stand-in for the emotion mall's download-start callback (com.nd.module_emotionmall.ui.widget.helper):
 * called when a package download may begin (on Wi-Fi at once, else once the user agreed).
 */
package com.nd.module_emotionmall.ui.widget.helper;

public interface OnStartDownEmotionListener {
    void onStartDownEmotionListener();
}
