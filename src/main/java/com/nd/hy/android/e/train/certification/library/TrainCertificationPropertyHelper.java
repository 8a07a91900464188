package com.nd.hy.android.e.train.certification.library;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

/**
 * 培训证书服务的地址：先用平台已设的地址；没有时用应用绑定的设置 TrainCertificationBaseUrl。
 * The first commit names no address of the train service for any environment.
 */
public class TrainCertificationPropertyHelper {

    public static final String BASE_URL_SETTING = "TrainCertificationBaseUrl";

    public static String getBaseUrl(ProtocolConstant.ENV_TYPE environment, String baseUrl) {
        if (!TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }
        Object bound = GlobalHttpConfig.getArgument(BASE_URL_SETTING);
        return bound == null ? null : bound.toString();
    }
}
