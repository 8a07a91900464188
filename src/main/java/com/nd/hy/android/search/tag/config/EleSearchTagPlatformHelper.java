/*
 * Startup and shutdown hooks that publish the platform settings and pass the lifecycle on to the
 * EleSearchTagComponent singleton. Calls are expected in the order onInit, afterInit, onDestroy.
 */
package com.nd.hy.android.search.tag.config;

import android.content.Context;
import android.support.annotation.Nullable;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.search.tag.EleSearchTagComponent;

/**
 * 平台帮助类,提供初始化，destroy方法
 */
public class EleSearchTagPlatformHelper {

    public static void onInit(Context context, @Nullable EleSearchTagPlatform eleSearchTagPlatform) {
        Ln.d( "EleSearchTagPlatformHelper onInit. eleSearchTagPlatform is " + eleSearchTagPlatform);
        // A null platform skips setInstance, so a platform set earlier stays active, and the
        // component is still initialized.
        if(eleSearchTagPlatform != null){
            EleSearchTagPlatform.setInstance(eleSearchTagPlatform);
        }
        EleSearchTagComponent.getInstance().setCtx(context);
        EleSearchTagComponent.getInstance().onInit();
    }

    public static void afterInit() {
        Ln.d("EleSearchTagPlatformHelper afterInit");
        EleSearchTagComponent.getInstance().afterInit();
    }

    public static void onDestroy() {
        EleSearchTagComponent.getInstance().onDestroy();
    }

}
