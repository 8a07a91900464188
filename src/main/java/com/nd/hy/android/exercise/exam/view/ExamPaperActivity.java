/*
 * Shows the current scene's paper one question per page. A paper in the intent replaces the
 * scene's current paper, a status in the intent is applied to it, and the pager gets one page per
 * question, starting at the paper's current index. While the activity lives, local broadcasts jump
 * the pager to a position or close it. ExamManager must already hold a scene when this starts, as
 * the scene is used without a null check.
 */
package com.nd.hy.android.exercise.exam.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;

import com.nd.hy.android.exercise.R;
import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.hy.android.exercise.exam.ExamScene;
import com.nd.up91.module.exercise.base.BundleKey;
import com.nd.up91.module.exercise.base.ReceiverAction;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.view.base.ExerciseBaseActivity;

/**
 * <pre>考试答题页：当前场景试卷的题目逐页显示；响应跳题、退出的广播</pre>
 */
public class ExamPaperActivity extends ExerciseBaseActivity {

    private ViewPager mVpPaper;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ReceiverAction.ACTION_EXAM_SET_POSITION.equals(intent.getAction())) {
                // A missing position extra defaults to 0, the first question.
                mVpPaper.setCurrentItem(intent.getIntExtra(BundleKey.BKEY_PAPER_POSITION, 0));
            } else if (ReceiverAction.ACTION_EXAM_EXIT.equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_paper;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mVpPaper = (ViewPager) findViewById(R.id.vp_exam_paper);
        ExamScene scene = ExamManager.getInstance().getExamScene();
        // 带入的试卷成为场景的当前试卷；未带入时沿用场景中的试卷
        Paper paper = (Paper) getIntent().getSerializableExtra(BundleKey.BKEY_PAPER);
        if (paper != null) {
            scene.setCurrentPaper(paper);
        } else {
            paper = scene.getCurrentPaper();
        }
        PaperStatus status = (PaperStatus) getIntent().getSerializableExtra(BundleKey.BKEY_EXERCISE_STATUS);
        if (status != null) {
            // The status goes onto the scene's current paper itself, so other code reading the
            // scene sees it.
            paper.setState(status);
        }
        // The count is taken once; the adapter's page count does not follow later changes to the
        // paper.
        final int count = paper.getPaperCount();
        mVpPaper.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ExamPaperBodyPageFragment.newInstance(count, position);
            }

            @Override
            public int getCount() {
                return count;
            }
        });
        // Opens on the paper's current index rather than on page 0.
        mVpPaper.setCurrentItem(paper.getCurrentIndex());

        IntentFilter filter = new IntentFilter(ReceiverAction.ACTION_EXAM_SET_POSITION);
        filter.addAction(ReceiverAction.ACTION_EXAM_EXIT);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in afterCreate, so broadcasts stop reaching a destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
