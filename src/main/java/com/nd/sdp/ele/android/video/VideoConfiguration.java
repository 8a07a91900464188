/*
 * Holds the plugin configuration path set through Builder; VideoPlayer.start passes it to
 * PluginApplication, or null when no configuration was given.
 */
package com.nd.sdp.ele.android.video;

/**
 * 播放器配置：插件配置文件的路径
 */
public class VideoConfiguration {

    private String pluginPath;

    private VideoConfiguration() {
    }

    public String getPluginPath() {
        return pluginPath;
    }

    public static class Builder {
        private final VideoConfiguration mConfiguration = new VideoConfiguration();

        public Builder setPluginPath(String pluginPath) {
            mConfiguration.pluginPath = pluginPath;
            return this;
        }

        /**
         * Returns the same instance every time, so later setter calls on the builder change
         * configurations already built.
         */
        public VideoConfiguration build() {
            return mConfiguration;
        }
    }
}
