/*
 * Stand-in for com.nd.sdp.android.common.res.CommonBaseCompatActivity (common resource library):
 * the AppCompat activity base of the social modules, with the page skin of com.nd.android.skin.
 */
package com.nd.sdp.android.common.res;

import com.nd.android.skin.base.BaseAppCompatActivity;

public class CommonBaseCompatActivity extends BaseAppCompatActivity {
}
