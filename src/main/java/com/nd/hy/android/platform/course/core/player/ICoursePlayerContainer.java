/*
 * Operations the launcher calls on a live player: start with an argument bundle, stop, close
 * normally or silently, and query or set full screen.
 */
package com.nd.hy.android.platform.course.core.player;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

public interface ICoursePlayerContainer {
    void start(Bundle bundle);

    void stop();

    void finishSilence();

    void finish();

    boolean isFullScreen();

    void setFullScreen(boolean fullScreen);

    Activity getActivity();

    FragmentManager getSupportFragmentManager();
}
