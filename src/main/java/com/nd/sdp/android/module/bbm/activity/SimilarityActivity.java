/*
 * Shows MainListFragment in similarity mode for the id passed in the "id" extra, under a toolbar
 * whose navigation button closes the screen. The fragment reads the id and the list type from its
 * arguments bundle.
 */
package com.nd.sdp.android.module.bbm.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.sdp.android.module.bbm.R;
import com.nd.sdp.android.module.bbm.fragment.MainListFragment;

/**
 * 相似需求
 */
public class SimilarityActivity extends BaseActivity{

    private Toolbar mToolbar;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);

        setContentView(R.layout.bbm_similarity);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.bbm_similarity);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setHomeButtonEnabled(true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        MainListFragment fragment = new MainListFragment();
        // The id is passed unchanged to the fragment, and null is passed on if the extra is
        // absent.
        String help_id = getIntent().getStringExtra("id");

        Bundle bundle = new Bundle();
        bundle.putString("id", help_id);
        bundle.putString(MainListFragment.TYPE, MainListFragment.TYPE_SIMILARITY);
        fragment.setArguments(bundle);

        if (!fragment.isAdded()) {
            ft.add(R.id.similarity_fl, fragment);
        }

        ft.show(fragment);
        // Unlike commit, this does not throw when the activity's state has already been saved.
        ft.commitAllowingStateLoss();
    }

}
