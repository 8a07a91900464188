/*
 * Lets the user give a course or training a star rating from 1 to 5 plus a text comment, and sends
 * it. initData reads the channel and item id from the intent, and initView wires the header
 * buttons, the rating bar and the text box. Clicking commit disables the button, takes the current
 * text, and has commitTrainingRating fill mRatingRecord and send it to the training or course
 * service based on the channel. mObserver either closes the page on success or re-enables the
 * commit button and shows a toast on failure. Analytics events fire once for the first rating
 * change, the first text edit, and on each cancel or commit click.
 */
package com.nd.hy.android.elearning.view.rating;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingAddRatingRecord;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.elearning.widget.EleCustomRatingBar;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import rx.Observer;

/**
 * 课程/培训评价添加页面
 */
public class EleTrainingRatingAddRatingActivity extends BaseEleActivity {

    public static final String TAG = EleTrainingRatingAddRatingActivity.class.getSimpleName();

    /**
     * mRatingValue starts at this value, so committing without touching the bar sends 5 stars.
     */
    private static final int DEFAULT_RATING_STAR = 5;

    /**
     * Only used to pick the length hint and show the limit; the text itself is not cut to this
     * length here.
     */
    private static final int MAX_DESC_LENGTH = 300;

    private SimpleHeader mHeader;

    // 评分
    private TextView mRatingSummaryTextView;

    private EleCustomRatingBar mRatingBar;

    // 评分值
    private int mRatingValue = DEFAULT_RATING_STAR;

    /**
     * One Toast is reused by showToast so a new message replaces the shown one, and cancelToast
     * can dismiss it when the user cancels.
     */
    private Toast mToast = null;

    /**
     * Snapshot of the text box taken when commit is clicked; commitTrainingRating reads it into
     * the record.
     */
    private String mRatingContent;

    private EditText mEditText;

    private TextView mTvContentLength;

    /**
     * A single record is reused; content and star are overwritten before every send.
     */
    EleTrainingRatingAddRatingRecord mRatingRecord = new EleTrainingRatingAddRatingRecord();

    //后续页面需要参数
    private String itemId;

    /**
     * 1 selects the training service and 3 the course service; -1 when the intent has no
     * "rating_channel" extra.
     */
    private int mChannel;

