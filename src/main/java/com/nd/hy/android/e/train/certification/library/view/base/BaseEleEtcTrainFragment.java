/*
 * Fragment base whose sub-page title defaults to the app_name string resource; subclasses override
 * getSubPageTitle to change it.
 */
package com.nd.hy.android.e.train.certification.library.view.base;

import com.nd.hy.android.e.train.certification.brary.R;

public abstract class BaseEleEtcTrainFragment extends BaseFragment {
    public int getSubPageTitle() { return R.string.app_name; }
}
