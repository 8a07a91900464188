/*
 * Shows a loading screen that looks up today's exam for the target id in the host activity's
 * intent, then forwards to the online exam screen. A non-null answer is kept in mExamTodayInfo,
 * and one second later its unit, exam and train exam ids go into the intent for
 * EleOnlineExamActivity, after which this activity finishes. A failed request shows a snackbar and
 * a failure message on the loading view, and a tap on that view is routed back to onClick to
 * retry.
 */
package com.nd.hy.android.elearning.view.exam.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.exam.EleExamTodayInfo;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.UserCheckUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.exam.EleOnlineExamActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import rx.functions.Action1;

public class EleExamParamLoadFrag extends BaseEleFragment implements View.OnClickListener {
    public static final String TAG = EleExamParamLoadFrag.class.getSimpleName();
    private SimpleHeader mHeaderSh;
    private LoadingView mLoadingView;
    private String userId;
    private String targetId;
    private Handler mHandler = new Handler();
    /**
     * Set by a successful lookup and read by goToExamPrepActivity; it stays null until a non-null
     * result arrives.
     */
    private EleExamTodayInfo mExamTodayInfo;

    @Override protected int getLayoutId() {
        return R.layout.ele_fg_exam_paramload;
    }

    /**
     * initData must run before loadData because the request uses targetId, and initView must run
     * before it because the error callback writes to mLoadingView.
     */
    @Override protected void afterCreate(Bundle savedInstanceState) {
        userId = BaseEleDataManager.getUserId();
        initData();
        initView();
        loadData();
        UserCheckUtil.requestUserCheck(getDataLayer());
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();
    }


    private void initData() {
        targetId = getActivity().getIntent().getStringExtra("target_id");
    }

    private void loadData() {
        // The request is bound to the fragment lifecycle; a null result is ignored and leaves the
        // screen as it is.
        bindLifecycle(getDataLayer().getExamService()
                .getExamTodayInfo(ElearningDataModule.PLATFORM.getProjectId(), targetId)).subscribe(new Action1<EleExamTodayInfo>() {
            @Override public void call(EleExamTodayInfo eleExamTodayInfo) {
                if (eleExamTodayInfo != null) {
                    mExamTodayInfo = eleExamTodayInfo;
                    // Navigation waits 1000 ms after the result arrives instead of starting at
                    // once.
                    mHandler.postDelayed(new Runnable() {
                        @Override public void run() {
                            goToExamPrepActivity(getActivity());
                        }
                    }, 1000);
                }
            }
        }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
                showSnackBar(throwable);
                // Passing this fragment as the listener makes a tap on the failure view call
                // onClick, which retries.
                mLoadingView.showLoadFaild(getString(R.string.ele_no_exam_today), EleExamParamLoadFrag.this);
            }
        });
    }

    private void initView() {
        // 头部的SimpleHeader配置
        mHeaderSh = (SimpleHeader) findViewCall(R.id.ele_fg_exam_loadparam_header);
        mLoadingView = (LoadingView) findViewCall(R.id.ele_fg_exam_loadparam_loading);
        mHeaderSh.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        mHeaderSh.setPadding(20, 0, 20, 0);
        mHeaderSh.setCenterText(getString(R.string.ele_str_exam_prepare_title));
        mHeaderSh.getCenterView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));

        // In right-to-left layouts the back button sits on the header's right side, otherwise on
        // its left; both finish the host activity.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            mHeaderSh.bindRightView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override public void onClick(View view) {
                    getActivity().finish();
                }
            });
        } else {
            mHeaderSh.bindLeftView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * Retry: issues the same request again and switches the loading view back to its waiting hint.
     */
    @Override public void onClick(View v) {
        loadData();
        mLoadingView.setTvHint(R.string.ele_loading_wait);
        mLoadingView.startLoading();
    }

    private void goToExamPrepActivity(Context context) {
        // Any exception while building or starting the intent is caught and ignored, so the
        // current screen simply stays open.
        try {
            Intent intent = new Intent(context, EleOnlineExamActivity.class);
            intent.putExtra("target_id", targetId);
            intent.putExtra("unit_id", mExamTodayInfo.getUnitId());
            intent.putExtra("exam_id", mExamTodayInfo.getExamId());
            intent.putExtra("target_exam_id", mExamTodayInfo.getTrainExamId());
            context.startActivity(intent);
            getActivity().finish();
        } catch (Exception e) {
            // do nothing
        }
    }
}
