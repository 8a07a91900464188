/*
 * Asks a newly registered user for a nickname and saves it for the current user in a background
 * task. On success it runs the post-login work and closes with RESULT_OK. The Finish button is
 * disabled while the task runs and enabled again when it ends, so one tap sends one request.
 */
package com.nd.sdp.uc.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 注册后完善资料：设置昵称
 * <p>RESULT_OK once the nickname is saved on the server; backing out leaves RESULT_CANCELED.</p>
 */
public class UcCompleteInfoActivity extends UcBaseActivity {

    private static final String TAG = "UcCompleteInfoActivity";

    private EditText mEtNickName;
    private Button mBtnFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_complete_user_info);
        setTitle(R.string.uc_component_complete_info);
        mEtNickName = (EditText) findViewById(R.id.et_nickname);
        mBtnFinish = (Button) findViewById(R.id.btn_finish);
        mBtnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a nickname of only spaces counts as empty and sends
                // nothing.
                String nickName = mEtNickName.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    GlobalToast.showToast(UcCompleteInfoActivity.this, R.string.uc_component_empty_nickname, Toast.LENGTH_SHORT);
                } else {
                    mBtnFinish.setEnabled(false);
                    new UpdateNickNameTask(nickName).execute();
                }
            }
        });
    }

    private class UpdateNickNameTask extends AsyncTask<Void, Void, Boolean> {
        private final String mNickName;

        UpdateNickNameTask(String nickName) {
            mNickName = nickName;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
            // With no signed-in user there is nothing to update, and this is reported the same way
            // as a server failure.
            if (currentUser == null) {
                return false;
            }
            try {
                currentUser.updateUserNickName(mNickName);
                return true;
            } catch (AccountException e) {
                Logger.w(TAG, "updateUserNickName:" + e.getMessage());
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The button is re-enabled in both branches so a failed attempt can be retried.
            mBtnFinish.setEnabled(true);
            if (success) {
                GlobalToast.showToast(UcCompleteInfoActivity.this, R.string.uc_component_complete_info_ok, Toast.LENGTH_SHORT);
                // This is the same post-login step that UcComponent.goPage runs for an already
                // signed-in user.
                UcComponentUtils.afterLogin(UcCompleteInfoActivity.this, null);
                setResult(RESULT_OK);
                finish();
            } else {
                // Every failure, including a missing user, shows the same generic message.
                GlobalToast.showToast(UcCompleteInfoActivity.this, R.string.uc_component_unknown_error, Toast.LENGTH_SHORT);
            }
        }
    }
}
