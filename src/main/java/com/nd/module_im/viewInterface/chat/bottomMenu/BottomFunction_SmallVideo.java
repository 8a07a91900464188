/*
 * Bottom-menu entry that asks at runtime for camera and audio-recording permissions and, once both
 * are granted, opens the media recorder with request code 20. If they are refused it shows a
 * toast; a null context does nothing. toRecordVideoActivity is static, so other callers can start
 * the same recorder setup with their own request code.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.nd.android.social.mediaRecorder.MediaRecorderFactory;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;
import com.nd.module_im.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

public class BottomFunction_SmallVideo implements IBottomFunction{

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_small_video);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_shortvideo;
    }

    @Override
    public void onClick(final Context context) {
        if (context != null) {
            // RxPermissions combines both permissions into one boolean, which is true only when
            // every requested permission is granted.
            RxPermissions.getInstance(context)
                    .request("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                takeSmallVideo(context);
                            } else {
                                Toast.makeText(context, R.string.im_chat_no_record_or_camera_permission, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        // Errors from the permission request end here, so such a failure neither
                        // opens the recorder nor shows a toast.
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        }
    }

    public void takeSmallVideo(Context context) {
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        toRecordVideoActivity(activity, 20);
    }

    public static void toRecordVideoActivity(Activity activity,int requestCode){
        // The recorder option is built with 480 and 320, and clip length is bounded to a minimum
        // of 3 and a maximum of 30 in RecorderOption's duration units.
        RecorderOption recordConfig = new RecorderOption(480, 320);
        recordConfig.setMaxVideoDuration(30);
        recordConfig.setMinVideoDuration(3);
        MediaRecorderFactory.toRecordVideoActivity(activity,recordConfig,requestCode);
    }

    @Override
    public boolean equals(Object o) {
        // Any small-video entry equals any other, consistent with the class-name hashCode.
        return o != null && o instanceof BottomFunction_SmallVideo || super.equals(o);
    }


    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }
}
