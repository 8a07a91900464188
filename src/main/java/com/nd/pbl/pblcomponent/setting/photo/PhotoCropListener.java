package com.nd.pbl.pblcomponent.setting.photo;

import android.net.Uri;

/**
 * Told the picture the user took or chose, or why there is none.
 */
public interface PhotoCropListener {

    void onPhotoCropped(Uri uri);

    void onCropFailed(String message);
}
