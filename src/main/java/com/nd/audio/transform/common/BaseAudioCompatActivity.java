/*
 * Applies the common base theme and the user's font style to the window before super.onCreate, so
 * views inflated after that use both.
 */
package com.nd.audio.transform.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nd.audio.transform.R;
import com.nd.sdp.android.common.res.FontPref;

public class BaseAudioCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.CommonBase_Theme);
        getTheme().applyStyle(FontPref.getFontStyle(), true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
