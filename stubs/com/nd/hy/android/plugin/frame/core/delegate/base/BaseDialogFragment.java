package com.nd.hy.android.plugin.frame.core.delegate.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the plugin frame's dialog base: the subclass builds its view from an inflater, then
 * hears onViewCreated and onPluginCreated.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract View onCreateView(LayoutInflater inflater);

    public abstract void onViewCreated();

    public abstract void onPluginCreated();

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        return onCreateView(inflater);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated();
        onPluginCreated();
    }
}
