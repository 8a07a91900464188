/*
 * Gives each subclass the shared DataLayer through field injection from the LibsComponent
 * instance.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.elearning.compulsory.data.DataLayer;
import com.nd.hy.android.elearning.compulsory.inject.component.LibsComponent;

import javax.inject.Inject;

/**
 * The compulsory-learning pages' activity with the data layer (injected).
 */
public abstract class BaseActivity extends BaseEleCompatActivity {

    @Inject
    DataLayer mDataLayer;

    public BaseActivity() {
        // Injects in the constructor, so mDataLayer is set before any lifecycle callback runs.
        LibsComponent.Instance.get().inject(this);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }
}
