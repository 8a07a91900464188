/*
 * Base for activities that read data through DataLayer. The constructor asks the shared
 * AppComponent to inject fields. onBaseCreate then records whether the device is a tablet and sets
 * the content view from the layout id that each subclass supplies. Subclasses also get a short
 * toast helper and a view lookup that casts to the caller's type.
 */
package com.nd.hy.android.e.train.certification.library.view.base;

import android.os.Bundle;
import android.widget.Toast;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.e.train.certification.library.view.inject.component.AppComponent;
import com.nd.hy.e.train.certification.data.service.DataLayer;

import javax.inject.Inject;

public abstract class BaseActivity extends BaseEleCompatActivity implements ISkinDelegate {

    @Inject
    DataLayer mDataLayer;

    protected boolean mTablet;

    public BaseActivity() {
        // Injection runs in the constructor, so mDataLayer is already set when any lifecycle
        // callback runs.
        AppComponent.Instance.get().inject(this);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // mTablet is computed before setContentView, so subclasses can read it while their layout
        // is being set up.
        mTablet = AndroidUtil.isTabletDevice(this);
        setContentView(getLayoutId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected abstract int getLayoutId();

    protected <T> T findView(int id) {
        // The cast is unchecked: a wrong T shows up as a ClassCastException at the caller's
        // assignment, not inside this method.
        return (T) findViewById(id);
    }
}
