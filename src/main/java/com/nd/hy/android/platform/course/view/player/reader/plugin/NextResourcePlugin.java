/*
 * Shows a next button on the reader's last page. A press posts the current PlatformResource on the
 * event bus as "eOnNextResource" and hides the button. The resource comes from the reader's
 * arguments, stored under the PlatformResource simple class name.
 */
package com.nd.hy.android.platform.course.view.player.reader.plugin;

import android.view.View;
import android.widget.Button;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

public class NextResourcePlugin extends ReaderPlugin implements View.OnClickListener {

    private Button mBtnNext;

    public NextResourcePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
    }

    @Override
    public void onAfterPageChanged(int pageIndex) {
        super.onAfterPageChanged(pageIndex);

        // With 10 pages, index 9 shows the button and index 8 hides it; with 0 pages the limit is
        // -1, so every index shows it.
        if (pageIndex >= getPageCount() - 1) {
            show();
        } else {
            hide();
        }
    }

    @Override
    public void onClick(View v) {
        // The cast assumes the arguments hold a PlatformResource under this key.
        PlatformResource resource = (PlatformResource) getReaderPlayer().getArguments().getSerializable(PlatformResource.class.getSimpleName());
        EventBus.postEvent("eOnNextResource", resource);
        hide();
    }
}
