/*
 * Builds the views that make up one quiz page: a top block of scroll content and a divider, made
 * only for response-type brief quizzes; a confirm bar at the bottom in single-analyse mode before
 * the result is shown; a flexible content cover for group quizzes; and a list body for every quiz.
 * For response-type quizzes, the body also gets a "more content" tip. The tip is stored per quiz
 * number and returned later by getQuizBottomCoverView, so getQuizBodyView must run for a quiz
 * before its bottom cover lookup finds anything. The tip's visibility follows the list's scroll
 * position and its first layout, both checked through isOverScreen. Top blocks are also stored per
 * quiz number. A DramaViewer registered with a NotifyListener context hides a quiz's block when
 * that quiz's show-result event arrives.
 */
package com.nd.ele.android.measure.problem.view.quiz;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.ele.android.measure.problem.view.quiz.content.ExamQuizFlexContentView;
import com.nd.ele.android.measure.problem.view.quiz.content.ExamQuizScrollContentView;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.factory.quizview.AbsQuizViewFactory;
import com.nd.hy.android.problem.patterns.view.quiz.QuizInputConfirmView;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;

/**
 * 控件工厂类
 */
public class ExamQuizViewFactory extends AbsQuizViewFactory {

    /**
     * Shared by every quiz this factory serves; each getQuizBodyView call on a response-type quiz
     * replaces it. getQuizBottomCoverView returns each quiz's own tip from mQuizMoreTipViews.
     */
    public View mQuizMoreTipView;// 提示有更多内容
    /**
     * Tip views keyed by quiz number; each body build for a response-type quiz writes its entry,
     * so a rebuild for the same quiz replaces the earlier tip.
     */
    private SparseArray<View> mQuizMoreTipViews = new SparseArray<>();
    /**
     * Set by getQuizTopView to the last quiz it was asked for.
     */
    public int mQuizPosition;
    /**
     * Only built for response-type brief quizzes; stays null (or holds the last one built)
     * otherwise. The event handler hides the event's own quiz's block from mTopLinearLayouts.
     */
    public LinearLayout mTopLinearLayout;
    /**
     * Top blocks keyed by quiz number, so the event handler can find the block of the quiz named
     * in an event's bundle.
     */
    private SparseArray<View> mTopLinearLayouts = new SparseArray<>();

    @Override
    public View getQuizTopView(Context ctx, ProblemContext problemContext, ProblemDataConfig dataConfig,
                               int quizNo) {
        Quiz quiz = problemContext.getQuiz(quizNo);
        // A missing quiz gets no top view and leaves mQuizPosition unchanged.
        if (quiz == null) {
            return null;
        }
        mQuizPosition = quizNo;
        // Both tests must pass: a brief quiz that is not response type, or a response-type quiz of
        // another type, falls through to null.
        if (problemContext.isResponseType(quizNo) && quiz.getQuizType().getTypeKey() == QuizTypeKey.BRIEF) {
            mTopLinearLayout = new LinearLayout(ctx, null);
            mTopLinearLayout.setOrientation(LinearLayout.VERTICAL);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mTopLinearLayout.setLayoutParams(params);
            // Stored under quizNo so that a later ON_SHOW_QUIZ_RESULT for this quiz can hide the
            // block.
            mTopLinearLayouts.put(quizNo, mTopLinearLayout);

            QuizView quizContentView = new ExamQuizScrollContentView();
            // Add order sets the vertical stacking: content first, divider below it.
            mTopLinearLayout.addView(quizContentView.onCreateView(ctx, problemContext, dataConfig, quizNo, -1));
            QuizView quizDividerView = new ExamQuizDividerView();
            mTopLinearLayout.addView(quizDividerView.onCreateView(ctx, problemContext, dataConfig, quizNo, -1));

            // Only a context implementing NotifyListener delivers events to the viewer; otherwise
            // the top block is never hidden when the result shows.
            if (ctx instanceof NotifyListener) {
                ((NotifyListener) ctx).registerViewer(mQuizViewFactoryDramaViewer);
            }
            return mTopLinearLayout;
        }

        return null;
    }

    @Override
    public View getQuizBottomView(Context ctx, ProblemContext problemContext, ProblemDataConfig dataConfig,
                                  int quizNo) {
        Quiz quiz = problemContext.getQuiz(quizNo);
        // The confirm bar appears only in single-analyse mode while the quiz's result is still
        // hidden; a missing quiz gets none.
        if (problemContext.isSingleAnalyseType() && quiz != null && !quiz.isShowResult()) {
            QuizView bottomExamConfirm = new QuizInputConfirmView();
            return bottomExamConfirm.onCreateView(ctx, problemContext, dataConfig, quizNo, -1);
        } else {
            return null;
        }
    }

    @Override
    public View getQuizTopCoverView(Context ctx, ProblemContext problemContext, ProblemDataConfig dataConfig,
                                    int quizNo) {
        Quiz quiz = problemContext.getQuiz(quizNo);
        // Only group quizzes get a top cover, built from the flexible content view.
        if (quiz != null && quiz.isGroup()) {
            QuizView quizContentView = new ExamQuizFlexContentView();
            return quizContentView.onCreateView(ctx, problemContext, dataConfig, quizNo, -1);
        }
        return null;
    }

