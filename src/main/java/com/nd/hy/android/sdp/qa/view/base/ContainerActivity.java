/*
 * Activity that hosts one fragment, chosen from the MenuFragmentTag in its intent; start() packs
 * the tag together with the caller's extras, and onBaseCreate asks ModuleFragmentGenerator for the
 * fragment and adds it to the content container.
 */
package com.nd.hy.android.sdp.qa.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.sdp.qa.R;

/**
 * 容器 Activity: shows the module's fragment named by its MenuFragmentTag, with the caller's
 * bundle as the fragment's arguments.
 */
public class ContainerActivity extends BaseEleCompatActivity implements ISkinDelegate {

    private static final String KEY_TAG = "ContainerActivity";

    /**
     * Works on a copy of the caller's bundle, so the caller's bundle gets no tag key added to it.
     */
    public static void start(Context context, MenuFragmentTag menuTag, Bundle bundle) {
        Intent intent = new Intent(context, ContainerActivity.class);
        Bundle innerBundle = new Bundle();
        if (bundle != null) {
            innerBundle.putAll(bundle);
        }
        // Written after putAll, so the tag wins over any caller entry stored under the same key.
        innerBundle.putSerializable(KEY_TAG, menuTag);
        intent.putExtras(innerBundle);
        context.startActivity(intent);
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ele_qa_activity_container);
        // On re-creation the fragment manager restores the fragment already added; adding it again
        // would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        MenuFragmentTag fragmentTag = (MenuFragmentTag) getIntent().getSerializableExtra(KEY_TAG);
        // The whole extras bundle, including the tag entry, becomes the fragment's arguments.
        Fragment fragment = ModuleFragmentGenerator.getTargetFragment(fragmentTag, getIntent().getExtras());
        if (fragment == null) {
            // With no fragment for the tag, only an error is logged and the container stays empty.
            Log.e(KEY_TAG, "fragment is null,forget defined in ModuleFragmentGenerator.getTargetFragment()");
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.vg_container_content, fragment);
            ft.commit();
        }
    }

    /**
     * Empty on purpose: all setup is done in onBaseCreate.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
