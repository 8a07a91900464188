/*
 * Feeds a ListView with one quiz: a single row for a plain quiz, or one row per sub-quiz for a
 * group. Each row inflates a container and asks the list view factory for the item view at that
 * row index.
 */
package com.nd.hy.android.problem.patterns.view.home;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.R;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.factory.quizview.AbsQuizListViewFactory;

/**
 *
 * 列表适配器
 *
 */
public class QuizListAdapter extends BaseAdapter {

    private AbsQuizListViewFactory mQuizListViewFactory;

    private FragmentActivity mActivity;

    private Quiz mQuiz;

    private ProblemContext mProblemContext;

    private int mQuizPosition;

    private ProblemDataConfig mDataConfig;

    public QuizListAdapter(FragmentActivity activity, ProblemContext problemContext, ProblemDataConfig dataConfig, AbsQuizListViewFactory quizListViewFactory, int quizPosition) {
        mActivity = activity;
        mProblemContext = problemContext;
        mDataConfig = dataConfig;
        mQuizListViewFactory = quizListViewFactory;
        mQuizPosition = quizPosition;
        // The quiz is read once here, so a later notifyDataSetChanged redraws rows from this same
        // Quiz object.
        mQuiz = problemContext.getQuiz(quizPosition);
    }

    @Override
    public int getCount() {
        // For a group, the row count comes from getSubQuestionCount while getItem indexes
        // getSubQuizzes, so the two must agree in size.
        return mQuiz.isGroup() ? mQuiz.getSubQuestionCount() : 1;
    }

    @Override
    public Quiz getItem(int position) {
        return mQuiz.isGroup() ? mQuiz.getSubQuizzes().get(position) : mQuiz;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a fresh row and asks the factory for a
        // new item view. The holder is not kept in a tag.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.hy_pbm_list_item_quiz_body, null);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.populateView(position);
        return view;
    }

    public class ViewHolder {
        FrameLayout mFlQuizBody;

        public ViewHolder(View view) {
            mFlQuizBody = (FrameLayout) view.findViewById(R.id.fl_quiz_body);
        }

        public void populateView(int position) {
            // The factory gets both the quiz position in the problem and the row index within this
            // list.
            View quizBodyView = mQuizListViewFactory.getQuizItemView(mActivity, mProblemContext, mDataConfig, mQuizPosition, position);
            if (quizBodyView != null) {
                mFlQuizBody.addView(quizBodyView);
            }
        }
    }

}
