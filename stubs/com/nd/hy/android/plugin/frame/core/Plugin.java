package com.nd.hy.android.plugin.frame.core;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/**
 * Stand-in for the plugin frame's plugin: a part of a host screen with an optional view, told about the
 * host's lifecycle by its {@link com.nd.hy.android.plugin.frame.PluginApplication}.
 */
public abstract class Plugin {

    private final PluginContext mPluginContext;
    private final PluginEntry mPluginEntry;
    private View mView;

    public Plugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        mPluginContext = pluginContext;
        mPluginEntry = pluginEntry;
    }

    public PluginContext getPluginContext() {
        return mPluginContext;
    }

    public PluginEntry getPluginEntry() {
        return mPluginEntry;
    }

    public String getAppId() {
        return mPluginContext.getAppId();
    }

    public Context getContext() {
        return mPluginContext.getContext();
    }

    public FragmentActivity getActivity() {
        Context c = getContext();
        return c instanceof FragmentActivity ? (FragmentActivity) c : null;
    }

    public int getAppWidth() {
        return mView != null ? mView.getRootView().getWidth() : 0;
    }

    public int getAppHeight() {
        return mView != null ? mView.getRootView().getHeight() : 0;
    }

    public int[] getLocationOnScreen() {
        int[] location = new int[2];
        if (mView != null) {
            mView.getLocationOnScreen(location);
        }
        return location;
    }

    /** Called once the plugin is made and its view bound (plugins look up their views here). */
    public void onCreated() {
    }

    /** Called with the plugin's inflated view, before onCreated (not called for plugins without a layout). */
    public void onBindView(View view) {
        mView = view;
    }

    public void onLoad() {
    }

    public void onUnLoad() {
    }

    public void onAppStart() {
    }

    /** The host page came to the front (the stand-in's hosts don't report it). */
    public void onResume() {
    }

    /** The host page left the front (the stand-in's hosts don't report it). */
    public void onPause() {
    }

    /** Called before the host is destroyed; the host ignores the answer. */
    public boolean onBeforeAppDestroy() {
        return false;
    }

    public void onAppDestroy() {
    }

    public void onModeChanged(Mode mode) {
        if (mPluginEntry != null && mPluginEntry.getIndicator() != null) {
            if (mPluginEntry.getIndicator().visibleOnModeChanged(this)) {
                show();
            } else {
                hide();
            }
        }
    }

    public void onBackPressed() {
    }

    public View getView() {
        return mView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View view = getView();
        return view != null ? (T) view.findViewById(id) : null;
    }

    /** The plugin's name in its host's config. */
    public String getId() {
        return mPluginEntry != null ? mPluginEntry.getName() : null;
    }

    public void show() {
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
    }

    /** Shows the plugin's view; {@code animate} is accepted for callers that ask for an animation. */
    public void show(boolean animate) {
        show();
    }

    public void hide() {
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }

    public boolean isVisible() {
        return getView() != null && getView().getVisibility() == View.VISIBLE;
    }
}
