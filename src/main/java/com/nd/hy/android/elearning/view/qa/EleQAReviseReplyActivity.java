/*
 * Lets the user edit the text of one reply and submit it to the Q&A service. afterCreate takes the
 * list position, reply id and current text from the intent, and initView fills the editor, styles
 * the header and binds the cancel and submit actions. Submitting works as in the question editor:
 * the right header view is locked, blank text is refused, and commitReply sends the text.
 * handleFeedback then closes the screen on success or unlocks submit on failure. Unlike the
 * question editor, success only shows a toast and posts no event, and the counter's limit is 2000
 * characters.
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

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.qa.EleQACommitFeedback;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import rx.Observer;

public class EleQAReviseReplyActivity extends BaseEleActivity {
    private SimpleHeader mHeader;
    private EditText mEditText;
    private TextView mTvContentLength;
    private int mReplyId;
    private String mReplyDescription;
    private int mReplyListPosition;
    /**
     * Only picks the counter hint: above 2000 characters setLengthTip uses the second string.
     * Nothing in this class cuts the input.
     */
    private final int descMaxLength = 2000;
    /**
     * The static field keeps the Toast, made with the application context, alive across
     * instances of this activity.
     */
    private static Toast mToast = null;
    private TextView mSubmitTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_revise_reply;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.getExtras();
        mReplyListPosition = intent.getIntExtra("reply_list_position", 0);
        // The id arrives as a string and is parsed to int. A null or non-numeric value makes the
        // Integer constructor throw, so the extra must hold a decimal integer such as "42".
        String replyId = intent.getStringExtra("reply_id");
        mReplyId = new Integer(replyId);
        // Effectively required: initView calls length() on it for the cursor and the counter.
        mReplyDescription = intent.getStringExtra("reply_description");
        initData();
        initView();
    }

    private void initData() {

    }

    private void initView() {
        mHeader = (SimpleHeader) findViewCall(R.id.ele_qa_activity_revise_reply_simple_header);
        mEditText = (EditText) findViewCall(R.id.ele_qa_activity_revise_reply_edittext);
        mTvContentLength = (TextView) findViewCall(R.id.ele_qa_activity_revise_reply_length_tv);
        // Set before the watcher is attached, so the counter for this text is filled explicitly a
        // few steps later.
        mEditText.setText(mReplyDescription);
        mHeader.setPadding(20, 0, 20, 0);
        mHeader.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        mHeader.getCenterView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));
        mHeader.getLeftView().setTextColor(getResources().getColor(R.color.ele_color_2));
        mHeader.getRightView().setTextColor(getResources().getColor(R.color.ele_color_2));
        mHeader.setCenterText(getString(R.string.ele_qa_activity_revise_reply_header_title));

        // In right-to-left layouts the cancel action also goes to the left view, so the submit
        // binding below does not replace it.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())){
            mHeader.bindLeftView(0, getString(R.string.ele_qa_activity_revise_reply_cancel_label), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelToast();
                    finish();
                }
            });
        }else {
            mHeader.bindLeftView(0, getString(R.string.ele_qa_activity_revise_reply_cancel_label), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelToast();
                    finish();
                }
            });
        }



        //EditText获取焦点滑动到到最后
        mEditText.requestFocus();
        mEditText.setSelection(mReplyDescription.length());

        mEditText.addTextChangedListener(mTextChangedWatcher);
        // Needed once because the watcher only reports edits made after it was added.
        setLengthTip(mReplyDescription);
        // Kept so the click handler and the request callbacks can toggle whether submitting is
        // possible.
        mSubmitTextView = mHeader.getRightView();
        mHeader.bindRightView(0, getString(R.string.ele_qa_activity_revise_reply_commit_label), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabled against double submits; re-enabled on empty input, on a request
                // error or on a not-succeeded answer.
                mSubmitTextView.setClickable(false);
                // Stored in the field; commitReply reads the text to send from mReplyDescription.
                mReplyDescription = mEditText.getText().toString();
                // Whitespace-only input, for example a single tab, trims to empty and is refused
                // with a toast.
                if (mReplyDescription.isEmpty() || mReplyDescription.trim().isEmpty()) {
                    mSubmitTextView.setClickable(true);
                    showToast(getString(R.string.ele_qa_activity_reply_question_enter_description_before_commit_toast));
                }else {
                    commitReply(mReplyDescription);
                }
            }
        });
    }

    /**
     * Only afterTextChanged does work, updating the counter from the full text after every edit.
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
     * Formats one of two hint strings with the current length and the 2000 limit and parses the
     * result as HTML. With 2500 characters the second string is shown, with 1500 the first.
     */
    private void setLengthTip(String editText) {
        if (editText.length() <= descMaxLength) {
            mTvContentLength.setText(Html.fromHtml(String.format(getResources().getString(R.string.ele_qa_edit_length_hint_1), editText.length(), descMaxLength)));
        } else {
            mTvContentLength.setText(Html.fromHtml(String.format(getResources().getString(R.string.ele_qa_edit_length_hint_2), editText.length(), descMaxLength)));
        }
    }

    /**
     * Sends the project id, mReplyId, mReplyDescription and the flag true, where the question
     * editor passes false. onNext goes to handleFeedback, and onError unlocks submit and shows the
     * failure toast.
     */
    private void commitReply(String reply) {
        final String projectId = ElearningDataModule.PLATFORM.getProjectId();
        bind(getDataLayer().getQAService().reviseReply(projectId, mReplyId, mReplyDescription, true))
                .subscribe(new Observer<EleQACommitFeedback>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mSubmitTextView.setClickable(true);
                        showToast(getString(R.string.ele_qa_activity_revise_reply_failed_toast));
                    }

                    @Override
                    public void onNext(EleQACommitFeedback eleQACommitFeedback) {
                        handleFeedback(eleQACommitFeedback);
                    }
                });
    }

    private void handleFeedback(EleQACommitFeedback eleQACommitFeedback) {
        if (eleQACommitFeedback.getIsPostSucceeded()) {
            // Reported through the shared mToast, then the screen closes without posting any
            // event.
            showToast(getString(R.string.ele_qa_activity_revise_reply_succeeded_toast));
            finish();
        } else {
            mSubmitTextView.setClickable(true);
            showToast(getString(R.string.ele_qa_activity_revise_reply_failed_toast));
        }
    }


    /**
     * Builds the shared, centered Toast on first use. Later calls only replace its text and
     * duration, so a new message supersedes one still on screen.
     */
    private void showToast(String content) {
        if (mToast == null) {
            mToast = Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(content);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Because the field is static, this also hides a message that an earlier instance left
     * showing.
     */
    private void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
