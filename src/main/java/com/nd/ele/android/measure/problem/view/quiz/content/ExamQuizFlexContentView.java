/*
 * Shows a quiz's type label and media content in a scroll area that toggles between a collapsed
 * height and an expanded height of at most half the screen. After inflation, a one-shot
 * global-layout listener on the content frame measures the content and calls updateRootViewHeight.
 * That method computes both heights and calls handleUpDownClick. Each call to handleUpDownClick
 * resizes the ScrollView and posts EVENT_DOWN or EVENT_UP, carrying the quiz position and
 * KEY_HEIGHT, to the context's NotifyListener. The toggle state lives in the selected flag of the
 * up/down icon: selected means the next call expands.
 */
package com.nd.ele.android.measure.problem.view.quiz.content;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.view.helper.QuizViewHelper;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.ele.exam.media.view.VideoContentView;
import com.nd.hy.android.ele.exam.media.view.VideoViewConfig;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;

/**
 * ExamQuizFlexContentView
 * <p>
 * 弹性的试题内容描述vIEW
 */
public class ExamQuizFlexContentView implements QuizView {

    private static final int ANIM_LENGTH = 400;

    /**
     * Event names posted by handleUpDownClick; receivers read the target height from the bundle
     * under KEY_HEIGHT.
     */
    public static final String EVENT_DOWN = "EVENT_DOWN";
    public static final String EVENT_UP = "EVENT_UP";
    public static final String KEY_HEIGHT = "KEY_HEIGHT";

    public View mRootView;
    public FrameLayout mFlContent;
    public TextView mTvType;
    public ImageView mIvUpDown;
    public ScrollView mSvContent;
    public Context mContext;

    public String mGroupContent;
    public int mQuizPosition;
    public NotifyListener mNotifyListener;

