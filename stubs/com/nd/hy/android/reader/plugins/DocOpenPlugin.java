package com.nd.hy.android.reader.plugins;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.exception.RenderFoundException;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.plugins.render.RenderPlugin;
import com.nd.sdp.ele.android.reader.core.model.Document;

/**
 * Stand-in for the hy reader's doc-open plugin: keeps the loaded document and opens it with the
 * first render plugin that can, then shows its first page.
 */
public class DocOpenPlugin extends ReaderPlugin implements OnDocLoadingListener {

    protected Document mDocument;

    public DocOpenPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onDocLoadingStart() {
    }

    @Override
    public void onDocLoading(int progress) {
    }

    @Override
    public void onDocLoadingFailed(Exception e) {
    }

    @Override
    public void onDocLoadingComplete(Document document) {
        mDocument = document;
        for (Plugin plugin : getPluginContext().getPluginManager().getPluginList()) {
            if (plugin instanceof RenderPlugin) {
                try {
                    getReaderPlayer().setRender(((RenderPlugin) plugin).open(document));
                    getReaderPlayer().gotoPageNumber(1);
                    return;
                } catch (RenderFoundException e) {
                    ((RenderPlugin) plugin).setIsActive(false);
                }
            }
        }
    }
}
