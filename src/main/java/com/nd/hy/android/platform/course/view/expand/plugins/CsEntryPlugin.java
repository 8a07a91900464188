/*
 * Course-study entry plugin with no behaviour of its own; every callback and accessor comes
 * unchanged from AbsCsPlugin.
 */
package com.nd.hy.android.platform.course.view.expand.plugins;

import com.nd.hy.android.platform.course.view.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/**
 * 课程学习入口插件
 */
public class CsEntryPlugin extends AbsCsPlugin {

    public CsEntryPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

}
