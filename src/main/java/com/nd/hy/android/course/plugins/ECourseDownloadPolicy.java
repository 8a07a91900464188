/*
 * Wraps the checkbox bridge handed to the download policy in a proxy, then passes the proxy to the
 * parent. Check changes and checked-state queries go straight to the stored delegate. Enablement
 * is vetoed for a resource whose extended data carries a download flag set to false; otherwise the
 * delegate answers.
 */
package com.nd.hy.android.course.plugins;

import com.nd.hy.android.platform.course.core.model.ExtendData;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.views.download.SimpleCourseDownloadPolicy;

public class ECourseDownloadPolicy extends SimpleCourseDownloadPolicy {

    /**
     * The proxy reads this field on every call, so a later setOnResourceCheckedBridge also
     * redirects any proxy already handed out.
     */
    OnResourceCheckedBridge mOnResourceCheckedBridgeDelegate;

    @Override
    public void setOnResourceCheckedBridge(OnResourceCheckedBridge mOnResourceCheckedBridge) {
        this.mOnResourceCheckedBridgeDelegate = mOnResourceCheckedBridge;
        OnResourceCheckedBridge onResourceCheckedBridgeProxy = new OnResourceCheckedBridge() {
            @Override
            public void onCheckedChanged(PlatformResource resource, boolean isChecked) {
                mOnResourceCheckedBridgeDelegate.onCheckedChanged(resource, isChecked);
            }

            @Override
            public boolean isResourceChecked(PlatformResource resource) {
                return mOnResourceCheckedBridgeDelegate.isResourceChecked(resource);
            }

            @Override
            public boolean isCheckBoxEnabled(PlatformResource resource) {

                ExtendData extendData = resource.getExData();
                // Example: with the flag true the delegate still decides; with the flag false the
                // box is disabled whatever the delegate says.
                if (extendData.containsKey("courseResource_isallowed_download")) {
                    boolean isAllowDownload = (boolean) extendData.get("courseResource_isallowed_download");
                    if (isAllowDownload)
                        return mOnResourceCheckedBridgeDelegate.isCheckBoxEnabled(resource);
                    else return false;
                } else {
                    // Without the download flag, leave the decision to the delegate
                    return mOnResourceCheckedBridgeDelegate.isCheckBoxEnabled(resource);
                }
            }
        };

        super.setOnResourceCheckedBridge(onResourceCheckedBridgeProxy);

    }

}
