/*
 * Opens the studies the user is in the middle of on a page of their own. launch puts the user,
 * project, title and header flag into the intent extras under the keys the @Restore fields name.
 * onCreateFragment builds the StudyMineFragment from the user and project, and afterCreate uses
 * the title as the page title when one is given.
 */
package com.nd.hy.android.elearning.view.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

/**
 * The studies that the user is in the middle of, on a page of their own under the given title.
 */
public class EleStudyMineLearningActivity extends BaseSingleFragmentEleActivity<StudyMineFragment> {

    @Restore("user_id")
    private String mUserId;

    @Restore("project_id")
    private String mProjectId;

    @Restore("key_title")
    private String mTitle;

    @Override
    protected StudyMineFragment onCreateFragment() {
        // Only the user and project are handed on to the fragment.
        return StudyMineFragment.newInstance(mUserId, mProjectId);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // A null or empty title keeps the activity's default title.
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
    }

    public static void launch(Context context, String userId, String projectId, String title, boolean needShowHeader) {
        Intent intent = new Intent(context, EleStudyMineLearningActivity.class);
        Bundle data = new Bundle();
        data.putString("user_id", userId);
        data.putString("project_id", projectId);
        data.putString("key_title", title);
        data.putBoolean("need_show_header", needShowHeader);
        intent.putExtras(data);
        context.startActivity(intent);
    }
}
