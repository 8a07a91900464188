package com.nd.hy.android.ele.evaluation.view.evaluation;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nd.hy.android.ele.evaluation.R;
import com.nd.hy.android.ele.evaluation.constant.BundleKey;
import com.nd.hy.android.ele.evaluation.model.EvaluationResult;
import com.nd.hy.android.ele.evaluation.view.base.BaseFragment;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * The evaluations of one target (the container's target_id): loaded from the evaluation service
 * and listed with their raters, stars and texts.
 */
public class EvaluationFragment extends BaseFragment {

    private static final int PAGE_SIZE = 20;

    private RecyclerView mRvEvaluation;
    private TextView mTvEmpty;
    private EvaluationIntermediary mIntermediary;
    private RecyclerViewHeaderFooterAdapter mAdapter;

    public static EvaluationFragment newInstance() {
        return new EvaluationFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_evaluation_fragment_evaluation;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mRvEvaluation = getViewWithoutButterKnife(R.id.rv_evaluation);
        mTvEmpty = getViewWithoutButterKnife(R.id.tv_evaluation_empty);
        mIntermediary = new EvaluationIntermediary(getActivity(), new ArrayList<EvaluationResult.EvaluationItem>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRvEvaluation.setLayoutManager(layoutManager);
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mIntermediary);
        mRvEvaluation.setAdapter(mAdapter);
        loadEvaluations();
    }

    private void loadEvaluations() {
        String targetId = getActivity().getIntent().getStringExtra(BundleKey.TARGET_ID);
        bindLifecycle(getDataLayer().getEvaluationService().getEvaluations(targetId, 0, PAGE_SIZE)).subscribe(
                new Action1<EvaluationResult>() {
                    @Override
                    public void call(EvaluationResult result) {
                        List<EvaluationResult.EvaluationItem> items = result.getEvaluationItemList();
                        if (items == null) {
                            items = new ArrayList<>();
                        }
                        mIntermediary.setDatas(items);
                        mAdapter.notifyDataSetChanged();
                        mTvEmpty.setText(items.isEmpty() ? getString(R.string.ele_evaluation_empty) : "");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mTvEmpty.setText(throwable.getMessage());
                    }
                });
    }
}
