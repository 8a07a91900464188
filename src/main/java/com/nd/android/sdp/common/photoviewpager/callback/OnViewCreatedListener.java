package com.nd.android.sdp.common.photoviewpager.callback;

import android.view.View;

/** Told when the viewer's view exists. */
public interface OnViewCreatedListener {
    void onViewCreated(View view);
}
