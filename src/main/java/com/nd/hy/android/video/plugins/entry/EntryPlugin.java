/*
 * Video entry plugin with no logic of its own. It only passes the plugin context and entry info up
 * to VideoPlugin, so all lifecycle handling comes from the base class.
 */
package com.nd.hy.android.video.plugins.entry;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.VideoPlugin;

/**
 * 视频入口Plugin
 * 
 */
public class EntryPlugin extends VideoPlugin {
    /**
     * 构造函数
     * 
     * @param context
     *            插件上下文
     * @param entry
     *            插件的相关信息
     */
    public EntryPlugin(final PluginContext context, final PluginEntry entry) {
        super(context, entry);
    }
}
