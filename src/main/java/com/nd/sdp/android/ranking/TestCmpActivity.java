/*
 * Test screen. Two text fields each hold a page address that their button opens through
 * AppFactory.goPage. A third button loads a skin file from the external storage root after a
 * storage permission check. A successful load restarts the activity so the screen is rebuilt under
 * the new skin, and a failed load only shows a toast.
 */
package com.nd.sdp.android.ranking;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;

public class TestCmpActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions. Once the permission is granted, the skin button
     * has to be pressed again, because the click handler only requests the permission on that
     * path.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 0xFE;
    private static final String SKIN_NAME = "ranking_list.skin";

    /**
     * Full path of the skin file at the external storage root, computed once when the class loads.
     */
    private static final String SKIN_DIR = Environment.getExternalStorageDirectory() + File.separator + SKIN_NAME;

    private EditText mEtCmp1;
    private Button mBtnGo1;
    private EditText mEtCmp2;
    private Button mBtnGo2;
    private Button mBtnChangeSkin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_test_cmp);
        mEtCmp1 = (EditText) findViewById(R.id.rank_et_cmp1);
        // Places the cursor after any prefilled address so it can be edited from its end.
        mEtCmp1.setSelection(mEtCmp1.getText().toString().length());
        mBtnGo1 = (Button) findViewById(R.id.rank_btn_test_cmp1);
        mBtnGo1.setOnClickListener(mOnClickListener);

        mEtCmp2 = (EditText) findViewById(R.id.rank_et_cmp2);
        mEtCmp2.setSelection(mEtCmp2.getText().toString().length());
        mBtnGo2 = (Button) findViewById(R.id.rank_btn_test_cmp2);
        mBtnGo2.setOnClickListener(mOnClickListener);
        mBtnChangeSkin = (Button) findViewById(R.id.rank_btn_change_skin);
        mBtnChangeSkin.setOnClickListener(mOnClickListener);

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rank_btn_test_cmp1) {
                AppFactory.instance().goPage(TestCmpActivity.this, mEtCmp1.getText().toString());
            } else if (v.getId() == R.id.rank_btn_test_cmp2) {
                AppFactory.instance().goPage(TestCmpActivity.this, mEtCmp2.getText().toString());
            } else if (v.getId() == R.id.rank_btn_change_skin) {
                // Without the permission, both branches send the same request, and the rationale
                // branch first shows a toast. The skin is loaded only when the permission is
                // already held.
                if (ContextCompat.checkSelfPermission(TestCmpActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    // Should we show an explanation?
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(TestCmpActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(TestCmpActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

                    } else {
                        Toast.makeText(TestCmpActivity.this, "Storage permission is needed to load the skin",
                                Toast.LENGTH_SHORT).show();
                        ActivityCompat.requestPermissions(TestCmpActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                    }
                } else {
                    Skin.changeSkin(TestCmpActivity.this, State.CUSTOM.path, new LoaderListener());
                }
            }
        }

    };

    /**
     * Pairs a skin choice with the path handed to Skin.changeSkin.
     */
    private enum State {
        DEFAULT("default_skin_path"),
        CUSTOM(SKIN_DIR);
        private String path;

        State(String path) {
            this.path = path;
        }
    }

    public class LoaderListener implements ILoaderListener {
        @Override
        public void onStart() {
            Logger.d(TestCmpActivity.class,"LoaderListener start");
        }

        @Override
        public void onSuccess() {
            Toast.makeText(TestCmpActivity.this, "Change Skin Success", Toast.LENGTH_SHORT).show();
            // A new instance of this screen is started with CLEAR_TOP and the current one
            // finished, so the layout is rebuilt after the skin change.
            Intent intent = new Intent(TestCmpActivity.this, TestCmpActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            Logger.d(TestCmpActivity.class,"LoaderListener success");
        }

        @Override
        public void onFailed() {
            Toast.makeText(TestCmpActivity.this, "Change Skin falied", Toast.LENGTH_SHORT).show();
            Logger.d(TestCmpActivity.class,"LoaderListener onFaliled");
        }
    }
}
