/*
 * Shows the current user's mobile number and asks for confirmation before moving to the mobile
 * update page. onResume reloads the number through refreshMobile on the network executor and
 * writes it, or an add-number placeholder, into mTvMobilePhone. The next button hides the keyboard
 * and opens a confirmation dialog; its positive button opens the update_mobile page through
 * AppFactory. The landscape flag is loaded before super.onCreate so the requested orientation
 * applies before the layout is set.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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

public class UcSettingUpdateMobileActivity extends UcBaseActivity {

    /**
     * Activity Request Code
     */
    private static final int REQUEST_CODE_UPDATE_MOBILE                = 1;//跟新手机号

    private static final String TAG = "UcSettingUpdateMobileActivity";

    private TextView mTvMobilePhone;
    private Button mBtnNext = null;
    private String PAGE_NAME = getClass().getSimpleName();
    /**是否横屏*/
    private boolean mIsLandscape = false;
    private InputMethodManager mInputMethodManager;

    @Override
     protected void onCreate(Bundle savedInstanceState) {
        // Loads mIsLandscape, which the orientation request below reads, so this call must run
        // first.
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
        setContentView(R.layout.uc_component_activity_setting_update_mobile);
        setTitle(R.string.uc_component_mobile_phone);
        // Binding comes before initEvent, which sets the listener on mBtnNext.
        initComponent();
        initEvent();
        UcComponentUtils.useDataAnalytics(this);
    }

    private void findComponents() {
        Map<String, Object> map = UcComponentUtils.getPropertiesFromLoginPage();
        mIsLandscape = (boolean)map.get("uc_is_landscape");
    }

    @Override
    public void onResume(){
        super.onResume();
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageStart", PAGE_NAME);
        UcComponentUtils.sentDataAnalyticsEvent(this,"onresume",null);
        // Reloads on every resume, so coming back from the update page shows the latest number.
        refreshMobile();
    }

    @Override
    public void onPause(){
        super.onPause();
        UcComponentUtils.sentDataAnalyticsEvent(this,"onPageEnd",PAGE_NAME);
        UcComponentUtils.sentDataAnalyticsEvent(this,"onpause",null);
    }

    private void initComponent() {
        mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        mBtnNext = (Button)findViewById(R.id.btn_next);
        mTvMobilePhone = (TextView)findViewById(R.id.tv_mobile_phone);
    }

    protected void initEvent(){
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden only when some view holds focus, because that view's
                // window token is needed.
                if (mInputMethodManager != null && getCurrentFocus() != null) {
                    mInputMethodManager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(), 0);
                }
                // The dialog gets the Holo light dialog style through a wrapper context instead of
                // using the activity theme.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(UcSettingUpdateMobileActivity.this,
                        android.R.style.Theme_Holo_Light_Dialog));
                builder.setMessage(R.string.uc_component_mobile_change_mobile_phone_tip);
                builder.setTitle(R.string.uc_component_mobile_change_mobile_phone);
                builder.setPositiveButton(R.string.uc_component_mobile_change_mobile_phone_ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the update page with this activity as the context. This
                                // screen is not finished, so back returns here.
                                AppFactory.instance().goPage(UcSettingUpdateMobileActivity.this, "cmp://com.nd.sdp.uc_component/update_mobile");
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton(R.string.uc_component_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                //按返回键取消dialog
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    private void refreshMobile(){

        // The task starts even when there is no current user; doInBackground then returns null and
        // onPostExecute changes nothing.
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
                    // A failed lookup becomes the result so the UI thread can report it with a
                    // network error toast.
                    object = e;
                }
                return object;
            }

            @Override
            protected void onPostExecute(Object object) {
                if(object != null){
                    if(object instanceof String){
                        String mobilePhone = (String) object;
                        if(TextUtils.isEmpty(mobilePhone)){
                            // An empty number is shown as the add-number prompt text.
                            mobilePhone = getResources().getString(R.string.uc_component_mobile_add_phone_number);
                        }
                        mTvMobilePhone.setText(mobilePhone);
                    }else if(object instanceof ResourceException){
                        GlobalToast.showToast(UcSettingUpdateMobileActivity.this,R.string.uc_component_network_error,Toast.LENGTH_SHORT);
                    }
                }
                super.onPostExecute(object);
            }
        };
        task.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }

    @Override
    protected void onDestroy() {
        try {
            // Hides the keyboard while the focused view's window token is still available, then
            // drops references. Failures are printed so super.onDestroy still runs.
            if (mInputMethodManager != null && getCurrentFocus() != null) {
                mInputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(), 0);
            }
            mBtnNext= null;
            mInputMethodManager = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
