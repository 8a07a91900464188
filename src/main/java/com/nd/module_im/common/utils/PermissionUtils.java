/*
 * Asks for Android runtime permissions through RxPermissions. ensureExternalPermission checks a
 * set of permissions right away and, if any is missing, starts an asynchronous request whose
 * outcome the caller never sees. ensureCameraAndStart asks for the camera permission and, once it
 * is granted, starts an image capture whose result returns to the activity's onActivityResult
 * under the given request code.
 */
package com.nd.module_im.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.nd.module_im.R;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

public class PermissionUtils {

    /**
     * Wraps the single permission in a one-element array and hands off to the array overload.
     */
    public static boolean ensureExternalPermission(Context context, String permissions, String... onsucess) {
        return ensureExternalPermission(context, new String[]{permissions}, onsucess);
    }

    /**
     * 只要有一个权限未授予就去申请 onsucess 中的权限，返回 true 表示发起了申请
     */
    public static boolean ensureExternalPermission(Context context, String[] permissions, String... onsucess) {
        // Stays false only if every listed permission is already granted, so an empty array
        // returns false and asks for nothing.
        boolean need_ensure = false;
        for (String permit : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permit) != PackageManager.PERMISSION_GRANTED) {
                need_ensure = true;
                break;
            }
        }
        if (!need_ensure)
            return false;

        // The request is made for onsucess, not for the checked array, so the permissions to check
        // and the permissions to ask for are passed separately.
        RxPermissions.getInstance(context)
        .request(onsucess)
        .subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean grant) {
                if (!grant) {
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });

        // True only means a request was started; the grant arrives later on the subscriber, so
        // callers must not assume access yet.
        return true;
    }

    public static void ensureCameraAndStart(final Activity activity, final Uri uri, final int requestCode) {
        RxPermissions.getInstance(activity)
            .request(Manifest.permission.CAMERA)
            .subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean granted) {
                    if (granted) {
                        try {
                            // EXTRA_OUTPUT makes the camera app write the image to uri; the result
                            // reaches onActivityResult with requestCode.
                            activity.startActivityForResult(
                                    new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri),
                                    requestCode);
                        } catch (Exception e) {
                            // Starting the capture can fail, for example with
                            // ActivityNotFoundException when no app handles image capture; the
                            // toast then reports that there is no camera app.
                            e.printStackTrace();
                            Toast.makeText(activity, R.string.picker_no_camera_app, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, R.string.im_chat_no_permission, Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
    }
}
