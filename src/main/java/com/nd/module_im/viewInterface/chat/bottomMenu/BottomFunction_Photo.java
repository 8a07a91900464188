/*
 * Bottom-menu entry that logs an analytics event and opens the shared photo picker from the
 * activity behind the click context, with request code 19. A null context still logs the event but
 * opens nothing.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.sdp.android.common.res.StyleUtils;

public class BottomFunction_Photo implements IBottomFunction{

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_picture);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_picture;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_talk_input", "\u53d1\u9001\u7167\u7247");
        if (context != null) {
            selectPicFromLocal(context);
        }
    }

    public void selectPicFromLocal(Context context) {
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        // The picker allows up to nine items per pick, turns on the original and camera options,
        // and excludes video.
        PickerConfig config = new PickerConfig.Builder()
                .setMaxCount(9)
                .setNeedOriginal(true)
                .setShowCamera(true)
                .setVideo(false)
                .build();

        PhotoPickerActivity.startWithConfig(activity,19,config);
    }

    @Override
    public boolean equals(Object o) {
        // Any other photo entry is equal, and hashCode uses only the class name, so all instances
        // are interchangeable in collections.
        return o != null && o instanceof BottomFunction_Photo || super.equals(o);
    }


    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }
}
