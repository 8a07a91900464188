/*
 * Shows a dialog where the user picks a star rating and may add up to 300 characters of text, then
 * posts it as a new evaluation for one target. newInstance puts the target id into the arguments
 * under "target_id", the key named by the @Restore field. findViews looks up the rating bar and
 * summary label on top of the base views, and bindListener uses both, so it relies on findViews
 * having run first. doSubmit sends the request and then either dismisses the dialog and posts a
 * success event, or brings back the send button and shows the error message.
 */
package com.nd.hy.android.ele.evaluation.view.evaluation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.evaluation.R;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.ele.evaluation.config.IConfig;
import com.nd.hy.android.ele.evaluation.model.CreateEvaulationContent;
import com.nd.hy.android.ele.evaluation.view.common.CommonReplyDialogFragment;
import com.nd.hy.android.ele.evaluation.view.widget.RatingBarView;

import rx.functions.Action1;

/**
 * 写评价
 */
public class WriteEvaluationDialogFragment extends CommonReplyDialogFragment {
    /**
     * Character limit handed to the base dialog through getMaxLength.
     */
    private static final int MAX_LENGTH = 300;
    public static final String TAG = WriteEvaluationDialogFragment.class.getSimpleName();

    @Restore("target_id")
    private String targetId;

    private RatingBarView rbvEvaluation;
    private TextView tvRatingText;

    public static WriteEvaluationDialogFragment newInstance(String targetId) {
        WriteEvaluationDialogFragment dialogFragment = new WriteEvaluationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("target_id", targetId);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_evaluation_dialog_write_evaluation;
    }

    @Override
    protected void findViews() {
        super.findViews();
        tvRatingText = (TextView) getViewWithoutButterKnife(R.id.ele_training_rating_add_rating_rating_summary);
        rbvEvaluation = (RatingBarView) getViewWithoutButterKnife(R.id.rbv_evaluation);

    }

    @Override
    protected void bindListener() {
        super.bindListener();

        // Maps ratings 1 to 5 onto summary strings from no good up to great; any other value
        // leaves the label as it was.
        rbvEvaluation.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(Object bindObject, int value) {
                if (value == 5) {
                    tvRatingText.setText(getString(R.string.ele_evaluation_great));
                }

                else if (value == 4) {
                    tvRatingText.setText(getString(R.string.ele_evaluation_very_good));
                }

                else if (value == 3) {
                    tvRatingText.setText(getString(R.string.ele_evaluation_good));
                }

                else if (value == 2) {
                    tvRatingText.setText(getString(R.string.ele_evaluation_ok));
                }

                else if (value == 1) {
                    tvRatingText.setText(getString(R.string.ele_evaluation_no_good));
                }
            }
        });
    }

    @Override
    protected boolean canContentEmpty() {
        // Returning true lets a star rating be submitted with empty text.
        return true;
    }

    @Override
    protected int getMaxLength() {
        return MAX_LENGTH;
    }

    @Override
    protected int getStringResourceId() {
        return R.string.ele_evaluation_evaluation;
    }

    @Override
    protected void doSubmit(String content) {
        CreateEvaulationContent evaluationContent = new CreateEvaulationContent();
        evaluationContent.setTargetId(targetId);
        evaluationContent.setContent(content);
        // The star count is read from the rating bar at submit time, not taken from the last
        // listener call.
        evaluationContent.setStar(rbvEvaluation.getStarCount());

        String customId = null;
        String customType = null;
        // Custom id and type stay null when no config is registered, and are then sent as null.
        IConfig config = EleEvaluationConfig.getInstance().getConfig();
        if (config != null) {
            customId = config.getCustomId();
            customType = config.getCustomType();
        }

        evaluationContent.setCustomId(customId);
        evaluationContent.setCustomType(customType);
        // The first action handles success; the second handles any error emitted by
        // createEvaluation.
        bindLifecycle(getDataLayer().getEvaluationService().createEvaluation(evaluationContent)).subscribe(

                new Action1<Void>() {
                    @Override
                    public void call(Void data) {
                        onSubmitSuccess(data);
                    }

                    public void onSubmitSuccess(Void data) {
                        onDismiss(false);
                        // Other parts of the app learn of the new evaluation only through this
                        // event, which is posted after onDismiss(false).
                        EventBus.postEvent("submit_evaluation_success");
                    }
                },


                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onSubmitFailure(throwable);
                    }

                    public void onSubmitFailure(Throwable throwable) {
                        // Swaps the progress indicator back for the send button so the user can
                        // try again; the shown message can be null when the throwable carries
                        // none.
                        mPbSending.setVisibility(View.GONE);
                        mTvSend.setVisibility(View.VISIBLE);

                        showMessage(throwable.getMessage());
                    }
                }
        );
    }
}
