/*
 * Lets the signed-in user replace their avatar. It has no title bar and launches the pick-and-crop
 * activity as soon as it is created. When a cropped image path comes back, it reads the file and
 * uploads the bytes as the current user's avatar through a RequestCommand. On success it fires an
 * avatar-changed event. Cancel, missing data, no network, success and failure each finish the
 * activity. A progress dialog, built once, is shown during the upload and dismissed on success, on
 * failure and in onDestroy.
 */
package com.nd.sdp.commonfeatures.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import com.nd.android.sdp.common.ChooseACropImageActivity;
import com.nd.sdp.commonfeatures.R;
import com.nd.sdp.commonfeatures.utils.ClipUtils;
import com.nd.sdp.commonfeatures.utils.Utils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.io.File;

/**
 * 更换头像的Activity
 **/
public class ChangeAvatarActivity extends FragmentActivity {

    private final static String TAG = "ChangeAvatarActivity";
    private ProgressDialog mProgressDialog;
    /**
     * Page name sent with the page start and end analytics events, taken from the runtime class
     * name.
     */
    private String PAGE_NAME =this.getClass().getSimpleName();

    /**
     * Request code for the pick-and-crop result, matched in onActivityResult.
     */
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Utils.useDataAnalytics(this);
        // Started for a result under REQUEST_PICK, and the outcome arrives in onActivityResult.
        ChooseACropImageActivity.start(this,REQUEST_PICK);
    }

    @Override
    public void onResume() {
    	super.onResume();
    	Utils.sentDataAnalyticsEvent(this,"onPageStart",PAGE_NAME);
    	Utils.sentDataAnalyticsEvent(this,"onresume",null);
    }
    
    
    @Override
    public void onPause() {
    	super.onPause();
    	Utils.sentDataAnalyticsEvent(this, "onPageEnd", PAGE_NAME);
    	Utils.sentDataAnalyticsEvent(this, "onpause", null);
    }


    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the window. Any exception is printed, so
        // super.onDestroy still runs.
        try {
            dismissDialog();
            mProgressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult : requestCode = " + requestCode + ", resultCode = " + resultCode + ", data is null : " + (data == null));

        // A result code other than OK or CANCELED, or OK with another request code, leaves the
        // activity open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK: {
                    if(data != null) {
                        // The crop activity returns the cropped file's path in the
                        // "crop_image_path" extra. A null or empty path ends the activity.
                        final String path= data.getStringExtra("crop_image_path");
                        if(!TextUtils.isEmpty(path)){
                            byte[] imgBytes= Utils.getBytes(new File(path));
                            // Held in a final local so the command created below can call
                            // setAvatar on it later.
                            final User user = UCManager.getInstance().getCurrentUser().getUser();
                            // Without a network connection the user sees a toast, and the activity
                            // closes before any dialog or upload starts.
                            if(!ClipUtils.JudgeNetWorkStatus(this)) {
                                Toast.makeText(this, getString(R.string.uc_component_network_unavailable), Toast.LENGTH_SHORT).show();
                                finish();
                                return;
                            }
                            showDialog();
                            new RequestCommand() {
                                @Override
                                public Object execute() throws Exception {
                                    return uploadAvatar();
                                }
                                public String uploadAvatar() throws Exception {
                                    return user.setAvatar(null, imgBytes);
                                }
                            }.post(new CommandCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    onUploadSuccess(result);
                                }

                                public void onUploadSuccess(String result){
                                    dismissDialog();
                                    // The event carries an empty map, so no upload result is
                                    // passed along with it.
                                    MapScriptable<String, String> mapScriptable = new MapScriptable();
                                    AppFactory.instance().triggerEvent(ChangeAvatarActivity.this, "uc_on_change_avatar_success", mapScriptable);
                                    LogHandler.i(TAG, "uc change avatar success");

                                    finish();
                                }

                                @Override
                                public void onFail(Exception e) {
                                    // On failure the user sees a toast and the activity closes.
                                    // The exception itself is not logged.
                                    Toast.makeText(ChangeAvatarActivity.this,getString(R.string.uc_component_upload_avatar_fail),Toast.LENGTH_SHORT).show();
                                    dismissDialog();
                                    finish();
                                }
                            });

                        } else {
                            Log.e(TAG, "onActivityResult failed : path is null");
                            finish();
                        }
                    } else {
                        Log.e(TAG, "onActivityResult failed : data is null");
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }


    }

    private void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void showDialog() {
        // Built on first use and reused afterwards, so repeated uploads show the same dialog.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.uc_component_uploading_avatar));
        }
        mProgressDialog.show();
    }



    private void tryDeleteDstFile(String mDstFile) {
        File file = new File(mDstFile);
        if (file.exists()) {
            file.delete();
        }
    }
}
