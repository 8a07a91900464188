package com.nd.sdf.activityui.ui.uiInterface;

import android.text.Editable;

/**
 * Receives the text changes of an edit box (ActCommonEditBoxWithIcon forwards its
 * TextWatcher events here).
 */
public interface IActEditTextChangeCallback {

    void beforeTextChanged(CharSequence s, int start, int count, int after);

    void onTextChanged(CharSequence s, int start, int before, int count);

    void afterTextChanged(Editable s);
}
