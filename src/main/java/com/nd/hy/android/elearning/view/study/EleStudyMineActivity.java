/*
 * Single-fragment host for the study "mine" page; the user and project ids carried as intent
 * extras become the fragment's arguments.
 */
package com.nd.hy.android.elearning.view.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

public class EleStudyMineActivity extends BaseSingleFragmentEleActivity<EleStudyMineFragment> {

    @Override
    protected EleStudyMineFragment onCreateFragment() {

        // Reads the same "user_id" and "project_id" keys that startActivity writes; a missing
        // extra arrives as null.
        return EleStudyMineFragment.newInstance(getIntent().getStringExtra("user_id"), getIntent().getStringExtra("project_id"));
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    /**
     * The target class is a parameter, so callers can open this activity or another one that reads
     * the same two extras.
     */
    public static void startActivity(Class<? extends Activity> clazz, Context context, String userId, String projectId) {

        Bundle bundle = new Bundle();

        bundle.putString("user_id", userId);
        bundle.putString("project_id", projectId);

        Intent intent = new Intent(context, clazz);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
