/*
 * Dialog for writing a new question or editing an existing one, built on the shared reply dialog.
 * The factory used decides the mode: each stores one value object under its own argument key, and
 * the matching @Restore field receives it while the other stays null. initView prefills the editor
 * in edit mode, and doSubmit copies the typed text into whichever object is present, saves it
 * through the QA service, then closes and posts a success event.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import android.os.Bundle;
import android.view.View;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.common.CommonReplyDialogFragment;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.EditQuestionVo;
import com.nd.hy.android.ele.evaluation.utils.FromHtmlUtil;

import rx.Observable;
import rx.functions.Action1;

/**
 * 添加/编辑问答内容弹框
 */
public class CreateAndEditQuestionDialogFragment extends CommonReplyDialogFragment {

    public static final String TAG = CreateAndEditQuestionDialogFragment.class.getSimpleName();

    /**
     * Filled from the argument key written by the first newInstance, so the key strings must
     * match; it stays null when the dialog was built for editing.
     */
    @Restore("create_question_vo")
    private CreateQuestionVo createQuestionVo;

    @Restore("edit_question_vo")
    private EditQuestionVo editQuestionVo;

    public static CreateAndEditQuestionDialogFragment newInstance(CreateQuestionVo questionVo) {
        CreateAndEditQuestionDialogFragment dialogFragment = new CreateAndEditQuestionDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("create_question_vo", questionVo);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    public static CreateAndEditQuestionDialogFragment newInstance(EditQuestionVo editQuestionVo) {
        CreateAndEditQuestionDialogFragment dialogFragment = new CreateAndEditQuestionDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("edit_question_vo", editQuestionVo);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    protected int getStringResourceId() {
        return R.string.ele_qa_my_question;
    }

    @Override
    protected int getHintResourceId() {
        return R.string.ele_qa_ask_question_hint;
    }

    @Override
    protected void initView() {
        super.initView();

        if (editQuestionVo != null) {
            // Stored content is HTML, so it is rendered to styled text before it goes into the
            // editor.
            mEtContent.setText(FromHtmlUtil.fromHtml(editQuestionVo.getContent()));
        }
    }

    @Override
    protected void doSubmit(final String content) {
        // Create mode wins when both objects are set; otherwise editQuestionVo must be non-null.
        if (createQuestionVo != null) {
            createQuestionVo.setContent(content);
        } else {
            editQuestionVo.setContent(content);
        }

        bindLifecycle(saveQuestion(createQuestionVo, editQuestionVo)).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onDismiss(false);
                if (createQuestionVo != null) {
                    // Create success posts an event with no payload, while edit success carries
                    // the submitted text as its payload.
                    EventBus.postEvent("submit_question_success");
                } else {
                    EventBus.postEvent("edit_question_success", content);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Swaps the progress bar back to the send button so the user can send again, and
                // shows the error's message.
                mPbSending.setVisibility(View.GONE);
                mTvSend.setVisibility(View.VISIBLE);
                showMessage(throwable.getMessage());
            }
        });
    }

    private Observable<Void> saveQuestion(CreateQuestionVo createQuestionVo, EditQuestionVo editQuestionVo) {
        return createQuestionVo != null ? getDataLayer().getQaService().createQuestion(createQuestionVo) : getDataLayer().getQaService().editQuestion(editQuestionVo);
    }

}
