/*
 * Abstract logging base whose upload-time hook does nothing unless a subclass overrides it.
 */
package com.nd.hy.android.video.log;

import android.content.Context;

public abstract class LogAction extends BaseLog {

    protected void videoUploadTime(Context context, long videoUploadTime) {
    }

}
