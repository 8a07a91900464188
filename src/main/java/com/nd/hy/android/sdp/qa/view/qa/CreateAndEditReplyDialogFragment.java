/*
 * Dialog for adding a reply or editing one, sharing its layout and flow with the common reply
 * dialog. The factory chosen stores either a CreateReplyVo or an EditReplyVo under its own key,
 * and the matching @Restore field fixes the mode. Input is capped at 500 characters through
 * getMaxLength, and doSubmit writes the text into the present object, saves it through the QA
 * service, then dismisses and posts a success event.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import android.os.Bundle;
import android.view.View;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.common.CommonReplyDialogFragment;
import com.nd.hy.android.sdp.qa.view.model.CreateReplyVo;
import com.nd.hy.android.sdp.qa.view.model.EditReplyVo;
import com.nd.hy.android.ele.evaluation.utils.FromHtmlUtil;

import rx.Observable;
import rx.functions.Action1;

/**
 * 添加/编辑回答内容弹框
 */
public class CreateAndEditReplyDialogFragment extends CommonReplyDialogFragment {

    public static final String TAG = CreateAndEditReplyDialogFragment.class.getSimpleName();

    /**
     * Replies allow up to 500 characters; the limit reaches the base dialog through getMaxLength.
     */
    private static final int MAX_LENGTH = 500;

    @Restore("create_reply_vo")
    private CreateReplyVo createReplyVo;

    @Restore("edit_reply_vo")
    private EditReplyVo editReplyVo;

    public static CreateAndEditReplyDialogFragment newInstance(CreateReplyVo replyVo) {
        CreateAndEditReplyDialogFragment dialogFragment = new CreateAndEditReplyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("create_reply_vo", replyVo);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    public static CreateAndEditReplyDialogFragment newInstance(EditReplyVo replyVo) {
        CreateAndEditReplyDialogFragment dialogFragment = new CreateAndEditReplyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("edit_reply_vo", replyVo);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    protected void initView() {
        super.initView();

        if (editReplyVo != null) {
            // Renders the reply's stored HTML so editing starts from the existing text.
            mEtContent.setText(FromHtmlUtil.fromHtml(editReplyVo.getContent()));
        }
    }

    @Override
    protected int getStringResourceId() {
        return R.string.ele_qa_my_reply;
    }

    @Override
    protected int getHintResourceId() {
        return R.string.ele_qa_add_reply_hint;
    }

    @Override
    protected int getMaxLength() {
        return MAX_LENGTH;
    }

    @Override
    protected void doSubmit(final String content) {
        // The create object is checked first; when it is null the edit object is taken as present,
        // so one of the newInstance variants must have been used.
        if (createReplyVo != null) {
            createReplyVo.setContent(content);
        } else {
            editReplyVo.setContent(content);
        }

        bindLifecycle(saveReply(createReplyVo, editReplyVo)).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onDismiss(false);
                if (createReplyVo != null) {
                    EventBus.postEvent("submit_reply_success");
                } else {
                    // Unlike the question dialog, the edit event carries the whole EditReplyVo,
                    // which already holds the new content set above.
                    EventBus.postEvent("edit_reply_success", editReplyVo);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Restores the send button in place of the progress bar so the reply can be
                // resent, then shows the error text.
                mPbSending.setVisibility(View.GONE);
                mTvSend.setVisibility(View.VISIBLE);
                showMessage(throwable.getMessage());
            }
        });
    }

    private Observable<Void> saveReply(CreateReplyVo createReplyVo, EditReplyVo editReplyVo) {
        return createReplyVo != null ? getDataLayer().getQaService().createReply(createReplyVo) : getDataLayer().getQaService().editReply(editReplyVo);
    }

}
