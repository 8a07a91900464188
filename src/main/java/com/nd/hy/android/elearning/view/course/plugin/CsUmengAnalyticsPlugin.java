/*
 * Logs analytics events before resource actions: DOWNLOAD calls eventPublicLoad and OPEN calls
 * eventPublicCata with the plugin context, while other actions log nothing. The plugin does not
 * block actions itself and returns whatever the superclass's onBeforeResourceAction returns.
 */
package com.nd.hy.android.elearning.view.course.plugin;

import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.platform.course.core.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/**
 * 友盟统计插件
 *
 */
public class CsUmengAnalyticsPlugin extends AbsCsPlugin {


    public CsUmengAnalyticsPlugin(PluginContext pluginContext, PluginEntry mPluginEntry) {
        super(pluginContext, mPluginEntry);
    }

    @Override
    public boolean onBeforeResourceAction(OnResourceListener.Action action, PlatformResource resource) {
        if (action == OnResourceListener.Action.DOWNLOAD) {
            UmengAnalyticsUtils.eventPublicLoad(getContext());
        } else if (action == OnResourceListener.Action.OPEN) {
            UmengAnalyticsUtils.eventPublicCata(getContext());
        }

        // Logging happens before this call, so an action the superclass rejects is still counted.
        return super.onBeforeResourceAction(action, resource);
    }

}
