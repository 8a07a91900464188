/*
 * Intercepts course and catalog load errors. Each error is logged under the course-sdk tag and
 * shown as a short toast when it is a ShowToastException. It is then passed on to the expander's
 * onCourseError, and the hook returns true.
 */
package com.nd.hy.android.course.plugins;

import android.util.Log;
import android.widget.Toast;

import com.nd.hy.android.elearning.course.data.exception.ShowToastException;
import com.nd.hy.android.platform.course.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/**
 * ErrorHandlerPlugin
 *
 * @desc 错误处理插件
 */
public class ErrorHandlerPlugin extends AbsCsPlugin {

    public ErrorHandlerPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    @Override
    public boolean onBeforeCourseError(Throwable source) {
        Log.d("course-sdk", "onBeforeCourseError");
        showToast(source);
        getExpander().onCourseError(source);

        return true;
    }

    @Override
    public boolean onBeforeCatalogError(Throwable source) {
        Log.d("course-sdk", "onBeforeCatalogError");
        showToast(source);
        // Catalog errors are forwarded through the same onCourseError call as course errors.
        getExpander().onCourseError(source);

        return true;
    }

    private void showToast(Throwable source) {
        if (source instanceof ShowToastException) {
            // A NullPointerException thrown while building or showing the toast is printed and
            // swallowed, so the caller still goes on to forward the error.
            try {
                Toast.makeText(getContext(), source.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
