/*
 * Serializable holder for the plugin configuration path, created only through Builder; the path
 * may stay null, and ReaderPlayer then passes null to PluginApplication.
 */
package com.nd.sdp.ele.android.reader;

import java.io.Serializable;

/**
 * The reader's configuration: the plugin configuration file it runs.
 */
public class ReaderConfiguration implements Serializable {

    private String mPluginPath;

    private ReaderConfiguration() {
    }

    public String getPluginPath() {
        return mPluginPath;
    }

    public static class Builder {
        private final ReaderConfiguration mConfiguration = new ReaderConfiguration();

        public Builder setPluginPath(String pluginPath) {
            mConfiguration.mPluginPath = pluginPath;
            return this;
        }

        /**
         * Returns the same instance every time, so a later setPluginPath on this builder also
         * changes configurations it has already built.
         */
        public ReaderConfiguration build() {
            return mConfiguration;
        }
    }
}
