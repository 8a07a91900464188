/*
 * First step of password recovery: collects a mobile number with a region code and hands it to
 * UcFindPasswordActivity. The screen orientation comes from a login-page property and is requested
 * before super.onCreate. The Next button's enabled state follows InputMobileView.isMobileValid,
 * rechecked on each text change and after a region is picked. The region picker is started for a
 * result, and the chosen code and name are applied in onActivityResult.
 */
package com.nd.sdp.uc.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.ui.view.InputMobileView;
import com.nd.sdp.uc.utils.RegionCodeUtil;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Locale;

public class UcFindPWStepOneActivity extends UcBaseActivity {
    public final static String INTENT_MOBILE = "intent_mobile";

    /**
     * Runtime simple class name, used both as the log tag and as the page name in the analytics
     * start and end events.
     */
    private String PAGE_NAME = getClass().getSimpleName();
    private InputMobileView mInputMobile;
    private Button mBtnNext;
    public static final int REQUEST_CODE_CHOOSE_REGION = 2;
    /**
     * Overwritten in findComponents from the login page's "uc_is_landscape" property.
     */
    private boolean mIsLandscape = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the landscape flag first so the orientation can be requested before super.onCreate
        // and setContentView run.
        findComponents();

        int screenOrientation;
        if(mIsLandscape) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        Logger.d(PAGE_NAME, "screenOrientation=" + screenOrientation);

        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.uc_component_activity_find_pw1);

        setTitle(R.string.uc_component_find_password);

        // initComponent must precede initEvent, because initEvent dereferences mInputMobile and
        // mBtnNext, which are bound here.
        initComponent();
        initEvent();

        mInputMobile.requestFocus();

        UcComponentUtils.useDataAnalytics(this);

    }

    private void findComponents(){
        mIsLandscape = (Boolean) UcComponentUtils.getPropertiesFromLoginPage().get("uc_is_landscape");
    }

    @Override
    public void onResume() {
        super.onResume();

        // onPageStart here pairs with onPageEnd in onPause, so each visible period is reported
        // with this page name.
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageStart", PAGE_NAME);
        UcComponentUtils.sentDataAnalyticsEvent(this, "onresume", null);
    }

    @Override
    public void onPause() {
        super.onPause();

        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageEnd", PAGE_NAME);
        UcComponentUtils.sentDataAnalyticsEvent(this,"onpause",null);
    }

    private void initEvent() {
        mInputMobile.setTextWatcher(mMobileWatch);
        // The initial region uses RegionCodeUtil's default code, labelled with the device locale's
        // country display name.
        mInputMobile.setRegionCode(RegionCodeUtil.getRegionCodeStr(), Locale.getDefault().getDisplayCountry());
        mInputMobile.setRegionCodeOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UcFindPWStepOneActivity.this, UcChooseRegionCodeActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_REGION);
            }
        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The keyboard is hidden only when some view holds focus, since the window token
                // is taken from that view.
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            0);
                }

                Intent intent = new Intent(UcFindPWStepOneActivity.this, UcFindPasswordActivity.class);
                // The number goes out under INTENT_MOBILE; this activity is not finished, so going
                // back from the next step returns here.
                intent.putExtra(INTENT_MOBILE, mInputMobile.getMobilePhone());
                startActivity(intent);
            }
        });
    }

    private void initComponent() {
        mInputMobile = (InputMobileView) findViewById(R.id.input_mobile);
        mInputMobile.setHint(R.string.uc_component_mobile);
        mInputMobile.showClearButton();

        mBtnNext = (Button) findViewById(R.id.btn_next);
    }

    @Override
    protected void onDestroy() {
        try {
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        0);
            }
            // The references are cleared on destroy, and the watcher's null check on mBtnNext
            // makes any later text callback do nothing.
            mInputMobile = null;
            mBtnNext = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Runs on every edit, so Next is enabled exactly while isMobileValid holds for the current
     * text.
     */
    private TextWatcher mMobileWatch = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mBtnNext != null) {
                mBtnNext.setEnabled(mInputMobile.isMobileValid());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CHOOSE_REGION && resultCode == RESULT_OK && data != null) {
            // A missing RegionCode extra reads as 0, which the check below rejects. For example,
            // 86 with a non-empty name is applied, while an absent code or empty name leaves the
            // region unchanged.
            int regionCode = data.getIntExtra("RegionCode", 0);
            String regionDisplayName = data.getStringExtra("RegionDisplayName");

            if (regionCode > 0 && !TextUtils.isEmpty(regionDisplayName)) {
                mInputMobile.setRegionCode(RegionCodeUtil.getRegionCodeStr(regionCode), regionDisplayName);
                if (mBtnNext != null) {
                    // Rechecked here because changing the region alters no text, so the watcher
                    // would not fire.
                    mBtnNext.setEnabled(mInputMobile.isMobileValid());
                }
            }
        }
    }
}
