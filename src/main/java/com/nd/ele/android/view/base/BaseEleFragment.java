/*
 * Fragment base that, when the skin library is present, swaps in the host activity's
 * LayoutInflater for the one the superclass builds.
 */
package com.nd.ele.android.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.nd.ele.android.view.EleCommonsManager;
import com.nd.hy.android.hermes.frame.view.AbsRxHermesFragment;

public abstract class BaseEleFragment extends AbsRxHermesFragment {

    /**
     * 如果包含皮肤lib. 将setTheme失效
     * @param savedInstanceState savedInstanceState
     * @return LayoutInflater.class
     */
    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.getLayoutInflater(savedInstanceState);
        if(EleCommonsManager.INSTANCE.isHasSkin()) {
            // The superclass inflater is built anyway and discarded; a detached fragment, with
            // getActivity() null, throws here.
            inflater = getActivity().getLayoutInflater();
        }
        return inflater;
    }
}
