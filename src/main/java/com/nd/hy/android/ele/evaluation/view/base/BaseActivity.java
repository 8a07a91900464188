/*
 * The base for evaluation activities. Fields are injected when the object is constructed, and the
 * layout from getLayoutId is set in onBaseCreate.
 */
package com.nd.hy.android.ele.evaluation.view.base;

import android.os.Bundle;

import com.nd.hy.android.ele.evaluation.service.DataLayer;
import com.nd.hy.android.ele.evaluation.service.inject.component.AppComponent;
import com.nd.hy.android.hermes.frame.view.AbsRxCompatActivity;

import javax.inject.Inject;

/**
 * The evaluation pages' activity: its layout and the data layer (injected).
 */
public abstract class BaseActivity extends AbsRxCompatActivity {

    @Inject
    DataLayer mDataLayer;

    public BaseActivity() {
        // Injection runs in the constructor, so AppComponent.Instance must be initialised before
        // any page is created; otherwise get() returns null and this line throws.
        AppComponent.Instance.get().inject(this);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    protected abstract int getLayoutId();

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(getLayoutId());
    }
}
