/*
 * Maps a MenuFragmentTag to a new fragment instance and attaches the bundle as its arguments only
 * when one is given. A tag with no case logs an error and yields null.
 */
package com.nd.hy.android.ele.evaluation.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.nd.hy.android.ele.evaluation.view.evaluation.EvaluationFragment;

/**
 * Name: ModuleFragmentGenerator <br>
 * Description: 关联 Container 与 Fragment <br>
 *
 *
 */
public class ModuleFragmentGenerator {

    public static Fragment getTargetFragment(MenuFragmentTag tag, Bundle bundle) {
        Fragment fragment = null;
        // A null tag throws NullPointerException here, since switching on a null enum is not
        // allowed.
        switch (tag) {
            case EvaluationFragment:
                fragment = EvaluationFragment.newInstance();
                break;
        }
        if (fragment != null) {
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
        } else {
            Log.e("ModuleFragmentGeneraotr", "you should define a target fragment for you module");
            fragment = null;
        }
        return fragment;
    }

}
