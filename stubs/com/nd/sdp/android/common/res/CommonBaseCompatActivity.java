/*
 * Stand-in for com.nd.sdp.android.common.res.CommonBaseCompatActivity (common resource library):
 * the AppCompat activity base of the social modules, with the page skin of com.nd.android.skin and
 * the user's font size (FontPref's style applied to the theme before the views are inflated).
 */
package com.nd.sdp.android.common.res;

import com.nd.android.skin.base.BaseAppCompatActivity;

public class CommonBaseCompatActivity extends BaseAppCompatActivity {

    @Override
    protected void applyThemeStyle() {
        getTheme().applyStyle(FontPref.getFontStyle(), true);
    }
}
