/*
 * Lets the user write and post a reply to the question whose id arrives in the question_id extra.
 * initView builds a header with cancel on the left and commit on the right, and a text watcher
 * that keeps the length hint current. Commit rejects blank text, disables itself and posts the
 * text through the QA service. mObserver then closes the screen on success, or re-enables commit
 * and shows a toast on failure.
 */
package com.nd.hy.android.elearning.view.qa;

import android.annotation.TargetApi;
import android.os.Build;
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
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.course.EleLastLearnCourseMessage;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostReplyFeedback;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UserLastLearnUtil;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import rx.Observer;

@SuppressWarnings("All")
public class EleQAReplyQuestionActivity extends BaseEleActivity {


    private TextView mTvContentLength;
    private EditText mEditText;
    private SimpleHeader mHeader;
    private TextView mSubmitTextView;
    /**
     * Only chooses which length hint setLengthTip shows; the shown code does not stop a longer
     * reply from being committed.
     */
    private final int descMaxLength = 2000;
    /**
     * Defaults to 0 when the caller passes no question_id extra.
     */
    private int questionId;

    /**
     * One Toast is reused, so a new message replaces the one on screen instead of queueing behind
     * it.
     */
    private Toast mToast = null;
    private String mDescription;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_reply_question;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        questionId = getIntent().getIntExtra("question_id", 0);
        initData();
        initView();
    }


    private void initData(){

    }

    /**
     * The annotation covers setTextDirection, which needs API level 17.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initView(){
        mHeader = findViewCall(R.id.ele_qa_activity_reply_question_simple_header);
        mEditText = findViewCall(R.id.ele_qa_activity_reply_question_edittext);
        mTvContentLength = findViewCall(R.id.ele_qa_activity_reply_question_length_tv);

        // Padding values are raw pixels, not density-scaled.
        mHeader.setPadding(20,0,20,0);

        mHeader.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        mHeader.getCenterView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));
        mHeader.getLeftView().setTextColor(getResources().getColor(R.color.ele_color_2));
        mHeader.getRightView().setTextColor(getResources().getColor(R.color.ele_color_2));
        mHeader.setCenterText(getString(R.string.ele_qa_activity_reply_question_header_title));

        // In right-to-left layouts, cancel is also bound to the left view, since the right view holds commit.
        if(LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            mHeader.bindLeftView(0, getString(R.string.ele_qa_activity_reply_question_cancel_label), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelToast();
                    EleQAReplyQuestionActivity.this.finish();
                }
            });
        }else {
            mHeader.bindLeftView(0, getString(R.string.ele_qa_activity_reply_question_cancel_label), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelToast();
                    EleQAReplyQuestionActivity.this.finish();
                }
            });
        }

        // The field's starting text is read so the caret can go to its end and the length hint is
        // right before any typing.
        mDescription = mEditText.getText().toString();
        mEditText.requestFocus();
        mEditText.setSelection(mDescription.length());
        mEditText.addTextChangedListener(mTextChangedWatcher);
        setLengthTip(mDescription);
        // Captured before the commit label is bound to the right view. Cancel is bound to the
        // left view in every layout direction, so binding commit does not replace it.
        mSubmitTextView = mHeader.getRightView();
        // Commit disables itself first so a double tap cannot post twice. It is re-enabled on
        // blank input and on any failure, and stays disabled after success because the screen
        // closes.
        mHeader.bindRightView(0, getString(R.string.ele_qa_activity_reply_question_commit_label), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSubmitTextView.setClickable(false);
                mDescription = mEditText.getText().toString();
                // The trim check also rejects whitespace-only input.
                if (mDescription.isEmpty() || mDescription.trim().isEmpty()) {
                    mSubmitTextView.setClickable(true);
                    showToast(getString(R.string.ele_qa_activity_reply_question_enter_description_before_commit_toast));
                } else {
                    commitReply(mDescription);
                }
            }
        });
        if (LayoutDirectionUtil.isLayoutDirectionRtl(this)) {
            mEditText.setGravity(Gravity.TOP | Gravity.RIGHT);
            mEditText.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else {
            mEditText.setGravity(Gravity.TOP | Gravity.LEFT);
        }
    }

    private TextWatcher mTextChangedWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            setLengthTip(editable.toString());
        }
    };

    /**
     * Counts UTF-16 chars. Example: 1999 chars uses hint_1 with 1999 and 2000, and 2001 chars
     * switches to hint_2. Both results go through Html.fromHtml, so the string resources may carry
     * markup.
     */
    private void setLengthTip(String txt) {
        int editLength = txt.length();
        if (editLength <= descMaxLength) {
            mTvContentLength.setText(Html.fromHtml(String.format(getResources().getString(R.string.ele_qa_edit_length_hint_1), editLength, descMaxLength)));
        } else {
            mTvContentLength.setText(Html.fromHtml(String.format(getResources().getString(R.string.ele_qa_edit_length_hint_2), editLength, descMaxLength)));
        }
    }

    /**
     * Posts the mDescription field; the commit handler sets it to the same text as the parameter
     * just before calling here.
     */
    private void commitReply(String description){
        String prjId = ElearningDataModule.PLATFORM.getProjectId();
        String userId = BaseEleDataManager.getUserId();
        EleLastLearnCourseMessage lastLeanCourse = UserLastLearnUtil.queryEleLastLearnCourseMessage(userId);
        // With no last-learned course record, the record is skipped and the reply is still posted.
        if (lastLeanCourse != null) {
            lastLeanCourse.getCourseId();
            if (!lastLeanCourse.getTargetType().equals("other")) {
                lastLeanCourse.getTargetId();
            }
        }
        bind(getDataLayer().getQAService().postReply(prjId,this.questionId,mDescription)).subscribe(mObserver);
    }

    /**
     * Success is judged by the feedback flag, not by the lack of an error; a false flag is handled
     * like an error.
     */
    private Observer<EleQAPostReplyFeedback> mObserver = new Observer<EleQAPostReplyFeedback>() {
        @Override
        public void onCompleted() {}

        @Override
        public void onError(Throwable e) {
            mSubmitTextView.setClickable(true);
            showToast(getString(R.string.ele_qa_activity_reply_question_failed_toast));
        }

        @Override
        public void onNext(EleQAPostReplyFeedback data) {
            handlePostReplyResult(data);
        }

        public void handlePostReplyResult(EleQAPostReplyFeedback data) {
            if (data.getIsPostSucceeded()) {
                ToastUtil.toast(R.string.ele_qa_activity_reply_question_succeeded_toast);
                finish();
            } else {
                mSubmitTextView.setClickable(true);
                showToast(getString(R.string.ele_qa_activity_reply_question_failed_toast));
            }
        }
    };


    /**
     * Reused toasts get their duration reset to short along with the new text.
     */
    private void showToast(String message) {
        if (mToast == null) {
            mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(message);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Called before finishing on cancel so a pending toast does not linger over the previous
     * screen.
     */
    private void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }


}
