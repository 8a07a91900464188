/*
 * Hosts full-screen playback locked to landscape. launch puts a layout id in the intent extras,
 * and the @Restore field reads it back under the same key. afterCreate then places an
 * ExamVideoFullScreenFragment, built with that id, into fl_container.
 */
package com.nd.hy.android.ele.exam.media.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.media.view.base.MediaBaseActivity;
import com.nd.hy.ele.exam.media.R;

public class ExamVideoFullScreenActivity extends MediaBaseActivity {

    public static final String VIDEO_LAYOUT_ID = "VIDEO_LAYOUT_ID";

    @Restore(VIDEO_LAYOUT_ID)
    private int mVideoLayoutId;

    /**
     * No intent flags are set, so the context passed in is expected to be an activity.
     */
    public static void launch(Context context, int videoLayoutId) {
        Intent intent = new Intent(context, ExamVideoFullScreenActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(VIDEO_LAYOUT_ID, videoLayoutId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exam_activity_single;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Uses replace with the fragment's TAG, so when the activity is recreated it swaps out
        // whatever fl_container holds instead of stacking a second fragment.
        transaction.replace(R.id.fl_container, ExamVideoFullScreenFragment.newInstance(mVideoLayoutId), ExamVideoFullScreenFragment.TAG);
        // Lets the commit go through even after state has been saved, at the cost of losing it if
        // the activity is later restored.
        transaction.commitAllowingStateLoss();
    }
}
