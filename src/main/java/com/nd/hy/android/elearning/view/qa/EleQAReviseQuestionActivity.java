/*
 * Lets the user edit the description of an existing question and send the change to the Q&A
 * service. afterCreate reads the question id and current text from the intent, and initView fills
 * the editor, styles the header and binds the cancel and submit actions. Submit locks the right
 * header view and refuses blank text with a toast. Otherwise it calls commitQuestion, whose reply
 * reaches handleFeedback and whose error unlocks submit again. On success the new text is posted
 * on the EventBus and the screen closes, while one lazily built Toast per instance is reused for
 * messages.
 */
package com.nd.hy.android.elearning.view.qa;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.qa.EleQACommitFeedback;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import rx.Observer;

public class EleQAReviseQuestionActivity extends BaseEleActivity {
    private SimpleHeader mHeader;
    private EditText mEditText;
    private TextView mTvContentLength;
    private int mQuestionId;
    private String mQuestionDescription;
    /**
     * Only drives the counter: setLengthTip switches to the second hint string once the text
     * passes 100 characters. Nothing in this class cuts longer input or blocks its submission.
     */
    private final int descMaxLength = 100;
    /**
     * Built lazily by showToast with this activity as context and reused afterwards; cancelToast
     * hides it when the user cancels.
     */
    private Toast mToast = null;
    private TextView mSubmitTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_revise_question;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Extras are read before initView, which needs mQuestionDescription for the editor, the
        // cursor and the counter.
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent; the value goes unchanged to reviseQuestion.
        mQuestionId = intent.getIntExtra("question_id", 0);
        // Effectively required: initView calls length() on this value, so a missing extra fails
        // there.
        mQuestionDescription = intent.getStringExtra("question_description");
        initData();
        initView();
    }

    private void initData() {

    }

    private void initView() {
        mHeader = (SimpleHeader) findViewCall(R.id.ele_qa_activity_revise_question_simple_header);
        mEditText = (EditText) findViewCall(R.id.ele_qa_activity_revise_question_edittext);
        mTvContentLength = (TextView) findViewCall(R.id.ele_qa_activity_revise_question_length_tv);
        // Set before the watcher is attached at the end of initView, so this initial text does not
        // pass through it; the counter is filled explicitly instead.
        mEditText.setText(mQuestionDescription);
        mHeader.setPadding(20, 0, 20, 0);
        mHeader.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        mHeader.getCenterView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));
        mHeader.getLeftView().setTextColor(getResources().getColor(R.color.ele_color_2));
        mHeader.getRightView().setTextColor(getResources().getColor(R.color.ele_color_2));
        mHeader.setCenterText(getString(R.string.ele_qa_activity_revise_question_header_title));

        // In right-to-left layouts the cancel action is also bound to the left view, so the submit
        // binding below does not replace it.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())){
            mHeader.bindLeftView(0, getString(R.string.ele_qa_activity_revise_question_cancel_label), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelToast();
                    finish();
                }
            });
        }else {
            mHeader.bindLeftView(0, getString(R.string.ele_qa_activity_revise_question_cancel_label), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelToast();
                    finish();
                }
            });
        }

        // Kept so the click handler and the request callbacks can lock and unlock submitting.
        mSubmitTextView = mHeader.getRightView();
        mHeader.bindRightView(0, getString(R.string.ele_qa_activity_revise_question_commit_label), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Locked first so another tap cannot start a second request while one is pending.
                // Every path that keeps the screen open unlocks it again: blank input, a request
                // error or a not-succeeded reply.
                mSubmitTextView.setClickable(false);
                // Stored in the field so handleFeedback can post exactly the submitted text after
                // success.
                mQuestionDescription = mEditText.getText().toString();
                // Whitespace-only text such as three spaces trims to an empty string and is
                // refused like empty text.
                if (mQuestionDescription.isEmpty() || mQuestionDescription.trim().isEmpty()) {
                    mSubmitTextView.setClickable(true);
                    showToast(getString(R.string.ele_qa_activity_ask_question_enter_description_before_commit_toast));
                }else {
                    commitQuestion(mQuestionId, mQuestionDescription);
                }
            }
        });

        //EditText获取焦点滑动到到最后
        mEditText.requestFocus();
        mEditText.setSelection(mQuestionDescription.length());

        mEditText.addTextChangedListener(mTextChangedWatcher);
        // Needed once for the initial text, because the watcher only reports edits made after it
        // was added.
        setLengthTip(mQuestionDescription);
    }

    /**
     * Only afterTextChanged does work: each edit recomputes the counter from the whole current
     * text.
     */
    private TextWatcher mTextChangedWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setLengthTip(s.toString());
        }
    };

    /**
     * Formats one of two hint strings with the current length and the limit, then parses the
     * result as HTML. For example, 120 characters with limit 100 uses the second string and 80
     * characters uses the first.
     */
    private void setLengthTip(String editText) {
        if (editText.length() <= descMaxLength) {
            mTvContentLength.setText(Html.fromHtml(String.format(getResources().getString(R.string.ele_qa_edit_length_hint_1), editText.length(), descMaxLength)));
        } else {
            mTvContentLength.setText(Html.fromHtml(String.format(getResources().getString(R.string.ele_qa_edit_length_hint_2), editText.length(), descMaxLength)));
        }
    }

    /**
     * Sends the project id, question id, new text and the flag false. Each onNext goes to
     * handleFeedback, an error unlocks submit and shows the failure toast, and completion needs no
     * work.
     */
    private void commitQuestion(int questionId, String questionDescription) {
        final String projectId = ElearningDataModule.PLATFORM.getProjectId();
        bind(getDataLayer().getQAService().reviseQuestion(projectId, questionId, questionDescription, false))
                .subscribe(new Observer<EleQACommitFeedback>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mSubmitTextView.setClickable(true);
                        showToast(getString(R.string.ele_qa_activity_revise_question_failed_toast));
                    }

                    @Override
                    public void onNext(EleQACommitFeedback eleQACommitFeedback) {
                        handleFeedback(eleQACommitFeedback);
                    }
                });
    }

    private void handleFeedback(EleQACommitFeedback eleQACommitFeedback) {
        // On a failure reply the submit view is made clickable again, so a retry is possible from
        // this screen.
        if (eleQACommitFeedback.getIsPostSucceeded()) {
            // Goes through ToastUtil rather than mToast, so cancelToast has no effect on this
            // message.
            ToastUtil.toast(R.string.ele_qa_activity_revise_question_succeeded_toast);
            sendReviseQuestionDescriptionSucceededEvent(mQuestionDescription);
            finish();
        } else {
            mSubmitTextView.setClickable(true);
            showToast(getString(R.string.ele_qa_activity_revise_question_failed_toast));
        }
    }

    /**
     * Subscribers keyed on this string receive the revised description. The reply editor posts no
     * such event.
     */
    private void sendReviseQuestionDescriptionSucceededEvent(String questionDescription) {
        EventBus.postEventSticky("event_qa_revise_question_description_succeed", questionDescription);
    }


    /**
     * The first call builds a short, centered Toast. Later calls reuse it, only swapping text and
     * duration, so a new message replaces the old one instead of queueing behind it.
     */
    private void showToast(String content) {
        if (mToast == null) {
            mToast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(content);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Called only from the cancel action before finish, so a pending message does not linger after
     * leaving.
     */
    private void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
