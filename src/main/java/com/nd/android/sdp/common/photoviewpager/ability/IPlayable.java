package com.nd.android.sdp.common.photoviewpager.ability;

import com.nd.android.sdp.common.photoviewpager.callback.OnPlayEvent;

/** A page that plays something (a video) and reports its play events. */
public interface IPlayable {
    void setOnPlayEvent(OnPlayEvent playEvent);
}
