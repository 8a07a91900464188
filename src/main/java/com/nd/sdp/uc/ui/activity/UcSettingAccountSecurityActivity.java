/*
 * Shows the signed-in user's mobile number, with entry points to change it or to change the
 * password. onResume calls refreshMobile, which reads the mobile on the network executor and
 * writes it into mTvMobilePhone, or writes a placeholder when it is empty. The mobile row's click
 * handler then picks a destination by comparing that text with the placeholder string. The
 * landscape flag is loaded before super.onCreate so the requested orientation is in place before
 * the layout is set.
 */
package com.nd.sdp.uc.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;

public class UcSettingAccountSecurityActivity extends UcBaseActivity {

    /**
     * Activity Request Code
     */
    private static final int REQUEST_CODE_UPDATE_MOBILE                = 1;//跟新手机号

    private static final String TAG = "UcSettingAccountSecurityActivity";

    private TextView mTvMobilePhone;
    private TextView mTvModifyPassword;
    private View mVwMobilePhone;

    private String PAGE_NAME = getClass().getSimpleName();
    /**是否横屏*/
    private boolean mIsLandscape = false;

    @Override
     protected void onCreate(Bundle savedInstanceState) {
        // Must come before the orientation request, which reads the mIsLandscape value set here.
        findComponents();
        int screenOrientation;
        if (mIsLandscape) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        Logger.d(TAG, "screenOrientation=" + screenOrientation);
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_setting_account_security);
        setTitle(R.string.uc_component_mobile_account_security);
        // Views are bound before initEvent attaches listeners to them.
        initComponent();
        initEvent();
        UcComponentUtils.useDataAnalytics(this);
    }

    private void findComponents() {
        Map<String, Object> map = UcComponentUtils.getPropertiesFromLoginPage();
        mIsLandscape = (boolean)map.get("uc_is_landscape");
    }

    private void refreshMobile(){
        // No task starts when there is no current user, so the text stays as it was. The user is
        // checked again in doInBackground before the mobile is read.
        if(UCManager.getInstance().getCurrentUser()!=null){
            AsyncTask<Void, Void, Object> task = new AsyncTask<Void, Void, Object>(){
                @Override
                protected Object doInBackground(Void... params) {
                    Object object;
                    try {
                        if(UCManager.getInstance().getCurrentUser()!=null) {
                            object = UCManager.getInstance().getCurrentUser().getMobile();
                        }else{
                            object = null;
                        }
                    } catch (ResourceException e) {
                        // A failed lookup is returned as the result so onPostExecute, on the UI
                        // thread, can show a toast.
                        object = e;
                    }
                    return object;
                }

                @Override
                protected void onPostExecute(Object object) {
                    // A null result, which comes from having no current user, leaves the screen
                    // unchanged.
                    if(object != null){
                        if(object instanceof String){
                            String mobilePhone = (String) object;
                            if(TextUtils.isEmpty(mobilePhone)){
                                // An empty mobile is shown as the add-number prompt. initEvent
                                // compares against this exact string to choose the add flow.
                                mobilePhone = getResources().getString(R.string.uc_component_mobile_add_phone_number);
                            }
                            mTvMobilePhone.setText(mobilePhone);
                        }else if(object instanceof ResourceException){
                            GlobalToast.showToast(UcSettingAccountSecurityActivity.this,R.string.uc_component_network_error,Toast.LENGTH_SHORT);
                        }
                    }
                    super.onPostExecute(object);
                }
            };
            task.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageStart", PAGE_NAME);
        UcComponentUtils.sentDataAnalyticsEvent(this,"onresume",null);
        // Refreshed on every resume, so a number changed on another screen appears on return.
        refreshMobile();
    }

    @Override
    public void onPause(){
        super.onPause();
        UcComponentUtils.sentDataAnalyticsEvent(this,"onPageEnd",PAGE_NAME);
        UcComponentUtils.sentDataAnalyticsEvent(this,"onpause",null);
    }

    private void initComponent() {
        mVwMobilePhone = findViewById(R.id.vw_mobile_phone);
        mTvMobilePhone = (TextView)findViewById(R.id.tv_mobile_phone);
        mTvModifyPassword = (TextView)findViewById(R.id.tv_modify_password);
    }

    protected void initEvent(){
        mVwMobilePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row text serves as both display and state. The placeholder opens the
                // update_mobile page and a number opens UcSettingUpdateMobileActivity. Empty text,
                // as before any refresh has filled it, starts another refresh instead of
                // navigating.
                String mobilePhone = mTvMobilePhone.getText().toString();
                if(!TextUtils.isEmpty(mobilePhone)) {
                    if (TextUtils.equals(mobilePhone, getString(R.string.uc_component_mobile_add_phone_number))) {
                        // Navigates through AppFactory with the application context rather than
                        // through an Intent.
                        AppFactory.instance().goPage(getApplicationContext(), "cmp://com.nd.sdp.uc_component/update_mobile");
                    } else {
                        Intent mobileIntent = new Intent(UcSettingAccountSecurityActivity.this,UcSettingUpdateMobileActivity.class);
                        startActivity(mobileIntent);
                    }
                }else{
                    refreshMobile();
                }
            }
        });

        mTvModifyPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppFactory.instance().goPage(getApplicationContext(), "cmp://com.nd.sdp.uc_component/modify_password");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
