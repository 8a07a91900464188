/*
 * Shows a training's course catalog in a RecyclerView and lets the user enroll from a row. Rows
 * come either from a caller through setTrainCourseList or from getTrainCourseList, which loads on
 * an IO thread and fills the list only when its network flag is set. initData reads the train id
 * from the intent and opens a SharedPreferences file named from the user id and train id. The
 * adapter calls goEnroll, which posts the enrollment and on success writes enrolled flags to that
 * file and redraws. An empty result shows an empty view moved up by a sixth of the screen size's
 * second value.
 */
package com.nd.hy.android.e.train.certification.library.view.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.e.train.certification.brary.R;
import com.nd.hy.android.e.train.certification.library.view.adapter.TrainCourseAdapter;
import com.nd.hy.android.e.train.certification.library.view.base.BaseEleEtcTrainFragment;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.EmptyView;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.LoadingView;
import com.nd.hy.e.train.certification.data.model.TrainCourse;
import com.nd.hy.e.train.certification.data.service.uc.UcManager;
import com.nd.hy.e.train.certification.data.store.TrainCoursesStore;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 课程目录fragment
 */
public class EleEtcTrainIntroCourseCatalogFragment extends BaseEleEtcTrainFragment implements TrainCourseAdapter.OnGoEnrollListener {
    private FragmentActivity mFragmentActivity;
    @Restore("is_train_enroll")
    private boolean mIsTrainEnroll;
    private RecyclerView mRvCourse;
    private LinearLayoutManager mLayoutManager;
    private LoadingView mLoadingView;
    private TrainCourseAdapter mAdapter;
    private List<TrainCourse> mDataList = new ArrayList<>();
    private EmptyView mEmptyView;
    /**
     * Screen dimensions from AndroidUtil; populateView divides element 1 by 6 to set the empty
     * view's top margin.
     */
    private int[] cordinary;
    /**
     * Preferences kept per user and per training, so one user's flags for one training never mix
     * with another's.
     */
    private SharedPreferences spCache;
    private SharedPreferences.Editor editor;
    private Bundle mBundle;
    @Restore("train_id")
    private String mTrainId;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_etc_trian_course_catalog_fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
    }

    /**
     * 设置课程目录的数据
     *
     * @param trainCourseList 课程目录集合
     */
    public void setTrainCourseList(List<TrainCourse> trainCourseList) {
        mDataList = trainCourseList;
        populateView(trainCourseList);
    }

    private void initData() {
        mFragmentActivity = getActivity();
        mBundle = new Bundle();
        mTrainId = getActivity().getIntent().getStringExtra("train_id");
        mBundle.putString("train_id", mTrainId);
        cordinary = AndroidUtil.getScreenDimention(mFragmentActivity);
        // The file name joins the prefix, user id and train id, for example user 42 and train t1
        // give "SP_CACHE_FINISH_HOUR42t1".
        spCache = mFragmentActivity.getSharedPreferences("SP_CACHE_FINISH_HOUR" +
                UcManager.getUserId() + mTrainId, Context.MODE_APPEND);
        // One editor is kept and reused by every successful enrollment.
        editor = spCache.edit();
    }

    /**
     * 加载数据
     */
    private void requestData() {
        getTrainCourseList(TrainCoursesStore.get(mTrainId).network(), true);
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        getTrainCourseList(TrainCoursesStore.get(mTrainId).query(), false);
    }

    private void initRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mFragmentActivity);
        mAdapter = new TrainCourseAdapter(mFragmentActivity);
        mAdapter.setOnGoEnrollListener(this);
        mRvCourse.setLayoutManager(mLayoutManager);
        mRvCourse.setHasFixedSize(true);
        mRvCourse.setAdapter(mAdapter);
    }

    private void initView() {
        mRvCourse = (RecyclerView) findView(R.id.rv_ele_etc_train_intro_course_list);
        // The adapter is attached as soon as mRvCourse is found, because initRecyclerView needs
        // that view.
        initRecyclerView();
        mEmptyView = (EmptyView) findView(R.id.ev_ele_etc_train_intro_course_list);
        mLoadingView = (LoadingView) findView(R.id.ldv_ele_etc_train_intro_course_list);
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_etc_trin_intro_table_title_course_catalog;
    }

    /**
     * 获取课程目录
     *
     * @param Observable 课程目录数据源
     */
    private void getTrainCourseList(Observable<List<TrainCourse>> Observable, final boolean isNetwork) {
        // Loading happens on the IO scheduler and results arrive on the main thread, since
        // populateView changes views.
        Observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TrainCourse>>() {
                    @Override
                    public void call(List<TrainCourse> trainCourseList) {
                        Logger.write(4, "E_TRAIN_CERTIFICATE", "getTrainCourseList success ");
                        // Only a network result fills the list; a result from a local query is
                        // logged and then dropped.
                        if (isNetwork) {
                            populateView(trainCourseList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure is only logged, so the rows already shown stay unchanged.
                        Logger.write(6, "E_TRAIN_CERTIFICATE", "getTrainCourseList fail " + throwable.getMessage());
                    }
                });
    }

    /**
     * 装载view
     *
     * @param trainCourseList 课程数据集合
     */
    private void populateView(List<TrainCourse> trainCourseList) {
        // Hidden first so the non-empty branch leaves it hidden without a second call.
        mEmptyView.setVisibility(View.GONE);
        if (trainCourseList == null || trainCourseList.size() == 0) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mEmptyView.getLayoutParams();
            // The unary minus applies before the division, so a value of 1920 gives -1920 / 6 =
            // -320, which pulls the empty view up by 320 pixels.
            mlp.topMargin = -cordinary[1] / 6;
            mEmptyView.setLayoutParams(mlp);
            mEmptyView.setVisibility(View.VISIBLE);
            mDataList = new ArrayList<>();
            mAdapter.setDataList(mDataList);
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty list clears the adapter's old rows; a non-empty list replaces them.
            mDataList = trainCourseList;
            mAdapter.setDataList(mDataList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void goEnroll() {
        getDataLayer().getmTrainCertificationService().trainInfoEnroll(mTrainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        //添加报名成功本地标记
                        editor.putBoolean("is_train_enroll", true);
                        editor.putInt("REGISTER_STATUS", 2);
                        // commit writes synchronously, so both flags are stored before the rows
                        // are redrawn and the success message appears.
                        editor.commit();
                        mAdapter.notifyDataSetChanged();
                        showMessage(getString(R.string.ele_etc_training_register_success));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure no flags are written; the only change the user sees is the
                        // failure message.
                        showMessage(getString(R.string.ele_etc_training_register_fail));
                    }
                });
    }

    /**
     * These three event handlers only redraw the rows already held, and none of them reloads the
     * catalog.
     */
    @ReceiveEvents(name = "ENROLL_SUCCESS")
    private void reLoadData() {
        mAdapter.notifyDataSetChanged();
    }

    @ReceiveEvents(name = "CHECK_PASSED")
    private void reset() {
        mAdapter.notifyDataSetChanged();
    }

    @ReceiveEvents(name = "UNLOCK_SECCESS")
    private void reLoad() {
        mAdapter.notifyDataSetChanged();
    }
}
