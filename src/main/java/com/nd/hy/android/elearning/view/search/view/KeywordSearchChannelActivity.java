/*
 * Hosts one KeywordSearchFragment built from the launching intent's user id, project id, search
 * type and search name extras. It finishes when any activity it started returns result code 1;
 * apart from the empty afterCreate, its setup is left to the base class.
 */
package com.nd.hy.android.elearning.view.search.view;

import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

public class KeywordSearchChannelActivity extends BaseSingleFragmentEleActivity<KeywordSearchFragment> {

    public static final int RESULT_CODE_FINISH = 1;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
    }

    @Override
    protected KeywordSearchFragment onCreateFragment() {
        final String userId = this.getIntent().getStringExtra("user_id");
        final String projectId = this.getIntent().getStringExtra("project_id");
        // The search type defaults to 0 when the extra is absent; absent string extras become
        // null.
        final int type = this.getIntent().getIntExtra("search_type", 0);
        final String tags = this.getIntent().getStringExtra("search_name");
        return KeywordSearchFragment.newInstance(userId, projectId, type, tags);
    }

    @Override
    protected void afterCreate(final Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so a child returning 1 for any request closes this
        // screen.
        if (RESULT_CODE_FINISH == resultCode) {
            this.finish();
        }
    }

}
