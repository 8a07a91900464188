/*
 * Lists one target's evaluations in a RecyclerView. afterCreate may copy a custom id and type from
 * the activity's intent into the shared EleEvaluationConfig. It then finds the views and wraps an
 * EvaluationIntermediary in a header/footer adapter before loading the first page. The target id
 * is read from the intent again each time it is needed. The submit-success event runs the same
 * load again and posts a course-component update. The write button checks the config before
 * opening the dialog.
 */
package com.nd.hy.android.ele.evaluation.view.evaluation;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.ele.evaluation.R;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.ele.evaluation.config.IConfig;
import com.nd.hy.android.ele.evaluation.constant.BundleKey;
import com.nd.hy.android.ele.evaluation.constant.Events;
import com.nd.hy.android.ele.evaluation.model.EvaluationResult;
import com.nd.hy.android.ele.evaluation.view.base.BaseFragment;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * The evaluations of one target (the container's target_id): loaded from the evaluation service
 * and listed with their raters, stars and texts. The write button (hidden once the user has
 * evaluated) opens WriteEvaluationDialogFragment when the user may evaluate, else shows the tip the
 * config was given; a submitted evaluation reloads the list and tells the course component.
 */
public class EvaluationFragment extends BaseFragment {

    /**
     * Only one request of up to 20 items is made, always starting at 0; no later pages are
     * fetched.
     */
    private static final int PAGE_SIZE = 20;

    private RecyclerView mRvEvaluation;
    private TextView mTvEmpty;
    private TextView mTvWrite;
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
        // pages that open the container themselves (the course's, the train's) give the custom id
        // and type in its extras
        String customId = getActivity().getIntent().getStringExtra(BundleKey.CUSTOM_ID);
        String customType = getActivity().getIntent().getStringExtra(BundleKey.CUSTOM_TYPE);
        // Both extras must be non-empty; if either is missing, the shared config keeps whatever it
        // held before.
        if (!TextUtils.isEmpty(customId) && !TextUtils.isEmpty(customType)) {
            IConfig config = new IConfig();
            config.setCustomId(customId);
            config.setCustomType(customType);
            EleEvaluationConfig.getInstance().initConfig(config);
        }
        mRvEvaluation = getViewWithoutButterKnife(R.id.rv_evaluation);
        mTvEmpty = getViewWithoutButterKnife(R.id.tv_evaluation_empty);
        mTvWrite = getViewWithoutButterKnife(R.id.tv_evaluation_write);
        mTvWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeEvaluation();
            }
        });
        // The intermediary starts empty; each successful load replaces its data.
        mIntermediary = new EvaluationIntermediary(getActivity(), new ArrayList<EvaluationResult.EvaluationItem>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRvEvaluation.setLayoutManager(layoutManager);
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mIntermediary);
        mRvEvaluation.setAdapter(mAdapter);
        loadEvaluations();
    }

    private void writeEvaluation() {
        EleEvaluationConfig config = EleEvaluationConfig.getInstance();
        if (!config.canUserEvaluate()) {
            // A tip id of -1 means none was configured, so the tap is ignored without a message.
            if (config.getTipTextId() != -1) {
                Toast.makeText(getActivity(), config.getTipTextId(), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        String targetId = getActivity().getIntent().getStringExtra(BundleKey.TARGET_ID);
        // If the intent lacks a target id, null is passed on to the dialog.
        WriteEvaluationDialogFragment.newInstance(targetId).show(getFragmentManager(), WriteEvaluationDialogFragment.TAG);
    }

    /**
     * Reloads from the start after a successful submit, so the new evaluation appears and the
     * write button hides, then tells the course component to update.
     */
    @ReceiveEvents(name = Events.SUBMIT_EVALUATION_SUCCESS)
    private void onEvaluationSubmitted() {
        loadEvaluations();
        EventBus.postEvent(Events.NOTIFY_COURSE_COMPONENT_UPDATE);
    }

    private void loadEvaluations() {
        String targetId = getActivity().getIntent().getStringExtra(BundleKey.TARGET_ID);
        bindLifecycle(getDataLayer().getEvaluationService().getEvaluations(targetId, 0, PAGE_SIZE)).subscribe(
                new Action1<EvaluationResult>() {
                    @Override
                    public void call(EvaluationResult result) {
                        List<EvaluationResult.EvaluationItem> items = result.getEvaluationItemList();
                        // A null list from the service is treated as empty, so the empty message
                        // shows instead of a crash.
                        if (items == null) {
                            items = new ArrayList<>();
                        }
                        mIntermediary.setDatas(items);
                        mAdapter.notifyDataSetChanged();
                        // The empty text view also shows load errors, so setting it to "" on
                        // success clears an earlier error.
                        mTvEmpty.setText(items.isEmpty() ? getString(R.string.ele_evaluation_empty) : "");
                        // The button is hidden only while the result says the user has evaluated,
                        // so every reload sets its visibility again.
                        mTvWrite.setVisibility(result.isUserEvaluate() ? View.GONE : View.VISIBLE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the list keeps its previous items, and the error's message
                        // takes the empty text's place; a null message shows as blank.
                        mTvEmpty.setText(throwable.getMessage());
                    }
                });
    }
}
