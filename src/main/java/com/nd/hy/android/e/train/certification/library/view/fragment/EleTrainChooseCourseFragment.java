/*
 * Lets the user pick optional courses of a training until the picked hours reach the required
 * hours, then saves the pick. afterCreate binds the views and reads the training from the intent.
 * getAllCourses loads the course list and keeps only the optional courses; if no earlier selection
 * is known, getSelectedCourses fetches it, and then setUpAdapter marks those courses selected and
 * fills the list. The adapter reports picked count, hours, all-picked state and warnings back
 * through the listener methods, which update the labels and enable or disable the confirm button.
 * Confirming shows a dialog, and its confirm runs saveCourses, which sends the ids, clears a
 * per-user, per-training preference flag and closes the activity.
 */
package com.nd.hy.android.e.train.certification.library.view.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.e.train.certification.brary.R;
import com.nd.hy.android.e.train.certification.library.utils.TextUtil;
import com.nd.hy.android.e.train.certification.library.utils.TrainAnalysisUtil;
import com.nd.hy.android.e.train.certification.library.view.adapter.EleTrainSelectCourseAdapter;
import com.nd.hy.android.e.train.certification.library.view.base.BaseFragment;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.CommonStateView;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.TrainCertificationConfirmDialog;
import com.nd.hy.e.train.certification.data.model.TrainCourse;
import com.nd.hy.e.train.certification.data.model.TrainInfoIntro;
import com.nd.hy.e.train.certification.data.service.uc.UcManager;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 培训选班
 */
public class EleTrainChooseCourseFragment extends BaseFragment implements View.OnClickListener,EleTrainSelectCourseAdapter.OnCourseApplyItemClickListener {

    private ImageView mIvBack;

    private RecyclerView mCourseList;

    private LinearLayout mLlExplain;

    private TextView mTvWarn;

    private TextView mTvExplain;

    private TextView mTvRequireHour;

    private TextView mTvConfirm;

    private TextView mTvSelectAll;

    private ImageView mIvCheckAll;

    private CommonStateView mStateView;

    private LinearLayoutManager mLayoutManager;

    private EleTrainSelectCourseAdapter mCourseSellectAdapter;

    /**
     * Optional hours the training demands, taken from the intro; onPickedHourChanged compares the
     * picked hours against it.
     */
    private double requireHour = 0;

    private double pickedHour = 0;

    @Restore("TRAIN_INFO")
    private TrainInfoIntro mTrainInfo;

    /**
     * Holds only the optional, not required, courses of the training, and stays null until the
     * first load succeeds, which is why saveChooseCourse checks it.
     */
    private List<TrainCourse> mData;

    /**
     * Preference file named by user id plus training id. ShowChooseCourseHelper builds the same
     * name, so the flag written in saveCourses is the one it reads.
     */
    private SharedPreferences spCache;

