/*
 * Study-tab fragment that overlays one shared CommonStateFragment inside the getStateFragmentId
 * container to show the loading (1), empty (2) and load-failed (3) states. The overlay is created
 * lazily and kept. showStateFragment adds it on first use and only shows it after that, and
 * hideStateFragment hides it without removing it.
 */
package com.nd.hy.android.elearning.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.nd.hy.android.elearning.view.common.CommonStateFragment;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;

public abstract class BaseStateFragment extends BaseStudyTabFragment{


    private CommonStateFragment mStateFragment;

    protected CommonStateFragment getStateFragment() {
        if (mStateFragment == null) {
            // The overlay is created once and reused, so all three states share a single fragment
            // instance.
            mStateFragment = CommonStateFragment.newInstance(new Bundle());
        }
        return mStateFragment;
    }

    protected void showStateFragment(Fragment fragment, String fragmentTag) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // If the fragment is already visible, the method returns early and the transaction that
        // was begun is never committed.
        if (!fragment.isVisible()) {
            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                // On first use the fragment is added under its tag; after it has been hidden, a
                // later call only shows it again.
                ft.add(getStateFragmentId(), fragment, fragmentTag);
            }
        } else {
            return;
        }
        // commitAllowingStateLoss lets this run even after the state has been saved, at the price
        // that such a change may not be restored.
        ft.commitAllowingStateLoss();
    }

    protected void hideStateFragment(Fragment fragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.hide(fragment);
        ft.commitAllowingStateLoss();
    }

    // state 1: loading
    public void showLoading() {
        showStateFragment(getStateFragment(), "CommonStateFragment");
        getStateFragment().showState(1);
    }

    // state 2: empty
    public void showEmpty() {
        showStateFragment(getStateFragment(), "CommonStateFragment");
        getStateFragment().showState(2);
    }

    // state 3: load failed
    public void showLoadFail() {
        showStateFragment(getStateFragment(), "CommonStateFragment");
        getStateFragment().showState(3);
    }

    protected abstract int getStateFragmentId();

    public void showToast(String msg) {
        // Messages are routed to the Snackbar helper, so the view must already exist.
        showSnackBar(msg);
    }

}
