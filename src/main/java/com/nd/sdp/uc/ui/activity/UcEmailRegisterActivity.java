/*
 * Registers an account by email. The Next button checks the address, that both password fields
 * match and the password rules; then a background task fetches a register session and registers
 * with it. The org comes from the uc component's org property and keeps its empty default when the
 * component is missing. On success the page stays open and shows a tip naming the address. On
 * failure it shows a message chosen from the exception.
 */
package com.nd.sdp.uc.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.sdp.uc.utils.UcErrorCodeUtil;
import com.nd.sdp.uc.utils.UcPasswordUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.accountclient.proxy.UCSessionType;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * 邮箱注册：填写邮箱和密码，服务端发出激活邮件
 */
public class UcEmailRegisterActivity extends UcBaseActivity {

    private static final String TAG = "UcEmailRegisterActivity";

    private EditText mEdtEmail;
    private EditText mEtPW, mEtCheckPW;
    private TextView mTvTip;
    private Button mBtnNext;
    /**
     * The organisation passed with the registration; it is read once in onCreate.
     */
    private String mOrg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_email_register);
        setTitle(R.string.uc_component_email_register);
        ComponentBase uc = AppFactory.instance().getComponent("com.nd.sdp.uc_component");
        if (uc != null) {
            mOrg = uc.getProperty("org", "");
        }
        mEdtEmail = (EditText) findViewById(R.id.edt_account);
        mEtPW = (EditText) findViewById(R.id.et_input_pw);
        mEtCheckPW = (EditText) findViewById(R.id.et_check_pw);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = mEdtEmail.getText().toString().trim();
                String password = mEtPW.getText().toString();
                // The checks run in order (email, then match, then rules), and the first failure
                // stops with its own message; for example, a valid email with mismatched passwords
                // never reaches checkPassword.
                if (TextUtils.isEmpty(email) || !UcComponentUtils.isValidEmail(email)) {
                    GlobalToast.showToast(UcEmailRegisterActivity.this, R.string.uc_component_input_email, Toast.LENGTH_SHORT);
                    return;
                }
                if (!password.equals(mEtCheckPW.getText().toString())) {
                    GlobalToast.showToast(UcEmailRegisterActivity.this, R.string.uc_component_pw_not_match, Toast.LENGTH_SHORT);
                    return;
                }
                // A positive value is the resource id of the message to show; zero or less means
                // the password passed.
                int errorId = UcPasswordUtil.checkPassword(password);
                if (errorId > 0) {
                    GlobalToast.showToast(UcEmailRegisterActivity.this, errorId, Toast.LENGTH_SHORT);
                    return;
                }
                // The button stays disabled until the task ends, so a second tap cannot register
                // twice.
                mBtnNext.setEnabled(false);
                register(email, password);
            }
        });
    }

    private void register(final String email, final String password) {
        new AsyncTask<Void, Void, ResourceException>() {
            @Override
            protected ResourceException doInBackground(Void... params) {
                try {
                    // A new register session is fetched on every attempt, and its id and key go
                    // with the registration request.
                    SessionResult session = UCManager.getInstance().getSession(UCSessionType.REGISTER);
                    UCManager.getInstance().registerUserByEmail(email, password, mOrg,
                            session.getSessionId(), session.getSessionKey(), null);
                    return null;
                } catch (ResourceException e) {
                    Logger.w(TAG, "registerUserByEmail:" + e.getMessage());
                    return e;
                }
            }

            @Override
            protected void onPostExecute(ResourceException e) {
                // The button is re-enabled on both outcomes, so the user can retry or register
                // another address.
                mBtnNext.setEnabled(true);
                if (e == null) {
                    // The account is usable once the link in the email has been opened.
                    GlobalToast.showToast(UcEmailRegisterActivity.this, R.string.uc_component_send_email_success, Toast.LENGTH_SHORT);
                    mTvTip.setText(getString(R.string.uc_component_register_by_email_tip, email));
                    mTvTip.setVisibility(View.VISIBLE);
                } else {
                    // getMessageId maps the exception to a message, with uc_component_reg_fail
                    // passed as the default.
                    GlobalToast.showToast(UcEmailRegisterActivity.this,
                            UcErrorCodeUtil.getMessageId(e, R.string.uc_component_reg_fail), Toast.LENGTH_SHORT);
                }
            }
        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }
}
