/*
 * Sets up the media module for the whole process. onInit first configures the platform network
 * client from an ExamMediaPlatform and then creates the MediaAppHelper singleton; onDestroy tears
 * that helper down. An explicit base platform wins over the environment. Otherwise the environment
 * is mapped to the matching platform, and release is used when neither is given.
 */
package com.nd.hy.android.ele.exam.media.helper;

import android.content.Context;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.platform.data.PlatformClient;
import com.nd.hy.android.ele.platform.data.config.BasePlatform;
import com.nd.hy.android.ele.platform.data.config.IBasePlatform;
import com.nd.sdp.android.uc.client.UcClient;
import com.raizlabs.android.dbflow.annotation.NotNull;

import retrofit.client.Client;

/**
 * <p>考试媒体帮助类</p>
 */
public class ExamMediaHelper {

    /**
     * Created on the first getInstance call; the second null check inside the class lock stops two
     * threads that both passed the first check from each creating an instance.
     */
    public static ExamMediaHelper sInstance;

    public static ExamMediaHelper getInstance() {
        if (sInstance == null) {
            // 处理同步
            synchronized (ExamMediaHelper.class) {
                if (sInstance == null) {
                    sInstance = new ExamMediaHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * The client is set up before MediaAppHelper.create runs. With a null platform only the client
     * setup is skipped after logging, and the app helper is still created.
     */
    public void onInit(Context context, @NotNull ExamMediaPlatform mediaPlatform) {
        initPlatform(context, mediaPlatform);
        MediaAppHelper.getInstance().create(context);
    }

    public void afterInit() {

    }

    private void initPlatform(Context context, ExamMediaPlatform mediaPlatform) {
        if (mediaPlatform == null) {
            Ln.e("mediaPlatform is null!");
            return;
        }
        IBasePlatform basePlatform = mediaPlatform.getBasePlatform();
        // Example: base platform null and environment TEST gives BasePlatform.TEST; both null
        // gives RELEASE; a non-null base platform is used as it is, whatever the environment.
        if (basePlatform == null && mediaPlatform.getEnvironment() == null) {
            basePlatform = BasePlatform.RELEASE;
        } else if (basePlatform == null) {
            switch (mediaPlatform.getEnvironment()) {
                case DEV:
                    basePlatform = BasePlatform.DEV;
                    break;
                case TEST:
                    basePlatform = BasePlatform.TEST;
                    break;
                case PRE_FORMAL:
                    basePlatform = BasePlatform.PRE_FORMAL;
                    break;
                case AWS:
                    basePlatform = BasePlatform.AWS;
                    break;
                // Any environment value not listed above falls back to RELEASE.
                default:
                    basePlatform = BasePlatform.RELEASE;
                    break;
            }
        }

        Client client = mediaPlatform.getClient();
        // Without a caller-supplied client a UcClient is used; the request interceptor is passed
        // on as given, which may be null.
        if (client == null) {
            client = new UcClient();
        }

        PlatformClient.init(context, basePlatform, client, mediaPlatform.getRequestInterceptor());
    }

    public void onDestroy() {
        MediaAppHelper.getInstance().destroy();
    }

}
