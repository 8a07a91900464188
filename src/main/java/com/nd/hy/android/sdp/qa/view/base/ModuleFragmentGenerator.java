/*
 * Maps a MenuFragmentTag to a new fragment and attaches the caller's Bundle as its arguments when
 * one is given. Each current enum value has a case, so the error log and null result come only
 * from a tag added without a case or a factory that returns null.
 */
package com.nd.hy.android.sdp.qa.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.nd.hy.android.sdp.qa.view.qa.ModuleSelectionFragment;
import com.nd.hy.android.sdp.qa.view.qa.QaDetailFragment;
import com.nd.hy.android.sdp.qa.view.qa.QaFragment;

public class ModuleFragmentGenerator {

    public static Fragment getTargetFragment(MenuFragmentTag fragmentTag,Bundle bundle) {

        Fragment targetFragment = null;
        // A null tag throws a NullPointerException here, since switching on an enum reads its
        // ordinal.
        switch (fragmentTag) {
            case QaFragment:
                targetFragment = QaFragment.newInstance();
                break;

            case QaDetailFragment:
                targetFragment = QaDetailFragment.newInstance();
                break;
            case ModuleFilterFragment:
                targetFragment = ModuleSelectionFragment.newInstance();
                break;
        }

        if (targetFragment != null){
            if(bundle != null){
                targetFragment.setArguments(bundle);
            }
        }else {
            Log.e("ModuleFragmentGeneraotr","you should define a target fragment for you module");
            targetFragment = null;
        }
        return targetFragment;
    }
}
