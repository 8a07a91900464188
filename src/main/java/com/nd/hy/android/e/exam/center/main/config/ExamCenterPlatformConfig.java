/*
 * Carries the host environment type into the platform helper; Builder.build copies the builder's
 * environment into a new config, and nothing outside the builder sets it.
 */
package com.nd.hy.android.e.exam.center.main.config;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * @desc ExamCenterPlatformConfig
 */
public class ExamCenterPlatformConfig {

    private ProtocolConstant.ENV_TYPE mEnvironment;

    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return mEnvironment;
    }

    public static class Builder {

        private ProtocolConstant.ENV_TYPE mEnvironment;

        private void apply(ExamCenterPlatformConfig config) {
            // If setEnvironment was never called, the config holds null, and the switch in
            // getBaseUrl then throws.
            config.mEnvironment = mEnvironment;
        }

        public Builder setEnvironment(ProtocolConstant.ENV_TYPE environment) {
            mEnvironment = environment;
            return this;
        }

        public ExamCenterPlatformConfig build() {
            final ExamCenterPlatformConfig config = new ExamCenterPlatformConfig();
            apply(config);
            return config;
        }
    }

}
