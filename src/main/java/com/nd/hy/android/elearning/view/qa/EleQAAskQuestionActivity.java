/*
 * A screen where the user writes a question for the chapter given in the launching intent and
 * posts it to the Q&A service. afterCreate reads the chapter id and then sets up the header,
 * editor and length hint, and every text change refreshes the hint through the watcher. Submitting
 * disables the header's right view and rejects blank text. It then looks up the user's
 * last-learned course to fill in course and target, and posts through the data layer. The observer
 * closes the screen on success; every failure path makes submit clickable again and shows a
 * message through one reused toast.
 */
package com.nd.hy.android.elearning.view.qa;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.course.EleLastLearnCourseMessage;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostQuestionFeedback;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UserLastLearnUtil;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import rx.Observer;

public class EleQAAskQuestionActivity extends BaseEleActivity {

    /**
     * Chapter id taken from the "chapter_id" intent extra, 0 when the extra is absent; it is sent
     * with every post.
     */
    private int mBelongedChapterId;

    private SimpleHeader mHeader;

    private EditText mEditText;

    /**
     * 输入字数提示
     */
    private TextView mTvContentLength;

    /**
     * 可供发表的最长字数
     */
    private final int descMaxLength = 100;

    /**
     * The header's right view acting as the submit button; its clickable flag stops a second post
     * while one is pending.
     */
    private TextView mSubmitTextView;

    private String mQuestionDescription;

