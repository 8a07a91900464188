// Stand-in for the photo picker's JS bridge module (web pages open the photo picker through it):
// the main component registers it with the JS bridge; here it opens the picker activity.
package com.nd.android.sdp.common.photopicker.js;

import android.content.Intent;

import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONObject;

public class PhotoPickerJsInterface implements IJsModule {

    @JsMethod(sync = false)
    public void pickPhoto(INativeContext context, JSONObject param) {
        Intent intent = new Intent();
        intent.setClassName(context.getContext(), "com.nd.android.sdp.common.photopicker.PhotoPickerActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getContext().startActivity(intent);
        context.success("{}");
    }

    @Override
    public String getEntryName() {
        return "PhotoSelector,sdp.photoselector";
    }
}