    /**
     * mDownViewHeight is the expanded content height, capped at half the screen minus the icon
     * height; mUpViewHeight is the fixed 44dp collapsed height.
     */
    public int mDownViewHeight;
    public int mUpViewHeight;

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hyee_view_quiz_flex_content;
    }

    @Override
    public View onCreateView(Context context, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition, int groupQuizPosition) {

        // Uses the single-index lookup, so only top-level quizzes are shown here and
        // groupQuizPosition is ignored.
        Quiz quiz = problemContext.getQuiz(quizPosition);
        if (quiz == null) {
            return null;
        }
        mContext = context;
        mQuizPosition = quizPosition;
        mRootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        mGroupContent = quiz.getContent();
        mTvType = (TextView) mRootView.findViewById(R.id.tv_quiz_type);
        mFlContent = (FrameLayout) mRootView.findViewById(R.id.fl_quiz_content);
        mSvContent = (ScrollView) mRootView.findViewById(R.id.sv_content);
        mIvUpDown = (ImageView) mRootView.findViewById(R.id.iv_up_down);
        String typeName = QuizViewHelper.getQuizTypeName(context, quiz.getQuizType());
        mTvType.setText(typeName);
        // The listener is registered before the content view is added, so the layout pass that
        // includes the content triggers the measurement.
        observerRootViewHeight();
        String quizTypeSpace = QuizViewHelper.getQuizTypeSpace(context, typeName);
        // Content is built only for a FragmentActivity context; any other context leaves the frame
        // empty. The same layout listener instance is also handed to the content view's config.
        if (context instanceof FragmentActivity) {
            View contentView = VideoContentView.create(new VideoViewConfig.Builder()
                    .setFragmentActivity((FragmentActivity) context)
                    .setContent(quiz.getContent())
                    .setQuizTypeSpace(quizTypeSpace)
                    .setScore(QuizViewHelper.getQuizStandardScore(context, quiz))
                    .setListener(mOnGlobalLayoutListener)
                    .build());
            mFlContent.addView(contentView);
        }
        // Without a NotifyListener, the ScrollView is still resized but no height events are
        // posted.
        if (context instanceof NotifyListener) {
            mNotifyListener = (NotifyListener) context;
        }
        return mRootView;
    }

    /**
     * 根据内容高度设置父布局的高度
     */
    public void observerRootViewHeight() {
        ViewTreeObserver vto2 = mFlContent.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    public ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The listener removes itself first so the height is computed once per registration
            // rather than on every later layout pass.
            mFlContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            updateRootViewHeight(mFlContent.getHeight(), mContext);
            Ln.d("Height:%d, mQuizPosition:%d", mFlContent.getHeight(), mQuizPosition);
        }
    };

    public void updateRootViewHeight(final int height, final Context context) {

        // Example: with a half-screen height of 900px and an icon height of 84px, the cap is
        // 816px. Content of 500px gives an expanded height of 500, while content of 1200px gives
        // 816.
        mDownViewHeight = QuizViewHelper.getHalfScreenHeight(context) - getUpViewHeight();
        if (height <= mDownViewHeight) {
            mDownViewHeight = height;
        }
        mUpViewHeight = getUpViewHeight(context);
        // Starting as selected makes the first handleUpDownClick expand and post EVENT_DOWN.
        mIvUpDown.setSelected(true);
        // Content no taller than 44dp gets no icon and no click listener, so it is set once with
        // the smaller 10dp margin and never toggles.
        if (height <= mContext.getResources().getDimensionPixelSize(R.dimen.hyee_dim_44)) {
            mIvUpDown.setImageDrawable(null);
            handleUpDownClick(context, mQuizPosition, false);
        } else {
            handleUpDownClick(context, mQuizPosition, true);
            mIvUpDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleUpDownClick(context, mQuizPosition, true);
                }
            });
        }

    }

    public int getUpViewHeight() {
        // Before the icon has been laid out its height is 0, so 28dp is used instead.
        int tvHeight = mIvUpDown.getHeight();
        if (tvHeight <= 0) {
            tvHeight = ResourceUtils.dpToPx(mContext, 28);
        }
        return tvHeight;
    }

    /**
     * This overload ignores the icon and returns a fixed 44dp; it is protected so subclasses can
     * change the collapsed height.
     */
    protected int getUpViewHeight(Context context) {
        return ResourceUtils.dpToPx(context, 44);
    }

    public void setRootViewSize(final int height) {
        ViewGroup.LayoutParams layoutParams = mSvContent.getLayoutParams();
        layoutParams.height = height;
        mSvContent.setLayoutParams(layoutParams);
        // Scrolling back to the top keeps a collapsed view from staying scrolled into the middle
        // of the content.
        mSvContent.scrollTo(0, 0);
    }

    protected void handleUpDownClick(Context context, int quizPosition, boolean isFelxiable) {
        // A 17dp base is added to the chosen height. The ScrollView gets receiveHeight, while the
        // event reports receiveHeight plus the margin. Example: expanded height 500px, 17dp =
        // 51px, icon margin 84px; the ScrollView becomes 551px and KEY_HEIGHT is 635.
        int receiveHeight = ResourceUtils.dpToPx(context, 17);
        Arguments arguments = Arguments.create();
        arguments.putInt("problem.core.QUIZ_POSITION", quizPosition);
        int margin;
        if (isFelxiable) {
            margin = getUpViewHeight();
        } else {
            margin = ResourceUtils.dpToPx(context, 10);
        }
        if (mIvUpDown.isSelected()) {
            receiveHeight += mDownViewHeight;
            arguments.putInt(KEY_HEIGHT, receiveHeight + margin);
            if (mNotifyListener != null) {
                mNotifyListener.postEvent(FlowEvent.create(EVENT_DOWN, arguments.get()));
            }
        } else {
            receiveHeight += mUpViewHeight;
            arguments.putInt(KEY_HEIGHT, receiveHeight + margin);
            if (mNotifyListener != null) {
                mNotifyListener.postEvent(FlowEvent.create(EVENT_UP, arguments.get()));
            }
        }
        // The flag flips after posting, so successive clicks alternate between expanding and
        // collapsing.
        mIvUpDown.setSelected(!mIvUpDown.isSelected());
        setRootViewSize(receiveHeight);
    }

}