    @Override
    public View getQuizBottomCoverView(Context ctx, ProblemContext problemContext, ProblemDataConfig dataConfig,
                                       int quizNo) {
        // Null when no body view has been built for this quiz yet or the quiz is not response type.
        return mQuizMoreTipViews.get(quizNo);
    }

    @Override
    public View getQuizBodyView(final Context ctx, final ProblemContext problemContext, final ProblemDataConfig dataConfig,
                                final int quizNo) {
        // The list body is built for every quiz; only response-type quizzes get the more-content
        // tip attached.
        QuizView quizListView = new ExamQuizListView();
        View bodyView = quizListView.onCreateView(ctx, problemContext, dataConfig, quizNo, -1);
        if (problemContext.isResponseType(quizNo)) {
            checkQuizMoreTipView(ctx, bodyView, problemContext, dataConfig, quizNo);
        }
        return bodyView;
    }

    /**
     * 开始检查是否需要显示“题目有更多”
     */
    private void checkQuizMoreTipView(Context ctx, View listView, final ProblemContext problemContext,
                                      final ProblemDataConfig dataConfig, final int quizNo) {
        // The tip starts GONE; the scroll listener and a one-shot layout listener then decide when
        // to show it.
        QuizView quizMoreTipView = new ExamQuizMoreTipView();
        final View moreTipView = quizMoreTipView.onCreateView(ctx, problemContext, dataConfig, quizNo, -1);
        mQuizMoreTipView = moreTipView;
        // The entry is stored even when onCreateView returns null, and getQuizBottomCoverView then
        // returns null for this quiz.
        mQuizMoreTipViews.put(quizNo, moreTipView);
        if (mQuizMoreTipView != null) {
            mQuizMoreTipView.setVisibility(View.GONE);

            // Only a ListView body gets listeners; for any other body the tip stays GONE.
            if (listView != null && listView instanceof ListView) {
                final ListView mListView = (ListView) listView;
                // setOnScrollListener holds a single listener, so this replaces any scroll
                // listener already set on the list.
                mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        //判断到底部
                        if (moreTipView != null) {
                            Ln.d("mQuizPosition:%1$d, firstVisibleItem:%2$d, visibleItemCount:%3$d, totalItemCount:%4$d",
                                    mQuizPosition, firstVisibleItem, visibleItemCount, totalItemCount);
                            // Response type is checked again at scroll time, so the tip hides if
                            // the quiz is no longer response type.
                            if (problemContext.isResponseType(quizNo)) {
                                // If first is 3, visible is 4 and total is 7, the last item is on
                                // screen, and the tip stays only if that item still runs past the
                                // list's bottom edge. If first is 0, visible is 5 and total is 8,
                                // the end is not reached, so the tip shows.
                                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                                    moreTipView.setVisibility(isOverScreen(view) ? View.VISIBLE : View.GONE);
                                } else {
                                    moreTipView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                moreTipView.setVisibility(View.GONE);
                            }
                        }
                    }
                });

                ViewTreeObserver viewTreeObserver = mListView.getViewTreeObserver();
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the check runs once, after the first layout; later
                        // layouts never call it again.
                        mListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // This can only show the tip, never hide it; the tip starts GONE, so a
                        // list that fits the screen keeps it hidden until a scroll.
                        if (isOverScreen(mListView)) {
                            if (moreTipView != null) {
                                moreTipView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 判断每个内容是否超过屏幕
     *
     * @param absListView 列表
     */
    private boolean isOverScreen(AbsListView absListView) {
        boolean isResult = false;
        // With no children, the index is -1 and getChildAt returns null, so the result stays
        // false.
        View lastVisibleItemView = absListView.getChildAt(absListView.getChildCount() - 1);
        if (lastVisibleItemView != null) {

            Ln.d("mQuizPosition:%1$d, lastVisibleItemView.getBottom():%2$d, listView.getHeight():%3$d",
                    mQuizPosition, lastVisibleItemView.getBottom(), absListView.getHeight());

            // getBottom is measured from the list's top. A bottom of 1250 against a height of 1200
            // counts as over screen; a bottom of exactly 1200 does not.
            isResult = lastVisibleItemView.getBottom() > absListView.getHeight();
        }
        return isResult;
    }

    /**
     * One viewer instance per factory, created with it; each brief response-type top block
     * registers this same object.
     */
    public DramaViewer mQuizViewFactoryDramaViewer = new DramaViewer() {
        @Override
        protected void onReceiveEvent(ProblemContext problemContext, IEvent event) {
            Bundle bundle = event.getData();
            // A missing position reads as -1, which no top block is kept under, and so drops the
            // event, as does a quiz that got no top block.
            View topLinearLayout = mTopLinearLayouts.get(bundle.getInt("problem.core.QUIZ_POSITION", -1));
            // Only the show-result event is acted on; every other event name is ignored.
            switch (event.getName()) {
                case "problem.ON_SHOW_QUIZ_RESULT":
                    if (topLinearLayout != null) {
                        // Once the result is shown, the brief question's top block is hidden for
                        // that quiz.
                        topLinearLayout.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
