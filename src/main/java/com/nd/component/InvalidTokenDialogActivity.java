/*
 * Dialog-style activity with no title that ignores touches outside and the back key, offering one
 * button that opens the UC logout page through AppFactory. It finishes itself on the finish all
 * activity broadcast and releases the receiver and skin in onDestroy.
 */
package com.nd.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.nd.android.skin.Skin;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

public class InvalidTokenDialogActivity extends Activity {
    private static final String TAG ="InvaildTokenDialogActivity";
    private static final String UC_COMPONENT_LOGOUT ="cmp://com.nd.sdp.uc_component/logout";
    static final String EVENT_UC_LOGOUT ="uc_on_logout";
    private Skin mSkin;
    private BroadcastReceiver mReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSkin = Skin.create(this);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.maincomponent_activity_invalid_token_dialog);
        Button btnOk = (Button)findViewById(R.id.btn_ok);
        // The button only navigates to the logout page; it does not finish this activity itself.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "send logout success event");
                AppFactory.instance().goPage(InvalidTokenDialogActivity.this
                        , UC_COMPONENT_LOGOUT);
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("finish all activity");
        // Registered in onCreate and unregistered in onDestroy, so the pairing must stay intact if
        // either method changes.
        mReceiver = new BroadcastReceiver(){

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("finish all activity")) {
                    InvalidTokenDialogActivity.this.finish();
                }
            }

        };
        registerReceiver(mReceiver, filter);
    }

    /**
     * The empty override swallows the back key, so the dialog cannot be dismissed that way.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        mReceiver = null;
        mSkin.destory();
        super.onDestroy();
    }
}
