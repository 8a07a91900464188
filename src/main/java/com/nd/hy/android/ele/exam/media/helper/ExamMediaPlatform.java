/*
 * Carries the network choices that ExamMediaHelper.initPlatform reads: an explicit base platform,
 * an environment used only when that platform is absent, a retrofit Client and a
 * RequestInterceptor. Values are set on Builder and copied into a new instance by build(); the
 * built object has no setters. Any field may be left null, and initPlatform supplies defaults for
 * the platform and the client.
 */
package com.nd.hy.android.ele.exam.media.helper;

import com.nd.hy.android.ele.platform.data.config.IBasePlatform;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

/**
 * <p>考试媒体平台</p>
 */
public class ExamMediaPlatform {

    /**
     * Takes precedence over mEnvironment when ExamMediaHelper chooses the platform.
     */
    private IBasePlatform mBasePlatform;
    /**
     * Mapped to a BasePlatform only when mBasePlatform is null; if this is also null, the release
     * platform is used.
     */
    private ProtocolConstant.ENV_TYPE mEnvironment;
    private Client mClient;
    private RequestInterceptor mRequestInterceptor;

    public IBasePlatform getBasePlatform() {
        return mBasePlatform;
    }

    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return mEnvironment;
    }

    public Client getClient() {
        return mClient;
    }

    public RequestInterceptor getRequestInterceptor() {
        return mRequestInterceptor;
    }

    /**
     * Prints only the base platform; environment, client and interceptor are left out.
     */
    @Override
    public String toString() {
        return "{" +
                "mBasePlatform:" + mBasePlatform +
                '}';
    }

    public static class Builder {
        private IBasePlatform mBasePlatform;
        private ProtocolConstant.ENV_TYPE mEnvironment;
        private Client mClient;
        private RequestInterceptor mRequestInterceptor;

        public Builder setBasePlatform(IBasePlatform basePlatform){
            this.mBasePlatform = basePlatform;
            return this;
        }

        public Builder setEnvironment(ProtocolConstant.ENV_TYPE environment){
            this.mEnvironment = environment;
            return this;
        }

        public Builder setClient(Client client){
            this.mClient = client;
            return this;
        }

        public Builder setRequestInterceptor(RequestInterceptor requestInterceptor){
            this.mRequestInterceptor = requestInterceptor;
            return this;
        }

        /**
         * Copies all four fields; any field never set stays null.
         */
        private void apply(ExamMediaPlatform examPlatform){
            examPlatform.mBasePlatform = mBasePlatform;
            examPlatform.mEnvironment = mEnvironment;
            examPlatform.mClient = mClient;
            examPlatform.mRequestInterceptor = mRequestInterceptor;
        }

        public ExamMediaPlatform build(){
            ExamMediaPlatform examPlatform = new ExamMediaPlatform();
            apply(examPlatform);
            return examPlatform;
        }
    }

}
