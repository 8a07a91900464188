/*
 * Entry point for content shared from other apps. onCreate stores the incoming intent in a static
 * field and either opens the login page or goes straight to startSelectContact. In both cases it
 * then finishes without showing anything. startSelectContact takes and clears the stored intent,
 * preferring a file from EXTRA_STREAM and otherwise forwarding EXTRA_TEXT as a text message.
 */
package com.nd.module_im.search_v2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import nd.sdp.android.im.sdk.im.message.MessageFactory;

/**
 * 从别的应用分享到聊天（文字或文件）：没有登录时先去登录（sJumpToLogin 为真，登录后 IM 组件再调用
 * startSelectContact），登录了就选联系人发出
 */
public class ShareInSelectContactActivity extends Activity {
    private static final String PAGE_LOGIN = "cmp://com.nd.sdp.uc_component/login";

    /** 为分享去了登录页，登录后要接着选联系人 */
    public static boolean sJumpToLogin = false;
    /** 等待发出的分享 */
    private static Intent sPendingShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored statically so the share outlives this activity, which finishes while the user
        // logs in.
        sPendingShare = getIntent();
        if (UCManager.getInstance().getCurrentUser() == null) {
            sJumpToLogin = true;
            AppFactory.instance().goPage(this, PAGE_LOGIN);
        } else {
            startSelectContact(this);
        }
        // Finishes in both branches; the pages it started carry on without it.
        finish();
    }

    /** 为等待的分享选联系人 */
    public static void startSelectContact(Context context) {
        sJumpToLogin = false;
        // Taking and clearing the share first means a second call finds nothing and returns.
        Intent share = sPendingShare;
        sPendingShare = null;
        if (share == null) {
            return;
        }
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        String path = stream == null ? null : getPath(context, stream);
        // A file wins over text. The text is used only when no usable path was found.
        if (!TextUtils.isEmpty(path)) {
            SelectContactManager.startSelectContactActivityBySendFile(context, path);
            return;
        }
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        if (!TextUtils.isEmpty(text)) {
            SelectContactManager.startSelectContactActivityByForward(context, MessageFactory.createTextMessage(text));
        }
    }

    private static String getPath(Context context, Uri uri) {
        // File URIs are canonicalized, so links and .. segments are resolved before the check. A
        // path at or inside this app's own data directory gives null and is not sent.
        if ("file".equals(uri.getScheme())) {
            String path = uri.getPath();
            if (path == null) {
                return null;
            }
            try {
                String canonical = new File(path).getCanonicalPath();
                String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
                if (canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator)) {
                    return null;
                }
                return canonical;
            } catch (IOException e) {
                return null;
            }
        }
        // Other URIs are looked up through the content resolver's DATA column. No cursor or no row
        // gives null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