    /**
     * The earlier saved selection. Null means not yet known, so the loader fetches it from the
     * server; empty means nothing was chosen before, which selects the first-choice dialog text.
     */
    private List<TrainCourse> selectedCourses;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_train_choose_course;
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run first, because initData writes to mLlExplain, mTvWarn and mStateView.
        initView();
        initData();
    }


    private void initData() {
        // Read straight from the activity intent. If it is absent, no request is made and no
        // preference file is opened.
        mTrainInfo = (TrainInfoIntro) getActivity().getIntent().getSerializableExtra("TRAIN_INFO");
        if (mTrainInfo != null) {
            // 32768 == Context.MODE_APPEND
            spCache = getContext().getSharedPreferences("SP_CACHE_FINISH_HOUR" + UcManager.getUserId() + mTrainInfo.getId(), 32768);
            if (!TextUtils.isEmpty(mTrainInfo.getSelectCourseCaption())) {
                mLlExplain.setVisibility(View.VISIBLE);
                mTvExplain.setText(mTrainInfo.getSelectCourseCaption());
            }
            selectedCourses = mTrainInfo.getSelectedCourses();
            // A saved selection already exists, so the warning shows from the start; the adapter
            // can later hide or show it through onWarn.
            if(selectedCourses != null && !selectedCourses.isEmpty()){
                mTvWarn.setVisibility(View.VISIBLE);
            }
            requireHour = mTrainInfo.getDemandOptionHour();
            getAllCourses(mTrainInfo.getId());
        }
    }

    /**
     * A new adapter is built on every successful load, retries included, so no state from an
     * earlier adapter carries over.
     */
    private void setUpAdapter() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        mCourseSellectAdapter = new EleTrainSelectCourseAdapter(getActivity());
        mCourseSellectAdapter.setItemClickListener(this);
        mCourseList.setHasFixedSize(true);
        mCourseList.setLayoutManager(mLayoutManager);
        mCourseList.setAdapter(mCourseSellectAdapter);

        // The selected flags must be set on mData before setData, so the adapter sees the saved
        // selection when it first binds.
        initDataSelectedState();

        mCourseSellectAdapter.setData(mData);
        mCourseSellectAdapter.notifyDataSetChanged();
    }

    /**
     * Marks each course in mData whose id equals a saved course's id. The break stops at the first
     * match, so if mData held a duplicate id only the first copy would be marked. Example: saved
     * ids A and C, list A B C, so A and C end up selected. A saved course with a null id would
     * throw on equals.
     */
    private void initDataSelectedState() {
        if(selectedCourses != null) {
            for (TrainCourse selectCourse : selectedCourses) {
                for (TrainCourse course : mData) {
                    if (selectCourse.getCourseId().equals(course.getCourseId())) {
                        course.setSelected(true);
                        break;
                    }
                }
            }
        }
    }


    /**
     * Shows loading, fetches the course list on the io scheduler and handles the result on the
     * main thread. On success, required courses are dropped; a null result or one with only
     * required courses shows the empty view.
     */
    private void getAllCourses(final String trainId){
        mStateView.showLoading();
        getDataLayer().getmTrainCertificationService().getTrainInfoCourses(trainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TrainCourse>>() {
                    @Override
                    public void call(List<TrainCourse> trainCourses) {
                        onCoursesLoaded(trainCourses);
                    }

                    public void onCoursesLoaded(List<TrainCourse> trainCourses) {
                        mData = new ArrayList<>();
                        if (trainCourses != null) {
                            for (TrainCourse course : trainCourses) {
                                if (!course.isRequire()) {
                                    mData.add(course);
                                }
                            }
                        }

                        if (!mData.isEmpty()) {
                            // The second request is made only when no selection came with the
                            // intro. A failed fetch leaves selectedCourses null, so a retry asks
                            // for it again.
                            if (selectedCourses == null) {
                                getSelectedCourses();
                            } else {
                                mStateView.showContent();
                                setUpAdapter();
                            }
                        } else {
                            mStateView.showEmpty();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadFailed(throwable);
                    }

                    // Failure also sets the retry text; the click handler set in initClickLitener
                    // then calls getAllCourses again.
                    public void onLoadFailed(Throwable throwable) {
                        mStateView.showLoadFail();
                        mStateView.setLodingFailClickString();
                        showMessage(throwable.getMessage());
                    }
                });
    }

    /**
     * Only reached when mData is non-empty. The server result, which may be null or empty, is
     * stored as is and then drives the list build.
     */
    private void getSelectedCourses() {
        getDataLayer().getmTrainCertificationService().getTrainSelectedCourses(mTrainInfo.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TrainCourse>>() {
                    @Override
                    public void call(List<TrainCourse> trainCourses) {
                        onSelectedCoursesLoaded(trainCourses);
                    }

                    public void onSelectedCoursesLoaded(List<TrainCourse> trainCourses) {
                        selectedCourses = trainCourses;
                        mStateView.showContent();
                        setUpAdapter();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadFailed(throwable);
                    }

                    public void onLoadFailed(Throwable throwable) {
                        mStateView.showLoadFail();
                        mStateView.setLodingFailClickString();
                        showMessage(throwable.getMessage());
                    }
                });
    }

    private void initClickLitener() {
        mIvCheckAll.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        // Retry restarts the whole load from the course list, and does nothing if no training was
        // given.
        mStateView.setmLoadFailViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mTrainInfo != null){
                    getAllCourses(mTrainInfo.getId());
                }
            }
        });
    }

    private void initView() {
        mIvBack = (ImageView) findView(R.id.iv_back);

        mCourseList = (RecyclerView) findView(R.id.rv_course_picker_list);
        mLlExplain = (LinearLayout) findView(R.id.ll_course_picker_explain);
        mTvWarn = (TextView) findView(R.id.tv_course_picker_warn);
        mTvExplain = (TextView) findView(R.id.tv_course_picker_explain);
        mTvRequireHour = (TextView) findView(R.id.tv_course_pick_and_require_hours);
        mTvConfirm = (TextView) findView(R.id.tv_course_pick_confirm);
        mTvSelectAll = (TextView) findView(R.id.tv_course_picker_select_all);
        mIvCheckAll = (ImageView) findView(R.id.iv_course_picker_all);
        mStateView = (CommonStateView) findView(R.id.csv_train_picker);
        initClickLitener();
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id. setCommitEnable removes the confirm listener while disabled, so
        // the confirm branch runs only while the button is enabled.
        int i = v.getId();
        if (i == R.id.iv_course_picker_all) {
            pickAll();
        } else if (i == R.id.tv_course_pick_confirm) {
            saveChooseCourse();
        } else if (i == R.id.iv_back) {
            getActivity().finish();
        }
    }

    /**
     * Collects ids of required or selected courses. mData holds only optional courses, so this is
     * in effect the selected ones, and the save replaces the whole selection. The dialog text
     * differs for a first choice and a change. It does nothing until the adapter is set up.
     */
    private void saveChooseCourse() {
        if (mData == null || mCourseSellectAdapter == null) {
            return;
        }
        final ArrayList<String> courseIds = new ArrayList<>();
        for (TrainCourse course : mData) {
            if (!course.isRequire() && !course.isSelected()) {
                continue;
            }
            courseIds.add(course.getCourseId());
        }
        TrainCertificationConfirmDialog dialog = TrainCertificationConfirmDialog.newInstance(false, true, true);
        if (selectedCourses == null || selectedCourses.isEmpty()) {
            dialog.setContent(getString(R.string.ele_etc_pick_save_first_tip,
                    mCourseSellectAdapter.getOptionCoursePickedCount(),
                    mCourseSellectAdapter.getPickHour()));
        }else{
            dialog.setContent(getString(R.string.ele_etc_pick_save_tip,
                    mCourseSellectAdapter.getOptionCoursePickedCount(),
                    mCourseSellectAdapter.getPickHour()));
        }
        dialog.setOnConfirmClickListener(new TrainCertificationConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                saveCourses(courseIds);
                TrainAnalysisUtil.ele2TrainSelect(getContext(), getString(R.string.ele_etc_train_confirm));
            }

            @Override
            public void onCancle() {
                TrainAnalysisUtil.ele2TrainSelect(getContext(), getString(R.string.ele_etc_train_cancle));
            }
        });
        dialog.show(getChildFragmentManager(), "ChooseCourseTipDialog");
    }

    /**
     * Sends the full list of chosen ids. On success IS_NEED_CHOOSE_COURSE is set to false, so
     * ShowChooseCourseHelper stops blocking; commit writes it synchronously before the activity
     * finishes. On failure only a message is shown and the screen stays open for another try.
     */
    private void saveCourses(ArrayList<String> courseIds){
        getDataLayer().getmTrainCertificationService().setTrainSelectedCourses(mTrainInfo.getId(), courseIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String aVoid) {
                                   onSaveSucceeded(aVoid);
                               }

                               public void onSaveSucceeded(String aVoid) {
                                   showMessage(getString(R.string.ele_etc_train_course_apply_success));
                                   SharedPreferences.Editor edit = spCache.edit();
                                   edit.putBoolean("IS_NEED_CHOOSE_COURSE", false);
                                   edit.commit();
                                   getActivity().finish();
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onSaveFailed(throwable);
                            }

                            public void onSaveFailed(Throwable throwable) {
                                showMessage(getString(R.string.ele_etc_train_course_apply_faild));
                            }
                        });
    }

    /**
     * Toggles: if the adapter reports all picked, every optional course is cleared, otherwise all
     * are selected; required courses are left as they are. The list is then redrawn and the
     * adapter is asked to notify this fragment. Does nothing before the adapter exists.
     */
    private void pickAll() {
        if (mCourseSellectAdapter != null) {
            if (mCourseSellectAdapter.isAllPicked()) {
                for (TrainCourse course : mData) {
                    if (!course.isRequire()) {
                        course.setSelected(false);
                    }
                }
                // The header is switched right away, so the icon and text match the new state.
                onAllPick(false);
            } else {
                for (TrainCourse course : mData) {
                    if (!course.isRequire()) {
                        course.setSelected(true);
                    }
                }
                onAllPick(true);
            }
            mCourseSellectAdapter.notifyDataSetChanged();
            mCourseSellectAdapter.notifyFragment();
        }
    }

    /**
     * Enabling or disabling also adds or removes the click listener and switches the text colour,
     * keeping the enabled state, the colour and the listener in step.
     */
    private void setCommitEnable(boolean isEnable) {
        mTvConfirm.setEnabled(isEnable);
        if (isEnable) {
            mTvConfirm.setTextColor(getResources().getColor(R.color.white));
            mTvConfirm.setOnClickListener(this);
        } else {
            mTvConfirm.setTextColor(getResources().getColor(R.color.ele_etc_color_4));
            mTvConfirm.setOnClickListener(null);
        }
    }

    @Override
    public void onWarn(boolean isVisible) {
        mTvWarn.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAllPick(boolean isAllPick) {
        if (isAllPick) {
            // Level 2 is used when every optional course is picked, level 1 otherwise, and the
            // label switches between unselect-all and select-all.
            mIvCheckAll.setImageLevel(2);
            mTvSelectAll.setText(getString(R.string.ele_etc_train_unselect_all));
        } else {
            mIvCheckAll.setImageLevel(1);
            mTvSelectAll.setText(getString(R.string.ele_etc_train_select_all));
        }
    }

    /**
     * A count of zero disables confirm. A non-zero count does not enable it; that is left to
     * onPickedHourChanged.
     */
    @Override
    public void onPickedCountChanged(int count) {
        if(count == 0){
            setCommitEnable(false);
        }
        mTvConfirm.setText(String.format(getResources().getString(R.string.ele_etc_choose_confirm), count));
    }

    /**
     * Shows picked and required hours as HTML and enables confirm only once picked reaches
     * required. Example: required 6 and picked 4.5 gives a disabled button; picked 6 enables it.
     */
    @Override
    public void onPickedHourChanged(double result) {
        mTvRequireHour.setText(Html.fromHtml(String.format(getResources().getString(R.string.ele_etc_choose_hours_require), TextUtil.formatDecimal(result), TextUtil.formatDecimal(requireHour))));
        if (result >= requireHour) {
            setCommitEnable(true);
        } else {
            setCommitEnable(false);
        }
    }
}
