/*
 * Shows a name and a QR code image for a serializable Action carried in the launching intent.
 * gotoShowQR puts the Action into the intent, and onCreate reads it back and writes its name.
 * onCreate then fires the qrcode_encode event synchronously through AppFactory with the Action's
 * QR content and displays any Bitmap returned under the image key. If no result carries a Bitmap,
 * the QR view is left empty.
 */
package com.nd.module_im.group.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.Serializable;

/**
 * 二维码名片：显示名字和由二维码组件（qrcode_encode）生成的二维码
 */
public class QrCodeShowActivity extends BaseIMCompatActivity {
    private static final String KEY_ACTION = "action";
    private static final String EVENT_QRCODE_ENCODE = "qrcode_encode";

    /** 二维码的内容与名字 */
    public interface Action extends Serializable {
        String getName();

        String getQrContent();
    }

    /** 个人名片：内容是好友二维码的地址加用户 uri（二维码的处理事件按此识别） */
    public static class PersonalAction implements Action {
        public static final String PERSONAL_QR_PREFIX = "http://im.example/s/friend/";

        private final String mUri;
        private final String mName;

        public PersonalAction(String uri, String name) {
            mUri = uri;
            mName = name;
        }

        @Override
        public String getName() {
            return mName;
        }

        @Override
        public String getQrContent() {
            return PERSONAL_QR_PREFIX + mUri;
        }
    }

    public static void gotoShowQR(Context context, Action action) {
        Intent intent = new Intent(context, QrCodeShowActivity.class);
        intent.putExtra(KEY_ACTION, action);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application context. When the caller is an Activity, the new page
        // joins the caller's task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_qrcode_show);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Action action = (Action) getIntent().getSerializableExtra(KEY_ACTION);
        // Without an Action there is nothing to show, so the page closes at once. The return stops
        // the rest of setup on a finishing activity.
        if (action == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_name)).setText(action.getName());
        MapScriptable param = new MapScriptable();
        param.put("content", action.getQrContent());
        // Every listener of the event answers in one array. The array may be null or hold null
        // entries, and both cases are skipped below.
        MapScriptable[] results = AppFactory.instance().triggerEventSync(this, EVENT_QRCODE_ENCODE, param);
        if (results != null) {
            for (MapScriptable result : results) {
                // Each result holding a Bitmap under image is set on the same view, so when
                // several do, the last one is what shows.
                if (result != null && result.get("image") instanceof Bitmap) {
                    ((ImageView) findViewById(R.id.iv_qrcode)).setImageBitmap((Bitmap) result.get("image"));
                }
            }
        }
    }
}
