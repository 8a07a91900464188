/*
 * Hands a text share, with an image when one exists locally, to the system chooser.
 */
package com.nd.hy.android.share.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * 系统自带的分享（"更多"）：把标题、正文和本地图片交给系统的分享选择框。
 */
public class NativeShareUtil {

    public static void shareMsgWithSinaweiboAndWechat(Context context, String chooserTitle,
                                                      String msgTitle, String msgText, String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        File image = TextUtils.isEmpty(imgPath) ? null : new File(imgPath);
        // Only an existing regular file is attached; an empty path or a missing file falls back to
        // a text/plain share.
        if (image != null && image.isFile()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        // Set because the context may not be an Activity, and a non-Activity context needs a new
        // task to start an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
