/*
 * Base activity that asks the shared component to fill mDataLayer while it is being built and sets
 * the content view from the subclass's layout id during onBaseCreate, so subclasses only supply a
 * layout and use getDataLayer().
 */
package com.nd.hy.android.sdp.qa.view.base;

import android.os.Bundle;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.sdp.qa.service.DataLayer;
import com.nd.hy.android.sdp.qa.service.inject.component.AppComponent;

import javax.inject.Inject;

/**
 * The question and answer pages' activity: its layout, the data layer (injected), toasts.
 */
public abstract class BaseActivity extends BaseEleCompatActivity {

    @Inject
    DataLayer mDataLayer;

    public BaseActivity() {
        // Injection runs in the constructor, before any lifecycle callback, so mDataLayer is
        // already set when onBaseCreate runs.
        AppComponent.Instance.get().inject(this);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    protected abstract int getLayoutId();

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // getLayoutId() must return a valid layout resource.
        setContentView(getLayoutId());
    }

    protected void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
