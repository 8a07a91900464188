/*
 * Gives each dialog subclass the DataLayer, injected from the LibsComponent instance.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.elearning.compulsory.data.DataLayer;
import com.nd.hy.android.elearning.compulsory.inject.component.LibsComponent;

import javax.inject.Inject;

/**
 * The compulsory-learning dialogs with the data layer (injected).
 */
public abstract class BaseDialogFragment extends BaseEleDialogFragment {

    @Inject
    DataLayer mDataLayer;

    public BaseDialogFragment() {
        // Injects in the constructor, so getDataLayer works before the dialog is shown.
        LibsComponent.Instance.get().inject(this);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }
}