    /**
     * These two flags make each first-time analytics event fire only once per activity instance.
     */
    private boolean isFirstInput = true;
    private boolean isFirstRatBar = true;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_activity_training_rating_add_rating;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
    }

    private void initData() {
        // 获取评价类型
        mChannel = getIntent().getIntExtra("rating_channel", -1);
        //获取评价课程或培训的id
        itemId = getIntent().getStringExtra("item_id");
    }

    /**
     * setTextDirection, used below for RTL, needs API 17, which this annotation declares for lint.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initView() {

        mHeader = (SimpleHeader) findViewCall(R.id.ele_training_rating_add_rating_activity_simple_header);
        mHeader.setPadding(20, 0, 20, 0);
        mHeader.setBackgroundResource(R.drawable.ele_include_toolbar_bg);

        mHeader.getCenterView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));
        mHeader.getLeftView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_editer_color));
        mHeader.getRightView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_editer_color));
        mHeader.setCenterText(getString(R.string.ele_training_rating_full_list_activity_header_title));
        // In RTL layouts cancel and commit swap sides, so commit is the left view; onError runs
        // the same check to re-enable the matching view.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            mHeader.bindRightView(0, getString(R.string.ele_training_rating_add_rating_cancel_label), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    cancelToast();
                    finish();
                    UmengAnalyticsUtils.eventEvaundo(EleTrainingRatingAddRatingActivity.this);
                }
            });
            mHeader.bindLeftView(0, getString(R.string.ele_training_rating_add_rating_commit_label), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    v.setClickable(false); //Disable the button immediately after click
                    // The comment is read at click time rather than tracked on each edit, so the
                    // latest text is always what gets sent.
                    mRatingContent = mEditText.getText().toString();
                    commitTrainingRating();
                    UmengAnalyticsUtils.eventEvaOk(EleTrainingRatingAddRatingActivity.this);
                }
            });
        } else {
            mHeader.bindLeftView(0, getString(R.string.ele_training_rating_add_rating_cancel_label), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    cancelToast();
                    finish();
                    UmengAnalyticsUtils.eventEvaundo(EleTrainingRatingAddRatingActivity.this);
                }
            });
            // The commit button stays unclickable until onError re-enables it; on success the
            // activity finishes instead.
            mHeader.bindRightView(0, getString(R.string.ele_training_rating_add_rating_commit_label), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    v.setClickable(false); //Disable the button immediately after click
                    mRatingContent = mEditText.getText().toString();
                    commitTrainingRating();
                    UmengAnalyticsUtils.eventEvaOk(EleTrainingRatingAddRatingActivity.this);
                }
            });
        }

        mRatingSummaryTextView = (TextView) findViewCall(R.id.ele_training_rating_add_rating_rating_summary);
        mRatingBar = (EleCustomRatingBar) findViewCall(R.id.ele_training_rating_add_rating_ratingbar);
        mEditText = (EditText) findViewCall(R.id.ele_training_rating_add_rating_edittext);
        mTvContentLength = (TextView) findViewCall(R.id.ele_training_rating_add_rating_length_tv);
        // The watcher keeps the length hint current on every edit; the call below shows the hint
        // for the text the layout starts with.
        mEditText.addTextChangedListener(mTextChangedWatcher);
        mRatingContent = mEditText.getText().toString();

        setLengthTip(mRatingContent);

        addListenerOnRatingBar();

        if (LayoutDirectionUtil.isLayoutDirectionRtl(this)) {
            mEditText.setGravity(Gravity.TOP | Gravity.RIGHT);
            mEditText.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else {
            mEditText.setGravity(Gravity.TOP | Gravity.LEFT);
        }
    }

    private void addListenerOnRatingBar() {

        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            // The float is truncated, so 3.5 becomes 3; anything under 1, such as 0 or 0.5, is
            // raised to 1 and the bar is set back to one star.
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                //RatingBar的值取整数，如果小于1，则mRatingValue=1;否则，取整相应的整数值
                int ratingIntVal = (int) rating;
                if (ratingIntVal < 1) {
                    ratingIntVal = 1;
                    mRatingValue = ratingIntVal;
                    mRatingBar.setRating(1);
                } else {
                    mRatingValue = ratingIntVal;
                }

                // Maps each value 1–5 to its summary string; a value outside that range leaves the
                // previous summary in place.
                if (mRatingValue == 5) {
                    mRatingSummaryTextView.setText(getString(R.string.ele_training_rating_add_rating_great));
                } else if (mRatingValue == 4) {
                    mRatingSummaryTextView.setText(getString(R.string.ele_training_rating_add_rating_very_good));
                } else if (mRatingValue == 3) {
                    mRatingSummaryTextView.setText(getString(R.string.ele_training_rating_add_rating_good));
                } else if (mRatingValue == 2) {
                    mRatingSummaryTextView.setText(getString(R.string.ele_training_rating_add_rating_ok));
                } else if (mRatingValue == 1) {
                    mRatingSummaryTextView.setText(getString(R.string.ele_training_rating_add_rating_no_good));
                }
                if (isFirstRatBar) {
                    isFirstRatBar = false;
                    UmengAnalyticsUtils.eventPublicEvastart(EleTrainingRatingAddRatingActivity.this);
                }
            }
        });
    }

    /**************************************以下处理输入框文字状态变化***************************************/
    private void setLengthTip(String text) {
        String str = null;
        // Up to 300 characters uses the first hint format, above that the second; both get
        // (current length, 300), e.g. 320 characters gives hint_2 with 320 and 300, and the result
        // is parsed as HTML.
        if (text.length() <= MAX_DESC_LENGTH) {
            str = String.format(getResources().getString(R.string.ele_qa_edit_length_hint_1), text.length(), MAX_DESC_LENGTH);
            mTvContentLength.setText(Html.fromHtml(str));
        } else {
            str = String.format(getResources().getString(R.string.ele_qa_edit_length_hint_2), text.length(), MAX_DESC_LENGTH);
            mTvContentLength.setText(Html.fromHtml(str));
        }

    }

    private TextWatcher mTextChangedWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Every change refreshes the hint; only the first one sends the input analytics event.
            setLengthTip(s.toString());
            if (isFirstInput) {
                isFirstInput = false;
                UmengAnalyticsUtils.eventEvaInput(EleTrainingRatingAddRatingActivity.this);
            }
        }
    };

    /**************************************提交课程/培训评价***************************************/
    private void commitTrainingRating() {

        // The record takes the text captured at click time and the star value from the rating bar
        // listener.
        mRatingRecord.setContent(mRatingContent);
        mRatingRecord.setStar(mRatingValue);
        // Channel 1 posts a training rating and 3 a course rating, both keyed by the platform
        // project id and item id; any other channel sends nothing.
        switch (mChannel) {
            case 1:
                bind(getDataLayer().getTrainService().
                        addTrainingRating(ElearningDataModule.PLATFORM.getProjectId(), itemId, mRatingRecord))
                        .subscribe(mObserver);
                break;
            case 3:
                bind(getDataLayer().getCourseService()
                        .addCourseRating(ElearningDataModule.PLATFORM.getProjectId(), itemId, mRatingRecord))
                        .subscribe(mObserver);
                break;
            default:
                break;
        }

    }

    /**
     * Shared by both channels; onNext casts the emitted item to String before handing it to
     * onRatingSucceeded.
     */
    private Observer<String> mObserver = new Observer() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // 重新启用提交按钮（RTL布局下提交按钮在左侧）
            if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
                mHeader.getLeftView().setClickable(true);
            } else {
                mHeader.getRightView().setClickable(true);
            }
            showToast(getString(R.string.ele_training_rating_rating_failed_toast));
        }

        @Override
        public void onNext(Object o) {
            onRatingSucceeded((String) o);
        }

        public void onRatingSucceeded(String result) {
            // The toast is shown before finish so the confirmation still appears as the page
            // closes.
            showToast(getString(R.string.ele_training_rating_rating_succeed_toast));
            finish();
        }
    };

    private void showToast(String msg) {
        // The first call creates a centered toast; later calls only reset text and duration, so
        // the centering from creation carries over.
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    private void cancelToast() {
        // Null until showToast has run once, in which case there is nothing to cancel.
        if (mToast != null) {
            mToast.cancel();
        }
    }

}
