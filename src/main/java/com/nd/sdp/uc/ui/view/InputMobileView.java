/*
 * Combines a region-code label, a mobile-number field and a clear button into one horizontal row.
 * The region code starts from the device locale and is kept apart from the label text, so the
 * label can show a region name while getRegionCode and isMobileValid still use the bare code such
 * as "+86". The clear button stays hidden until showClearButton is called; after that, every text
 * change shows it only while the field holds text.
 */
package com.nd.sdp.uc.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.utils.RegionCodeUtil;

/**
 * 手机号输入控件：区号选择、号码输入及清除按钮
 */
public class InputMobileView extends LinearLayout {

    private TextView mTvRegionCode;
    private EditText mEtMobile;
    private View mBtnClearMobile;
    /**
     * Starts from the device locale and is replaced by setRegionCode; it is kept apart from the
     * label because the label may also hold a display name.
     */
    private String mRegionCode = RegionCodeUtil.getRegionCodeStr();
    /**
     * Off by default, so text changes alone never show the clear button; refreshClearButton needs
     * both this flag and a non-empty field.
     */
    private boolean mShowClearButton = false;

    public InputMobileView(Context context) {
        this(context, null);
    }

    public InputMobileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.uc_component_view_input_mobile, this, true);
        mTvRegionCode = (TextView) findViewById(R.id.tv_region_code);
        mEtMobile = (EditText) findViewById(R.id.et_mobile);
        mBtnClearMobile = findViewById(R.id.btn_clear_mobile);
        // Hidden at start because the field is empty and the button is opt-in.
        mBtnClearMobile.setVisibility(View.GONE);
        mBtnClearMobile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field fires onTextChanged, which hides this button again.
                mEtMobile.setText("");
            }
        });
        mEtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Shows the locale default without a region name until setRegionCode is called.
        mTvRegionCode.setText(mRegionCode);
    }

    public void setTextWatcher(TextWatcher watcher) {
        // Adds a watcher rather than replacing one, so the internal clear-button watcher stays
        // registered alongside the caller's.
        mEtMobile.addTextChangedListener(watcher);
    }

    /**
     * @param regionCode  the code as "+86"
     * @param displayName the region's name shown beside the code
     */
    public void setRegionCode(String regionCode, String displayName) {
        mRegionCode = regionCode;
        // Example: ("+852", "Hong Kong") shows "Hong Kong +852", and an empty name shows just
        // "+852"; getRegionCode returns only the code either way.
        mTvRegionCode.setText(TextUtils.isEmpty(displayName) ? regionCode : displayName + " " + regionCode);
    }

    public void setRegionCodeOnClickListener(OnClickListener listener) {
        mTvRegionCode.setOnClickListener(listener);
    }

    public String getRegionCode() {
        return mRegionCode;
    }

    public String getMobilePhone() {
        // Trimmed, so spaces around the number do not affect validation.
        return mEtMobile.getText().toString().trim();
    }

    public void setMobilePhone(String mobile) {
        mEtMobile.setText(mobile);
        // Puts the cursor after the last character, so further typing appends to the number.
        mEtMobile.setSelection(mEtMobile.getText().length());
    }

    public boolean isMobileValid() {
        // Checks the trimmed number against the stored code, so the rule follows the chosen region
        // and not the label text.
        return RegionCodeUtil.isMobileValid(mRegionCode, getMobilePhone());
    }

    public void setHint(int resId) {
        mEtMobile.setHint(resId);
    }

    /**
     * Turns on the clear button, shown while the field holds text.
     */
    public void showClearButton() {
        mShowClearButton = true;
        // Applies the flag at once, so a field that already holds text shows the button without
        // waiting for a change.
        refreshClearButton();
    }

    private void refreshClearButton() {
        mBtnClearMobile.setVisibility(mShowClearButton && mEtMobile.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
