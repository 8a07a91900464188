/*
 * Reports the toolbar as visible exactly when the plugin registered as "@+id/reader_title_bar" is
 * visible, and as hidden when no such plugin is found.
 */
package com.nd.hy.android.image.viewer.plugin;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

public class ToolBarPlugin extends com.nd.hy.android.reader.plugins.bar.ToolBarPlugin {

	public ToolBarPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
		super(pluginContext, pluginEntry);
	}

	@Override
	public boolean isToolBarVisible() {
		ReaderPlugin plugin = (ReaderPlugin) getPluginContext().getPluginManager().getPlugin("@+id/reader_title_bar");
        return plugin != null ? plugin.isVisible() : false;
	}
}
