/*
 * Fragment base whose init builds a menu popup for the host activity; call init only after attach.
 */
package com.nd.hy.android.elearning.view.base;

import com.nd.hy.android.elearning.view.menu.EleMenuPopupWindow;
import com.nd.hy.android.hermes.frame.view.AbsRxHermesFragment;

public abstract class BaseNavigationFragment extends AbsRxHermesFragment {

    private EleMenuPopupWindow mMenuPopupWindow;

    public void init() {
        mMenuPopupWindow = new EleMenuPopupWindow(getActivity());
    }
}
