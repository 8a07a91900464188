/*
 * Full-screen page for asking a question about one target. start packs the target id and a refresh
 * flag into the intent, which the @Restore fields receive; afterCreate then finds views, binds
 * listeners and initialises them in that order, since the listeners and texts need the views.
 * Tapping send swaps the button for a progress bar, judgeInput validates the text, and doSubmit
 * builds the request and sends it through the QA service. On success the page shows a message and
 * closes, posting a sticky event only when the refresh flag is set; on failure the send button
 * returns.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.skin.ISkinDelegate;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.config.IConfig;
import com.nd.hy.android.sdp.qa.view.base.BaseActivity;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.utils.FastClickUtils;
import com.nd.hy.android.sdp.qa.view.utils.UCManagerUtil;

import rx.functions.Action1;

/**
 * 添加问答内容页面
 */
public class CreateQuestionActivity extends BaseActivity implements View.OnClickListener, ISkinDelegate {

    /**
     * Limit used both for the remaining-character counter and for rejecting input in judgeInput.
     */
    private static final int MAX_LENGTH = 500;

    @Restore("target_id")
    private String targetId;

    /**
     * When false, a successful submit closes the page without posting submit_question_success.
     */
    @Restore("is_need_refresh")
    private boolean isNeedRefresh;

    private EditText mEtContent;
    private TextView mTvLengthTips;
    private TextView tvCenter;
    private TextView mTvCancel;
    private TextView mTvSend;
    private ProgressBar mPbSending;

    /**
     * 启动Activity
     */
    public static void start(Context context, String targetId, boolean isNeedRefresh) {
        Bundle bundle = new Bundle();
        bundle.putString("target_id", targetId);
        bundle.putBoolean("is_need_refresh", isNeedRefresh);
        //Intent必须要有处理它的task
        Intent intent = new Intent(context, CreateQuestionActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_create_question;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        findViews();
        bindListener();
        initView();
    }

    private void findViews() {
        mEtContent = (EditText) findViewById(R.id.et_content);
        mTvLengthTips = (TextView) findViewById(R.id.tv_reply_count);
        tvCenter = (TextView) findViewById(R.id.ele_qa_tv_center);
        mTvCancel = (TextView) findViewById(R.id.ele_qa_tv_cancel);
        mTvSend = (TextView) findViewById(R.id.ele_qa_tv_send);
        mPbSending = (ProgressBar) findViewById(R.id.ele_qa_pb_sending);
    }

    /**
     * Needs findViews to have run first, otherwise the listener targets are null.
     */
    protected void bindListener() {
        mTvSend.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mEtContent.addTextChangedListener(mTextWatcher);
    }

    protected void initView() {
        tvCenter.setText(getString(R.string.ele_qa_my_question));
        mEtContent.setHint(getString(R.string.ele_qa_ask_question_hint));
        // The counter shows characters left, so an empty editor starts at 500.
        mTvLengthTips.setText(String.valueOf(MAX_LENGTH));

        // Focus and the soft keyboard are requested 300 ms later rather than during creation; the
        // isFinishing check skips this if the page is already closing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                mEtContent.setFocusable(true);
                mEtContent.setFocusableInTouchMode(true);
                mEtContent.requestFocus();

                InputMethodManager inputManager = (InputMethodManager) mEtContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtContent, 0);
            }
        }, 300);
    }

    /**
     * Turns the counter to color16 once the text exceeds the limit and shows the remainder, which
     * goes negative: 520 characters display -20.
     */
    private void updateLengthTips(String content) {
        if (content.length() <= MAX_LENGTH) {
            mTvLengthTips.setTextColor(AppContextUtil.getColor(R.color.color4));
        } else {
            mTvLengthTips.setTextColor(AppContextUtil.getColor(R.color.color16));
        }

        mTvLengthTips.setText(String.valueOf(MAX_LENGTH - content.length()));
    }

    @Override
    public void onClick(View view) {
        // Taps that FastClickUtils reports as a fast double click are dropped before any view id
        // is checked.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.ele_qa_tv_cancel) {
            this.finish();
        } else if (id == R.id.ele_qa_tv_send) {
            // The progress bar replaces the send button before validation, so every failure path
            // below must swap them back.
            mPbSending.setVisibility(View.VISIBLE);
            mTvSend.setVisibility(View.GONE);

            judgeInput();
        }
    }

    private void judgeInput() {
        String content = mEtContent.getText().toString();
        // Whitespace-only text counts as empty, but the length check uses the untrimmed text, so
        // 500 characters pass and 501 fail even when some are spaces.
        if (content.trim().length() == 0) {
            showMessage(getResources().getString(R.string.ele_qa_content_cannot_be_empty));
            mPbSending.setVisibility(View.GONE);
            mTvSend.setVisibility(View.VISIBLE);
        } else if (content.length() > MAX_LENGTH) {
            showMessage(getResources().getString(R.string.ele_qa_content_too_long));
            mPbSending.setVisibility(View.GONE);
            mTvSend.setVisibility(View.VISIBLE);
        } else {
            doSubmit(content);
        }
    }

    //提交问答内容
    private void doSubmit(String content) {
        CreateQuestionVo createQuestionVo = buildQuestionVo(content);

        bind(getDataLayer().getQaService().createQuestion(createQuestionVo)).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onDismiss(false);
                if (isNeedRefresh) {
                    // Sticky posting keeps the event available to subscribers that register after
                    // this page finishes.
                    EventBus.postEventSticky("submit_question_success");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mPbSending.setVisibility(View.GONE);
                mTvSend.setVisibility(View.VISIBLE);
                showMessage(throwable.getMessage());
            }
        });
    }

    private CreateQuestionVo buildQuestionVo(String content) {
        CreateQuestionVo createQuestionVo = new CreateQuestionVo();
        // Long.valueOf throws NumberFormatException if the user id is not a decimal number.
        createQuestionVo.setUserID(Long.valueOf(UCManagerUtil.getUserId()));
        createQuestionVo.setTargetId(targetId);
        createQuestionVo.setContent(content);

        //自定义字段
        String customId = null;
        String customType = null;
        // Without a config both custom fields are sent as null.
        IConfig config = EleQaConfig.getInstance().getConfig();
        if (config != null) {
            customId = config.getCustomId();
            customType = config.getCustomType();
        }
        createQuestionVo.setCustomId(customId);
        createQuestionVo.setCustomType(customType);

        return createQuestionVo;
    }

    /**
     * isCancel true skips the success message; either way the page finishes 300 ms later unless it
     * is already finishing.
     */
    private void onDismiss(boolean isCancel) {
        if (!isCancel) {
            showMessage(getString(R.string.ele_qa_submit_success));
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                finish();
            }
        }, 300);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Reads the editor rather than the Editable argument; both hold the same text here.
            updateLengthTips(mEtContent.getText().toString());
            //设置光标的位置
            int selection = mEtContent.getSelectionEnd();
            // A negative selection end means there is no cursor, so the cursor is placed at the
            // end of the text.
            mEtContent.setSelection(selection < 0 ? editable.length() : selection);
        }
    };

}
