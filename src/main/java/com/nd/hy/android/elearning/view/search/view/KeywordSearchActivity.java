/*
 * Hosts one KeywordSearchFragment built from the launching intent's user id, project id, search
 * type and search name extras, and closes itself when a started activity returns result code 1.
 */
package com.nd.hy.android.elearning.view.search.view;

import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

public class KeywordSearchActivity extends BaseSingleFragmentEleActivity<KeywordSearchFragment> {

    public static final int RESULT_CODE_FINISH = 1;

    @Override
    protected void afterCreate(final Bundle savedInstanceState) {

    }

    @Override
    protected KeywordSearchFragment onCreateFragment() {
        final String userId = this.getIntent().getStringExtra("user_id");
        final String projectId = this.getIntent().getStringExtra("project_id");
        // A missing "search_type" extra falls back to 0, and missing string extras arrive as null.
        final int type = this.getIntent().getIntExtra("search_type", 0);
        final String tags = this.getIntent().getStringExtra("search_name");
        return KeywordSearchFragment.newInstance(userId, projectId, type, tags);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored, so any child that returns 1 closes this screen.
        if (RESULT_CODE_FINISH == resultCode) {
            this.finish();
        }
    }

}
