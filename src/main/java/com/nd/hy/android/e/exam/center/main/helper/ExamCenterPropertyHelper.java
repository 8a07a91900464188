/*
 * Maps the host environment type to the exam-center base URL used to configure the data layer.
 */
package com.nd.hy.android.e.exam.center.main.helper;

import com.nd.hy.android.e.exam.center.main.common.UrlConstants;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * @desc ExamCenterPropertyHelper
 */
public class ExamCenterPropertyHelper {

    public static final String BASE_URL = "host";

    public static String getBaseUrl(ProtocolConstant.ENV_TYPE environment) {
        String hostUrl;
        // DEV, TEST, PRE_FORMAL and AWS get their own addresses, with PRE_FORMAL mapped to the
        // beta one; every other type falls to the release address. A null environment throws here.
        switch (environment) {
            case DEV:
                hostUrl = UrlConstants.AUXO_EXAM_CENTER_DEV;
                break;
            case TEST:
                hostUrl = UrlConstants.AUXO_EXAM_CENTER_TEST;
                break;
            case PRE_FORMAL:
                hostUrl = UrlConstants.AUXO_EXAM_CENTER_BETA;
                break;
            case AWS:
                hostUrl = UrlConstants.AUXO_EXAM_CENTER_AWS;
                break;
            default:
                hostUrl = UrlConstants.AUXO_EXAM_CENTER_RELEASE;
                break;
        }

        return hostUrl;
    }
}
