package com.nd.hy.android.reader.plugins.render;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.IRender;
import com.nd.hy.android.reader.core.exception.RenderFoundException;
import com.nd.hy.android.reader.plugins.ReaderPlugin;
import com.nd.sdp.ele.android.reader.core.model.Document;

/**
 * Stand-in for the hy reader's render plugin base: opens the documents its format covers (else
 * RenderFoundException) and is the reader's active render while it shows one.
 */
public abstract class RenderPlugin extends ReaderPlugin {

    private boolean mIsActive;

    public RenderPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    public abstract IRender open(Document document) throws RenderFoundException;

    public void setIsActive(boolean isActive) {
        mIsActive = isActive;
    }

    public boolean isActive() {
        return mIsActive;
    }
}