   /**
    * One toast shared by all messages, so a new message replaces the text of the old one instead
    * of stacking a second toast; null until first shown.
    */
   private Toast mToast = null;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_ask_question;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        initData();
        initView();
    }

    private void initData() {
        // A missing extra is not rejected here; the post goes out with chapter 0.
        mBelongedChapterId = getIntent().getIntExtra("chapter_id", 0);
    }

    @TargetApi(17)
    private void initView() {
        // bind view
        mHeader = (SimpleHeader) findViewCall(R.id.ele_qa_activity_ask_question_simple_header);
        mEditText = (EditText) findViewCall(R.id.ele_qa_activity_ask_question_edittext);
        mTvContentLength = (TextView) findViewCall(R.id.ele_qa_activity_ask_question_length_tv);

        mHeader.setPadding(20, 0, 20, 0);
        mHeader.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        mHeader.getCenterView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));
        mHeader.getLeftView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_editer_color));
        mHeader.getRightView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_editer_color));

        mHeader.setCenterText(getString(R.string.ele_qa_activity_ask_question_header_title));

        // The cancel action goes on the left in right-to-left layouts too, since the submit
        // binding below takes the right slot in both cases.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            mHeader.bindLeftView(0, getString(R.string.ele_qa_activity_ask_question_cancel_label), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					cancelToast();
                    finish();
                }
            });
        }
        else {
            mHeader.bindLeftView(0, getString(R.string.ele_qa_activity_ask_question_cancel_label), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					cancelToast();
                    finish();
                }
            });
        }
        
        // Reads whatever text the layout puts in the editor (empty when none), so the cursor lands
        // at its end and the hint shows the starting count before any edit.
        mQuestionDescription = mEditText.getText().toString();
        mEditText.requestFocus();
        mEditText.setSelection(mQuestionDescription.length());
		mEditText.addTextChangedListener(mTextChangedWatcher);
        setLengthTip(mQuestionDescription);

        // The same view is used later by the click handler and by the observer to toggle whether
        // submit can be tapped.
        mSubmitTextView = mHeader.getRightView();
        mHeader.bindRightView(0, getString(R.string.ele_qa_activity_ask_question_commit_label), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so repeated taps cannot post twice; every path that does not
                // finish the activity sets it clickable again.
                mSubmitTextView.setClickable(false);

                mQuestionDescription = mEditText.getText().toString();
                // 输入框一定要有有效内容，否则 Toast 提示
                if (!mQuestionDescription.isEmpty() && !mQuestionDescription.trim().isEmpty()) {
                    commitQuestionDescription(mQuestionDescription);
                }
                else {
                    mSubmitTextView.setClickable(true);
                    showToast(getString(R.string.ele_qa_activity_ask_question_enter_description_before_commit_toast));
                }
            }
        });

        // Text direction is forced only for right-to-left layouts; setTextDirection needs API 17,
        // hence the TargetApi annotation on this method.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(this)) {
            mEditText.setGravity(Gravity.RIGHT | Gravity.TOP);
            mEditText.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
        else {
            mEditText.setGravity(Gravity.LEFT | Gravity.TOP);
        }
    }

    /**
     * When a view has focus, a touch that reaches the activity asks the input method to show the
     * keyboard for it and returns whether that request was accepted, instead of passing the event
     * on; with no focus the default handling applies.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag;
        if(this.getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
            flag = mInputMethodManager.showSoftInput(this.getCurrentFocus(), 0);
        } else {
            flag = super.onTouchEvent(event);
        }
        return flag;
    }

    /**
     * Picks between two format strings depending on whether the length is within the 100-character
     * limit; both receive (current length, 100) and are parsed as HTML. For example, 120
     * characters uses hint_2 with 120 and 100. The hint only reports the count; nothing here cuts
     * the text.
     */
    private void setLengthTip(String content) {
        if (content.length() <= descMaxLength) {
            mTvContentLength.setText(Html.fromHtml(String.format(getResources().getString(R.string.ele_qa_edit_length_hint_1), content.length(), descMaxLength)));
        } else {
            mTvContentLength.setText(Html.fromHtml(String.format(getResources().getString(R.string.ele_qa_edit_length_hint_2), content.length(), descMaxLength)));
        }
    }

	/**
	 * Only afterTextChanged acts. It recomputes from the whole editable each time, so pastes and
	 * deletions update the hint as well as typing.
	 */
	private TextWatcher mTextChangedWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            setLengthTip(editable.toString());
        }
    };

    /**
     * If no last-learned course is stored, nothing is posted, the failure message is shown and the
     * submit view is made clickable again.
     */
    private void commitQuestionDescription(String mQuestionDescription) {
        // The client type comes from the platform project id, and the user id selects which stored
        // last-learned course supplies the course and target.
        final String clientType = ElearningDataModule.PLATFORM.getProjectId();
        final String userId = BaseEleDataManager.getUserId();
        EleLastLearnCourseMessage lastLearnCourseMessage = UserLastLearnUtil.queryEleLastLearnCourseMessage(userId);
        if (lastLearnCourseMessage != null) {
            final String courseId = lastLearnCourseMessage.getCourseId();
            final String targetType = lastLearnCourseMessage.getTargetType();
            final String targetId;
            // A target type of "other" sends target id "0"; any other type sends the stored target
            // id.
            if (targetType.equals("other")) {
                targetId = "0";
            } else {
                targetId = lastLearnCourseMessage.getTargetId();
            }

            // The result arrives in mObserver, which decides between closing the screen and
            // allowing another attempt.
            bind(getDataLayer().getQAService().postQuestion(clientType, targetId, courseId, mBelongedChapterId, mQuestionDescription, targetType)).subscribe(mObserver);
        }
        else {
            mSubmitTextView.setClickable(true);
            showToast(getString(R.string.ele_qa_activity_ask_question_failed_toast));
        }
    }

    /**
     * onCompleted does nothing; the outcome is settled in onNext or onError.
     */
    private Observer<EleQAPostQuestionFeedback> mObserver = new Observer<EleQAPostQuestionFeedback>() {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            mSubmitTextView.setClickable(true);
            showToast(getString(R.string.ele_qa_activity_ask_question_failed_toast));
        }

        @Override
        public void onNext(EleQAPostQuestionFeedback eleQAPostQuestionFeedback) {
            handleFeedback(eleQAPostQuestionFeedback);
        }

        // A reply that reports failure shows the error toast and re-enables the submit view, as
        // a failed call (onError) does.
        public void handleFeedback(EleQAPostQuestionFeedback feedback) {
            if (feedback.getIsPostSucceeded()) {
                ToastUtil.toast(R.string.ele_qa_activity_ask_question_succeeded_toast);
                // On success the screen closes, so the submit view is left disabled.
                finish();
            }
            else {
                mSubmitTextView.setClickable(true);
                showToast(getString(R.string.ele_qa_activity_ask_question_failed_toast));
            }
        }
    };

    /**
     * The first call creates a short, centered toast. Later calls reuse it, swapping the text and
     * resetting the duration, so quick successive messages replace one another.
     */
    private void showToast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Does nothing until a toast has been created; called before finishing from the cancel action
     * so a message still showing goes with the screen.
     */
    private void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
