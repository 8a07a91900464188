/*
 * Bottom-menu entry that builds a JPEG path under the public Pictures directory, starts the camera
 * through PermissionUtils with request code 18, and hands the target Uri to a callback. A click
 * logs an analytics event and runs the capture only when a context is given. The caller gets the
 * Uri right away, so it knows where the photo is meant to be written.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.PermissionUtils;
import com.nd.sdp.android.common.res.StyleUtils;

import java.io.File;

import nd.sdp.android.im.core.utils.SdCardUtils;

import rx.functions.Action1;

public class BottomFunction_Camera implements IBottomFunction{

    @NonNull
    private Action1<Uri> mUriCallback;

    public BottomFunction_Camera(@NonNull Action1<Uri> uriCallback) {
        mUriCallback = uriCallback;
    }

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_take_pic);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_photo;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_talk_input", "\u53d1\u9001\u62cd\u7167");
        if (context != null) {
            selectPicFromCamera(context);
        }
    }

    public void selectPicFromCamera(Context ctx) {
        // Without external storage there is nowhere to write the photo, so a toast is shown and
        // nothing is started.
        if (!SdCardUtils.isSdCardExist()) {
            CommonUtils.displayToast(ctx,
                    R.string.im_chat_no_sdcard);
            return;
        }

        File imageStorageDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        // mkdir creates only the last path segment. If the directory is missing and cannot be
        // created, the method stops with a toast instead of aiming the camera at a missing folder.
        if (!imageStorageDir.exists() && !imageStorageDir.mkdir()) {
            CommonUtils.displayToast(ctx,
                    R.string.im_chat_create_dir);
            return;
        }

        // 设置图片文件名
        File mCameraFile = new File(imageStorageDir.getAbsolutePath(), IMGlobalVariable.getCurrentUri()
                + System.currentTimeMillis() + ".jpg");
        // The name built above is the current user URI, then the millisecond clock, then .jpg. For
        // example, URI u1 at 12345 ms gives u112345.jpg. Only the Uri is made here; the file
        // itself is not created.
        Uri uri = Uri.fromFile(mCameraFile);
        Activity activity = StyleUtils.contextThemeWrapperToActivity(ctx);
        PermissionUtils.ensureCameraAndStart(activity, uri, 18);
        // The callback runs as soon as the start request returns, before any photo exists.
        mUriCallback.call(uri);
    }

    @Override
    public boolean equals(Object o) {
        // Any other BottomFunction_Camera counts as equal, and hashCode uses only the class name,
        // so collections treat all camera entries as one item.
        return o != null && o instanceof BottomFunction_Camera || super.equals(o);
    }


    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }
}
