package com.nd.android.sdp.common.photoviewpager.ability;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;

/**
 * A caller's view laid over the viewer; the viewer builds it from its class (a public no-argument
 * constructor) with the options' external view arguments.
 */
public interface IExternalView {
    @NonNull
    View getView(Context context, PhotoViewPagerFragment photoViewPagerFragment, Bundle args);
}
