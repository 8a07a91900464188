/*
 * Single-fragment host for completed study items. The user id, project id, title and header flag
 * are written as extras by launch, read into the @Restore fields under the same keys, and then
 * handed to the fragment.
 */
package com.nd.hy.android.elearning.view.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

public class EleStudyMineCompletedActivity extends BaseSingleFragmentEleActivity<EleStudyMineCompletedFragment> {

    /**
     * The annotation keys match the extra names used in launch, so the two must be changed
     * together.
     */
    @Restore("user_id")
    private String mUserId;

    @Restore("project_id")
    private String mProjectId;

    @Restore("key_title")
    private String mTitle;
    @Restore("need_show_header")
    private boolean mShowHeader;


    @Override
    protected EleStudyMineCompletedFragment onCreateFragment() {

        // Passes the restored field values through unchanged.
        return EleStudyMineCompletedFragment.newInstance(mUserId, mProjectId, mTitle, mShowHeader);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    public static void launch(Context context, String userId, String projectId, String title, boolean needShowHeader) {

        Intent intent = new Intent(context,
                EleStudyMineCompletedActivity.class);

        Bundle data = new Bundle();

        data.putString("user_id", userId);
        data.putString("project_id", projectId);
        data.putString("key_title", title);
        // Stored as a boolean extra to match the type of mShowHeader.
        data.putBoolean("need_show_header", needShowHeader);
        intent.putExtras(data);

        context.startActivity(intent);
    }
}
