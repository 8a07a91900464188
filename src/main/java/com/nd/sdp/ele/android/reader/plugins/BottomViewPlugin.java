/*
 * Base for a plugin whose view is shown after the document's last page. BottomViewHelper finds
 * such a plugin by app id through PluginServices. It returns one only when the ReaderPlayer
 * enabled the bottom view and the plugin already has a view.
 */
package com.nd.sdp.ele.android.reader.plugins;

import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.ReaderPlayer;

/**
 * 文档末页之后的视图：阅读器开启了底部视图（ReaderPlayer.Builder.enableBottomViewPlugin）且配置了
 * 这样的插件时，渲染在最后一页后面多放一页，显示这个插件的视图。
 */
public abstract class BottomViewPlugin extends ReaderPlugin {

    public BottomViewPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    public static class BottomViewHelper {

        /**
         * The first qualifying plugin in the plugin list wins.
         */
        private static BottomViewPlugin find(String appId) {
            PluginApplication application = PluginServices.getInstance().getPluginApplication(appId);
            // Casts the application's context object to ReaderPlayer.
            if (application == null || !((ReaderPlayer) application.getPluginContext().get()).isBottomViewEnabled()) {
                return null;
            }
            for (Object plugin : application.getPluginManager().getPluginList()) {
                if (plugin instanceof BottomViewPlugin && ((Plugin) plugin).getView() != null) {
                    return (BottomViewPlugin) plugin;
                }
            }
            return null;
        }

        public static boolean hasBottom(String appId) {
            return find(appId) != null;
        }

        /** 插件的视图，从它原来的父视图上取下，好放进渲染里 */
        public static View getBottomView(String appId) {
            // find() returns null when no plugin qualifies, so callers check hasBottom first.
            View view = find(appId).getView();
            // A view can have only one parent, so it is detached before the render adds it.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }
    }
}
