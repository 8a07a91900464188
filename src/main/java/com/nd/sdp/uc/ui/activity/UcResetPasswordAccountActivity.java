/*
 * Lets a user start password recovery by typing a mobile number or an email. The typed account and
 * the org property from the component registry go to UCManager.userCheck on the network executor,
 * and the reply decides which screen opens next. findComponents must run before super.onCreate
 * because the landscape flag it loads sets the requested orientation before the layout is
 * inflated. initComponents then binds the views and wires the next button and the clear icon. One
 * ProgressDialog field is shared by showDialog, the task's onPostExecute and onDestroy, and
 * onResume and onPause send the page start and end analytics events.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.sdp.uc.utils.UcErrorCodeUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.model.UserCheckResponse;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;

public class UcResetPasswordAccountActivity extends UcBaseActivity {

    /**
     * Activity Request Code
     */
    private static final int REQUEST_CODE_REGISTER                = 1;

    private static final String TAG = "UcResetPasswordAccountActivity";

    private Button       mBtnNext                                 = null;
    private EditText     mEdtAccount                              = null;
    private ImageView    mIvDeleteAccount                         = null;
    /**
     * Created lazily by showDialog and reused on later clicks; dismissDialog also works while it
     * is still null.
     */
    private ProgressDialog loginDialog                            = null;
    /**
     * Organisation passed to userCheck. It keeps its empty default when the uc component is not
     * registered, and onDestroy sets it to null.
     */
    private String       mOrg                                     = "";
    private InputMethodManager mInputMethodManager = null;
    /**
     * Simple class name, sent as the page name with the onPageStart and onPageEnd analytics
     * events.
     */
    private String PAGE_NAME = getClass().getSimpleName();
    /**是否横屏*/
    private boolean mIsLandscape = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.i(TAG, TAG + "-------------------onCreate------------------------");
        Log.w("appPerformance", "  UcResetPasswordAccountActivity  onCreate ");
        // Runs before super.onCreate because the orientation request below reads mIsLandscape,
        // which this call loads.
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

        // The base onCreate runs only after the orientation has been requested. Views can be
        // looked up only after setContentView, so initComponents must stay after it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_reset_password_account);
        setTitle(R.string.uc_component_find_password);
        Log.w("appPerformance", "  end UcResetPasswordAccountActivity  setContentView ");
        initComponents();
        UcComponentUtils.useDataAnalytics(this);
        Log.w("appPerformance", "  end UcResetPasswordAccountActivity  onCreate ");
    }

    @Override
    public void onPause() {
        super.onPause();
        UcComponentUtils.sentDataAnalyticsEvent(this,"onPageEnd",PAGE_NAME);
        UcComponentUtils.sentDataAnalyticsEvent(this,"onpause",null);
    }

    @Override
    protected void onDestroy() {
        // Every step sits inside the try, so a failure while clearing references is logged and
        // super.onDestroy still runs. Dismissing here stops a showing progress dialog from
        // outliving the activity.
        try {
            mBtnNext = null;
            if (mEdtAccount != null) {
                mEdtAccount.setText("");
                mEdtAccount = null;
            }
            mIvDeleteAccount = null;
            dismissDialog();
            loginDialog = null;
            mOrg = null;
            mInputMethodManager = null;
        } catch (Exception e) {
            Logger.w(TAG, "onDestroy:" + Log.getStackTraceString(e));
        }
        super.onDestroy();
    }

    private void findComponents() {
        // Reads the org property of the uc component; if the component is absent, the error is
        // logged and mOrg keeps its empty default.
        ComponentBase componentBase = AppFactory.instance().getComponent("com.nd.sdp.uc_component");
        if (componentBase != null) {
            mOrg = componentBase.getProperty("org","");
        } else {
            Logger.e(TAG, "AppFactory.instance().getComponent(\"com.nd.sdp.uc_component\")为空");
        }
        Map<String, Object> map = UcComponentUtils.getPropertiesFromLoginPage();
        // The orientation flag comes from the login-page properties and is unboxed into
        // mIsLandscape.
        mIsLandscape = (boolean)map.get("uc_is_landscape");
    }
    
    private void initComponents() {
        mBtnNext = (Button)findViewById(R.id.btn_next);
        mEdtAccount = (EditText)findViewById(R.id.edt_account);
        mIvDeleteAccount = (ImageView)findViewById(R.id.delete_account);

        mBtnNext.setOnClickListener(mNextListener);
        mEdtAccount.setTypeface(Typeface.DEFAULT);
        // Must run after the three views are bound, because it reads the account field and
        // attaches listeners to it and to the delete icon.
        setDeleteView();
        mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    }
    
    private void dismissDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }
    
    View.OnClickListener mNextListener = new View.OnClickListener() {

        public void onClick(View v) {
            // The keyboard is hidden only when the window's soft input mode is unspecified and
            // some view has focus; otherwise it is left alone.
            if(mInputMethodManager != null){
                if (getWindow().getAttributes().softInputMode==
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED&&
                        getCurrentFocus()!=null) {
                    mInputMethodManager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(), 0);
                }
            }
            // Trimmed, so input made only of spaces counts as empty and gets the prompt toast
            // instead of a server call.
            final String account = mEdtAccount.getText().toString().trim();
            if(TextUtils.isEmpty(account)){
                GlobalToast.showToast(UcResetPasswordAccountActivity.this,getString(R.string.uc_component_input_mobile_or_email), Toast.LENGTH_SHORT);
            }else{
                showDialog();

                // doInBackground returns either the UserCheckResponse or the caught
                // ResourceException as a plain Object, so onPostExecute on the UI thread can
                // branch on its type. A null result keeps the network-unavailable message.
                AsyncTask<Void, Void, Object> findPasswordTask = new AsyncTask<Void, Void, Object>() {
                    @Override
                    protected Object doInBackground(Void... params) {
                        Object object;
                        try {
                            object = UCManager.getInstance().userCheck(account, mOrg);
                        } catch (ResourceException e) {
                            object = e;
                            Logger.w(TAG,e.getMessage()+"");
                        }
                        return object;
                    }

                    @Override
                    protected void onPostExecute(Object object) {
                        super.onPostExecute(object);
                        // Dismissed before any outcome is handled, whether that is navigation or
                        // an error toast.
                        dismissDialog();
                        // Default message: it stays for a null result and is the fallback handed
                        // to UcErrorCodeUtil for a ResourceException.
                        int messagId = R.string.uc_component_network_unavailable;
                        if(object != null){
                            if(object instanceof UserCheckResponse){
                                UserCheckResponse result = (UserCheckResponse)object;
                                Intent intent;
                                // The route follows the typed input, not the reply. Input that
                                // passes isValidEmail needs a non-empty email in the reply, and
                                // any other input needs a non-empty mobile. For example, an email
                                // input whose reply carries only a mobile opens no screen.
                                if(UcComponentUtils.isValidEmail(account)) {
                                    if (!TextUtils.isEmpty(result.getEmail())) {
                                        messagId = 0;
                                        // The email verification screen gets the email, user id
                                        // and mobile from the reply as extras.
                                        intent = new Intent(UcResetPasswordAccountActivity.this, UcEmailResetPasswordVerificationActivity.class);
                                        intent.putExtra("email", result.getEmail());
                                        intent.putExtra("userId", result.getUserId());
                                        intent.putExtra("mobile", result.getMobile());
                                        startActivity(intent);
                                        finish();
                                    }
                                }else{
                                    if(!TextUtils.isEmpty(result.getMobile())) {
                                        messagId = 0;
                                        // The mobile route starts UcFindPasswordActivity with no
                                        // extras. Both routes finish this screen, so back does not
                                        // return to it.
                                        intent = new Intent(UcResetPasswordAccountActivity.this, UcFindPasswordActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                                // This check runs whatever the route. If no reset screen was
                                // opened, the no-binding message replaces the default.
                                if(messagId != 0){
                                    messagId = R.string.uc_component_no_binding_mobile_or_email;
                                }

                            }else if(object instanceof ResourceException){
                                ResourceException e = (ResourceException)object;
                                // Maps the exception to a message id, using the
                                // network-unavailable id as the fallback.
                                messagId = UcErrorCodeUtil.getMessageId(e,messagId);
                            }
                        }
                        // This also runs after a successful navigation, with messagId 0. If the
                        // input type and the bound contact do not match, the toast shows the
                        // no-binding message.
                        GlobalToast.showToast(UcResetPasswordAccountActivity.this, messagId, Toast.LENGTH_SHORT);
                    }
                };
                // Runs on the shared network executor from ExecutorsHelper instead of the default
                // AsyncTask executor.
                findPasswordTask.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
            }
        }
    };
    
    /**
     * The dialog is built once and made non-cancellable, so back and outside touches cannot close
     * it while the request runs.
     */
    private void showDialog() {
        if (loginDialog == null) {
            loginDialog = new ProgressDialog(UcResetPasswordAccountActivity.this, R.style.skin_uc_component_login_dialog);
            loginDialog.setMessage(getString(R.string.uc_component_loading));
            loginDialog.setCancelable(false);
            loginDialog.setCanceledOnTouchOutside(false);
        }
        loginDialog.show();
        // The custom layout is set after show, which replaces the content the dialog installs when
        // first shown. The text users see is therefore the one written to its message view below,
        // not the setMessage text.
        loginDialog.setContentView(R.layout.uc_component_progress_dialog);
        TextView tvMsg = (TextView)loginDialog.findViewById(R.id.message);
        tvMsg.setText(R.string.uc_component_login_login);
    }
    
    @Override
    protected void onResume(){
        super.onResume();
        UcComponentUtils.sentDataAnalyticsEvent(this,"onPageStart",PAGE_NAME);
        UcComponentUtils.sentDataAnalyticsEvent(this,"onresume",null);
    }
    
    /***
     * 根据手机号的显示状态显示删除按钮是否显示
     */
    private void setDeleteView() {
        // Sets the icon's starting state once: it is visible only when the field already has text
        // and has focus.
        if (!TextUtils.isEmpty(mEdtAccount.getText().toString()) && mEdtAccount.isFocused()) {
            mIvDeleteAccount.setVisibility(View.VISIBLE);
        } else {
            mIvDeleteAccount.setVisibility(View.INVISIBLE);
        }
        mEdtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon whenever the text becomes non-empty, without checking
                // focus.
                if (TextUtils.isEmpty(s)) {
                    if (mIvDeleteAccount != null) {
                        mIvDeleteAccount.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (mIvDeleteAccount != null) {
                        mIvDeleteAccount.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // onDestroy sets mBtnNext to null before it clears the text, so this callback can
                // run while the button is null.
                if (mBtnNext != null) {
                    // Next is enabled only when the trimmed text is non-empty, which matches the
                    // check in the click handler.
                    mBtnNext.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
                }
            }
        });
        mEdtAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The icon is hidden when focus is lost, or when focus arrives while the text is
                // empty.
                if (v == mEdtAccount && hasFocus && !TextUtils.isEmpty(mEdtAccount.getText().toString())) {
                    mIvDeleteAccount.setVisibility(View.VISIBLE);
                } else {
                    mIvDeleteAccount.setVisibility(View.INVISIBLE);
                }
            }
        });
        mIvDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher above, which hides the icon and disables the
                // next button.
                mEdtAccount.setText("");
            }
        });
    }

}
