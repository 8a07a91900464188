/*
 * Base for single-fragment toolbar activities. It supplies the container layout, records during
 * creation whether the device is a tablet, and offers a toast helper that skips empty text and
 * centers the message.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleSingleFragmentToolbarActivity;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.elearning.compulsory.R;

public abstract class BaseSingleFragmentActivity<F extends Fragment> extends BaseEleSingleFragmentToolbarActivity<F> implements ISkinDelegate {

    protected boolean mTablet;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        // Set after the superclass setup has run, so subclasses can read it from then on.
        mTablet = AndroidUtil.isTabletDevice(this);
    }


    @Override
    protected int getContainerLayout() {
        return R.layout.ele_f_act_frg_single_container;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void showMessage(int resMsg) {
        showMessage(getString(resMsg));
    }

    protected void showMessage(CharSequence msg) {
        // Null or empty text shows nothing. The resource-id overload resolves its string and ends
        // up here too.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Shown for 2000 ms, centered on both axes with no offset.
        SuperToast superToast = SuperToast.create(this, msg, 2000);
        superToast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
        superToast.show();
    }
}
