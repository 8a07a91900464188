package com.nd.android.backpacksystem.listener;

import android.support.v4.app.Fragment;

/**
 * Told by a fragment when it attaches, so the hosting activity can bind the live instance.
 */
public interface OnFragmentListener {

    void onAttach(String fragmentKey, Fragment fragment);
}
