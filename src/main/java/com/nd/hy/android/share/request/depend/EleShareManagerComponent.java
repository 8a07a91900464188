/*
 * Declares injection into ShareServiceManager and a static holder for one component. get returns
 * null until init is called, and a later init replaces the stored component. @NotNull is not
 * checked here.
 */
package com.nd.hy.android.share.request.depend;

import com.nd.hy.android.share.request.ShareServiceManager;

import org.jetbrains.annotations.NotNull;

public interface EleShareManagerComponent {

    void inject(ShareServiceManager shareServiceManager);

    class Instance {
        static EleShareManagerComponent sEleCourseManager;

        public static void init(@NotNull EleShareManagerComponent eleCourseManager) {
            sEleCourseManager = eleCourseManager;
        }

        public static EleShareManagerComponent get() {
            return sEleCourseManager;
        }
    }
}
