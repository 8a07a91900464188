/*
 * Shows one quiz, or each sub-question of a group quiz, as rows of a ListView, with each row built
 * by ExamQuizItemView inside an inflated frame. onCreateView records the quiz position and adds a
 * blank header for group quizzes. It registers a DramaViewer when the context is a NotifyListener,
 * and sets the adapter only when the context is a FragmentActivity. The viewer handles only events
 * carrying the same quiz position: EVENT_DOWN and EVENT_UP resize the header to the height they
 * carry, and the quiz-result event refreshes the adapter. Rows tag themselves with a loaded media
 * id so the recycler listener can stop that media when a row scrolls away.
 */
package com.nd.ele.android.measure.problem.view.quiz;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.nd.ele.android.measure.problem.R;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.media.helper.MediaPlayHelper;
import com.nd.hy.android.ele.exam.media.listener.MediaViewLoadListener;
import com.nd.hy.android.ele.exam.problem.view.quiz.ExamQuizViewHelper;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;

/**
 * 多个题目的view
 */
public class ExamQuizListView implements QuizView {
    public QuizListAdapter mQuizListAdapter;
    public ListView mListView;
    public NotifyListener mNotifyListener;
    public View mHeaderView;
    /**
     * The viewer compares this with each event's QUIZ_POSITION, so events for other quizzes are
     * ignored.
     */
    public int mQuizPosition;

    @Override
    public View onCreateView(Context context, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition, int subQuizPosition) {
        View quizListView = null;

        Ln.d("quizPosition:%1$d", quizPosition);

        mQuizPosition = quizPosition;

        mListView = new ListView(context, null);
        mListView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Removes the ListView's own separators; item views draw their dividers themselves.
        mListView.setDivider(null);

        Quiz quiz = problemContext.getQuiz(quizPosition); // 获取题
        // If the quiz lookup fails, the method returns null, and no viewer, adapter or listener is
        // set up.
        if (quiz != null) {
            // 是否给ListView添加头部占位view
            if (isShowFlexContentView(quiz)) {
                addHeaderView(context);
            }

            if (context instanceof NotifyListener) {
                mNotifyListener = ((NotifyListener) context);
                mNotifyListener.registerViewer(mQuizListDramaViewer);
            }

            if (context instanceof FragmentActivity) {
                // With any other context the list gets no adapter and shows no rows.
                mQuizListAdapter = new QuizListAdapter(((FragmentActivity) context), problemContext, dataConfig, quizPosition);
                mListView.setAdapter(mQuizListAdapter);
            }

            ExamQuizViewHelper.hideSoftKeyBoard(mListView); // 隐藏键盘

            // View离开视图时停止播放媒体
            mListView.setRecyclerListener(new AbsListView.RecyclerListener() {
                @Override
                public void onMovedToScrapHeap(View view) {
                    // A row carries an Integer tag only after its media has loaded. Rows without
                    // such a tag have no media id to finish.
                    Object tag = view.getTag();
                    if (tag != null && tag instanceof Integer) {
                        int viewId = (int) view.getTag();
                        Ln.d("viewId:%1$d", viewId);
                        MediaPlayHelper.getInstance().finish(viewId);
                    }
                }
            });

            quizListView = mListView;
        }

        return quizListView;
    }

    public void addHeaderView(Context context) {
        mHeaderView = new View(context, null);
        // Starts with wrap-content height and no content, so it takes no space until an EVENT_DOWN
        // or EVENT_UP event sets its height.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (mHeaderView != null) {
            mListView.addHeaderView(mHeaderView);
        }
    }

    /**
     * 是否需要在题目的listview的头部添加占位view
     */
    protected boolean isShowFlexContentView(Quiz quiz) {
        // Subclasses can override this; by default only group quizzes get the header.
        return quiz.isGroup();
    }

    public class QuizListAdapter extends BaseAdapter {
        private FragmentActivity mActivity;
        private ProblemContext mProblemContext;
        private ProblemDataConfig mDataConfig;
        private int mQuizPosition;
        private Quiz mQuiz;

        public QuizListAdapter(FragmentActivity activity, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition) {
            Ln.d("quizPosition:%1$d", quizPosition);
            mActivity = activity;
            mProblemContext = problemContext;
            mDataConfig = dataConfig;
            mQuizPosition = quizPosition;
            mQuiz = problemContext.getQuiz(quizPosition); // 获取题
        }

        @Override
        public int getCount() {
            // A group yields one row per sub-question, so a group with three sub-quizzes gives
            // three rows. A plain quiz gives a single row.
            return mQuiz.isGroup() ? mQuiz.getSubQuestionCount() : 1;
        }

        @Override
        public Quiz getItem(int position) {
            // For a plain quiz the only position, 0, maps to the quiz itself.
            return mQuiz.isGroup() ? mQuiz.getSubQuizzes().get(position) : mQuiz;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Ln.d("quizPosition:%1$d, position:%2$d", mQuizPosition, position);
            // 每次都新建item view，不复用convertView
            View view = LayoutInflater.from(mActivity).inflate(R.layout.hy_pbm_list_item_quiz_body, null);

            // Because the row view is new on each call, notifyDataSetChanged rebuilds each row
            // from the current problem state.
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.populateView(view, position);

            return view;
        }

        public class ViewHolder {
            FrameLayout mFlQuizBody;

            public ViewHolder(View view) {
                mFlQuizBody = (FrameLayout) view.findViewById(R.id.fl_quiz_body);
            }

            public void populateView(final View convertView, int subQuizPosition) {
                // The list position is used as the sub-question position, so row 2 shows
                // sub-question 2.
                ExamQuizItemView itemView = new ExamQuizItemView(new MediaViewLoadListener() {
                    @Override
                    public void onMediaLoadSuccess(int mediaId) {
                        // Tagging the row's root view lets the recycler listener read the media id
                        // when the row is scrapped.
                        convertView.setTag(mediaId); // 绑定媒体ID
                    }
                });

                View quizView = itemView.onCreateView(mActivity, mProblemContext, mDataConfig, mQuizPosition, subQuizPosition);

                if (quizView != null)
                    mFlQuizBody.addView(quizView);
            }
        }
    }

    /**
     * 答案展开/收缩行为一致的dramaviewer
     */
    public DramaViewer mQuizListDramaViewer = new DramaViewer() {
        @Override
        protected void onReceiveEvent(ProblemContext problemContext, IEvent event) {
            Bundle data = event.getData();
            // An event without QUIZ_POSITION reads as -1, so it matches no list created for
            // position 0 or above.
            if (mQuizPosition == data.getInt("problem.core.QUIZ_POSITION", -1)) {
                switch (event.getName()) {
                    case "EVENT_DOWN":
                    case "EVENT_UP":
                        if (mHeaderView != null) {
                            ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
                            // A missing KEY_HEIGHT reads as -1 and leaves the header unchanged,
                            // while a value of 0 collapses the header.
                            int height = data.getInt("KEY_HEIGHT", -1);
                            if (height >= 0) {
                                lp.height = height;
                                mHeaderView.setLayoutParams(lp);
                            }
                        }
                        break;

                    case "problem.ON_SHOW_QUIZ_RESULT":
                        if (mQuizListAdapter != null) {
                            // Triggers getView again for the visible rows so they reflect the
                            // newly shown result.
                            mQuizListAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        }
    };
}
