/*
 * Shows a quiz or group sub-quiz with its type label and media content inside a ScrollView capped
 * near half the screen height. A one-shot global-layout listener on the ScrollView measures it
 * once. If the measured height exceeds half the screen, the height is shrunk to half the screen
 * minus 15dp, and the resulting layout height is recorded in mDownHeight. When the context is a
 * NotifyListener, a DramaViewer is registered with it that only reacts to events tagged with this
 * view's quiz position.
 */
package com.nd.ele.android.measure.problem.view.quiz.content;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.view.helper.QuizViewHelper;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.ele.exam.media.view.VideoContentView;
import com.nd.hy.android.ele.exam.media.view.VideoViewConfig;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;

/**
 * ExamQuizScrollContentView
 * <p>
 * 可滚动的试题内容描述vIEW
 */
public class ExamQuizScrollContentView implements QuizView {

    public View mRootView;
    public FrameLayout mFlContent;
    public ScrollView mSvContent;
    public Context mContext;

    public int mQuizPosition;
    public int mDownHeight;
    public NotifyListener mNotifyListener;

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hyee_view_quiz_scroll_content;
    }

    @Override
    public View onCreateView(Context ctx, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition, int groupQuizPosition) {
        // The two-index lookup lets this view show either a top-level quiz or a sub-quiz within a
        // group.
        Quiz quiz = problemContext.getQuiz(quizPosition, groupQuizPosition);
        if (quiz == null) {
            return null;
        }
        mContext = ctx;
        mQuizPosition = quizPosition;
        mRootView = LayoutInflater.from(ctx).inflate(getLayoutId(), null);
        String typeName = QuizViewHelper.getQuizTypeName(ctx, quiz.getQuizType());
        TextView tvType = (TextView) mRootView.findViewById(R.id.tv_quiz_type);
        mFlContent = (FrameLayout) mRootView.findViewById(R.id.fl_quiz_content);
        mSvContent = (ScrollView)mRootView. findViewById(R.id.sv_content);
        // The listener is registered before the content is added, so measurement happens after the
        // content has been laid out.
        observerRootViewHeight();
        tvType.setText(typeName);
        String quizTypeSpace = QuizViewHelper.getQuizTypeSpace(ctx, typeName);
        // Only a FragmentActivity context gets content; any other context leaves just the type
        // label.
        if (ctx instanceof FragmentActivity) {
            View contentView = VideoContentView.create(new VideoViewConfig.Builder()
                    .setFragmentActivity((FragmentActivity) ctx)
                    .setContent(quiz.getContent())
                    .setQuizTypeSpace(quizTypeSpace)
                    .setScore(QuizViewHelper.getQuizStandardScore(ctx, quiz))
                    .setListener(mOnGlobalLayoutListener)
                    .build());
            mFlContent.addView(contentView);
        }
        if (ctx instanceof NotifyListener) {
            mNotifyListener = (NotifyListener) ctx;
            // Registration is what routes events to mDramaViewer; this class registers but never
            // unregisters it.
            mNotifyListener.registerViewer(mDramaViewer);
        }
        return mRootView;
    }

    /**
     * 根据内容高度设置父布局的高度
     */
    public void observerRootViewHeight() {
        ViewTreeObserver vto2 = mSvContent.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    public ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The listener removes itself before resizing, so the resize's own layout pass does
            // not re-enter it.
            mSvContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            updateRootViewHeight(mSvContent.getHeight(), mContext);
        }
    };

    public void updateRootViewHeight(final int contentHeight, final Context context) {

        int halfScreenHeight = QuizViewHelper.getHalfScreenHeight(context);
        // Example: with a half-screen height of 900px, 1200px of content is set to 900 minus 15dp
        // (45px at 3x density), giving 855px; 600px of content is left unchanged.
        if (contentHeight > halfScreenHeight) {
            setRootViewSize(halfScreenHeight);
        }
        ViewGroup.LayoutParams layoutParams = mSvContent.getLayoutParams();
        // If no resize happened, this reads whatever height the layout declared, which may be a
        // layout-params constant rather than a pixel count.
        mDownHeight = layoutParams.height;
    }

    public void setRootViewSize(final int viewHeight) {
        ViewGroup.LayoutParams layoutParams = mSvContent.getLayoutParams();
        // The 15dp is subtracted from whatever height is passed in, so the final height is always
        // 15dp below the requested one.
        int newViewHeight = viewHeight - ResourceUtils.dpToPx(mContext, 15);
        layoutParams.height = newViewHeight;
        mSvContent.setLayoutParams(layoutParams);
    }

    public DramaViewer mDramaViewer = new DramaViewer() {
        @Override
        protected void onReceiveEvent(ProblemContext problemContext, IEvent event) {
            Bundle bundle = event.getData();
            // Events without a quiz position default to -1, so they are dropped unless this view's
            // position is also -1.
            if (mQuizPosition != bundle.getInt("KEY_QUIZ_POSITION", -1)) {
                return;
            }
            if ("EVENT_KEY_BOARD_STATE".equals(event.getName())) {
            }
        }
    };
}
