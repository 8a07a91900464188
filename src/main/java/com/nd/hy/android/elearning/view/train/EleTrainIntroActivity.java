/*
 * Shows one train's introduction. afterCreate shows the name passed in, hides the join button and
 * builds three tabs that share one bundle holding the train id. Each onResume fetches the train
 * info; bindView fills the title, the hour progress and the join button from it, and the info is
 * posted as EVENT_TRAIN_INFO_UPDATE. Joining disables the button, calls auto-enroll and fetches
 * the info again, so the button's visibility follows the new enroll status.
 */
package com.nd.hy.android.elearning.view.train;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.base.Events;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.util.HourUtil;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.elearning.view.exam.fragment.EleExamInfoListFragment;
import com.nd.hy.android.elearning.view.job.adapter.EleJobintroViewPagerAdapter;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 培训简介: a train's title, the user's progress through its courses' hours, joining it when the
 * user has not joined yet, and its tabs (as EleJobIntroActivity holds the job's): the intro
 * (learners, rank, rating), the courses and the exams.
 */
public class EleTrainIntroActivity extends BaseEleActivity implements View.OnClickListener {

    /** The train's enroll status while the user has not joined it. */
    private static final int ENROLL_STATUS_NOT_JOINED = -1;

    /**
     * Kept as a string, but join parses it with Integer.parseInt, so it must be a decimal integer
     * there.
     */
    @Restore("train_id")
    private String mTrainId;

    @Restore("train_name")
    private String mTrainName;

    private TextView mTvTitle;
    private TextView mTvProgress;
    private Button mBtnJoin;
    private ArrayList<BaseStudyTabFragment> mTrainSubFragment = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.ele_activity_train_intro;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mTvTitle = findViewCall(R.id.ele_train_intro_title);
        mTvProgress = findViewCall(R.id.ele_train_intro_progress);
        mBtnJoin = findViewCall(R.id.ele_train_intro_join);
        mBtnJoin.setOnClickListener(this);
        // Kept hidden until bindView learns the enroll status, so a user who has joined never sees
        // it flash.
        mBtnJoin.setVisibility(View.GONE);
        // The name from the intent shows at once; bindView later replaces it with the service's
        // title.
        if (!TextUtils.isEmpty(mTrainName)) {
            mTvTitle.setText(mTrainName);
        }
        initTabFragment();
    }

    private void initTabFragment() {
        // the tabs read the train id from this page's intent; the exam list reads its arguments'
        // "train_info" (none yet: event_train_info_update brings it)
        Bundle bundle = new Bundle();
        bundle.putString("train_id", mTrainId);
        // Tab order here is the pager's page order: intro, courses, exams.
        BaseStudyTabFragment[] tabs = {new EleTrainIntroSubFragment(), new EleTrainIntroCourseFragment(),
                new EleExamInfoListFragment()};
        for (BaseStudyTabFragment tab : tabs) {
            tab.setArguments(bundle);
            mTrainSubFragment.add(tab);
        }
        ViewPager viewPager = findViewCall(R.id.ele_train_intro_pager);
        viewPager.setAdapter(new EleJobintroViewPagerAdapter(this, getSupportFragmentManager(), mTrainSubFragment));
        // An offscreen limit equal to the tab count (3) keeps every tab alive, so none is
        // destroyed while the user moves between them.
        viewPager.setOffscreenPageLimit(mTrainSubFragment.size());
        ((TabLayout) findViewCall(R.id.ele_train_intro_tabs)).setupWithViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the progress and join state each time the page comes
        // back to the front, not only the first time.
        requestData();
    }

    private void requestData() {
        bind(getDataLayer().getTrainService().getTrainInfo(ElearningDataModule.PLATFORM.getProjectId(), mTrainId))
                .subscribe(new Action1<TrainInfo>() {
                    @Override
                    public void call(TrainInfo trainInfo) {
                        // A null info leaves the views as they were and posts no event.
                        if (trainInfo != null) {
                            bindView(trainInfo);
                            // Posted after bindView, with the same TrainInfo, so the tabs receive
                            // what the header shows.
                            EventBus.postEvent(Events.EVENT_TRAIN_INFO_UPDATE, trainInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable);
                    }
                });
    }

    private void bindView(TrainInfo trainInfo) {
        mTvTitle.setText(trainInfo.getTitle());
        // Progress is the sum of each course's user hours; for example, courses with 1.5 and 2
        // give 3.5. A null course list gives 0.
        double userHour = 0;
        if (trainInfo.getCourses() != null) {
            for (CoursesItem course : trainInfo.getCourses()) {
                userHour += course.getUserHour();
            }
        }
        // A null total counts as 0, so the progress text still formats.
        double totalHour = trainInfo.getTotalHour() == null ? 0 : trainInfo.getTotalHour();
        mTvProgress.setText(getString(R.string.ele_train_intro_progress,
                HourUtil.doubleFormat(userHour), HourUtil.doubleFormat(totalHour)));
        // The button shows only for status -1; every other status hides it.
        mBtnJoin.setVisibility(trainInfo.getEnrollStatus() == ENROLL_STATUS_NOT_JOINED ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ele_train_intro_join) {
            join();
        }
    }

    private void join() {
        // Disabled so a second tap cannot send another enroll while one is in flight; both the
        // success and the error path enable it again.
        mBtnJoin.setEnabled(false);
        // parseInt throws NumberFormatException before any request if the id is null or not
        // numeric.
        bind(getDataLayer().getTrainService().autoEntroll(ElearningDataModule.PLATFORM.getProjectId(), Integer.parseInt(mTrainId)))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        mBtnJoin.setEnabled(true);
                        // The returned string is not read; fetching the info again is what shows
                        // the new enroll status and hides the button.
                        requestData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mBtnJoin.setEnabled(true);
                        showSnackBar(throwable);
                    }
                });
    }
}
