/*
 * Holds the state of one problem session: quizzes and user answers keyed by real quiz index, the
 * total count, the problem mode and the load status. Callers mostly pass display positions, which
 * getQuizIndexByPosition maps to real indexes. In mode 16 with an error-index list, positions walk
 * only the listed quizzes. Every mapped or direct index is range-checked against mTotalQuizCount,
 * so the total must be set before any lookup.
 */
package com.nd.hy.android.problem.core.theatre;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.hy.android.commons.util.language.SerialSparseArray;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;

import java.io.Serializable;
import java.util.List;

/**
 * 引擎上下文
 */
public class ProblemContext implements Serializable {

    /**
     * Mode code that the predicates below test against 1, 2, 3 and 16, and that is also handed to
     * ProblemType.
     */
    private int mProblemType;

    /**
     * 试卷题目总数
     */
    private int mTotalQuizCount;
    /**
     * 源试卷题目
     */
    private SerialSparseArray<Quiz> mQuizzes = new SerialSparseArray<>();
    /**
     * 源用户答案
     */
    private SerialSparseArray<Answer> mUserAnswers = new SerialSparseArray<>();

    /**
     * 解析查看模式,仅显示做错的题目,查看错题列表
     */
    private List<Integer> mErrorQuizIndexes;

    /**
     * 试卷加载状态
     */
    private int mProblemStatus = 0;

    /**
     * 更新指定index中的试卷
     *
     * @param index 需要更新的试卷题目索引
     * @param quiz  试卷
     */
    public void updateQuizByIndex(int index, Quiz quiz) {
        mQuizzes.put(index, quiz);
    }

    /**
     * 获取指定index的试卷
     *
     * @param position 试卷索引
     * @return 返回指定试卷
     */
    @Nullable
    public Quiz getQuiz(int position) {
        if (mQuizzes == null) {
            return null;
        }

        // The position is mapped and range-checked first, so an out-of-range position throws
        // rather than returning null; a valid index with no stored quiz returns null.
        return mQuizzes.get(getQuizIndexByPosition(position));
    }

    /**
     * 获取指定index的子题目
     *
     * @param position    试卷索引
     * @param subPosition 作答项索引
     * @return 返回指定试卷
     */
    @Nullable
    public Quiz getQuiz(int position, int subPosition) {
        Quiz quiz = getQuiz(position);
        // A negative subPosition, or a quiz that is not a group, returns the parent quiz itself.
        if (quiz != null && quiz.isGroup() && subPosition >= 0) {
            quiz = quiz.getSubQuestion(subPosition);
        }
        return quiz;
    }

    /**
     * 通过索引号来获取试卷, 一般使用{@link #getQuiz(int)}在错题模式下获取对应的试卷
     */
    @Nullable
    public Quiz getQuizByIndex(int index) {
        // Uses the real index as given, skipping error-mode mapping, but still throws when it is
        // outside 0..mTotalQuizCount-1.
        checkIndex(index);
        return mQuizzes.get(index);
    }

    /**
     * 通过索引获取试卷是否就绪
     */
    public boolean isQuizReady(int position) {
        return (getQuiz(position) != null);
    }

    /**
     * 更新指定index的用户答案
     *
     * @param index      指定index
     * @param userAnswer 用户答案
     */
    public void updateAnswerByIndex(int index, Answer userAnswer) {
        mUserAnswers.put(index, userAnswer);
    }

    /**
     * 通过索引号获取用户答案, 一般使用{@link #getUserAnswer(int)} 来获取用户答案
     */
    @Nullable
    public Answer getUserAnswerByIndex(int index) {
        checkIndex(index);
        return mUserAnswers.get(index);
    }

    /**
     * 通过试卷索引获取用户答案
     *
     * @param quizPosition 试卷索引
     */
    @Nullable
    public Answer getUserAnswer(int quizPosition) {
        // Mapping matters in error mode: with error indexes [2, 5], position 1 reads the answer
        // stored at index 5.
        return mUserAnswers.get(getQuizIndexByPosition(quizPosition));
    }

    /**
     * 如果获取用户答案为null, 那么就创建一个
     */
    @Nullable
    public Answer getUserAnswerIfNullCreate(int position) {
        return getUserAnswerIfNullCreate(position, -1);
    }

    /**
     * 获取用户答案
     *
     * @param position    试卷索引
     * @param subPosition 作答项索引
     */
    @Nullable
    public Answer getUserAnswer(int position, int subPosition) {
        Answer userAnswer = getUserAnswer(position);
        Quiz quiz = getQuiz(position);
        // The sub-answer is taken only when both the answer and the quiz exist and the quiz is a
        // group; otherwise the top-level answer is returned.
        if (userAnswer != null && quiz != null && quiz.isGroup() && subPosition >= 0) {
            userAnswer = userAnswer.getSubAnswer(subPosition);
        }
        return userAnswer;
    }

    @Nullable
    public Answer getUserAnswerIfNullCreate(int position, int subPosition) {
        Answer userAnswer = getUserAnswer(position);
        Quiz quiz = getQuiz(position);
        if (quiz != null) {
            // Lazily creates an answer through the quiz's type and stores it under the real index,
            // so later getUserAnswer calls return this same object.
            if (userAnswer == null) {
                userAnswer = quiz.getQuizType().createUserAnswer(quiz);
                updateAnswerByIndex(getQuizIndexByPosition(position), userAnswer);
            }
            if (quiz.isGroup() && subPosition >= 0) {
                // With no quiz loaded nothing is created, and the result is whatever answer is
                // stored, possibly null.
                userAnswer = userAnswer.getSubAnswer(subPosition);
            }
        }
        return userAnswer;
    }

    /**
     * 获取所有用户答案
     *
     * @return 用户答案列表
     */
    @NonNull
    public SerialSparseArray<Answer> getUserAnswers() {
        return mUserAnswers;
    }

    /**
     * 获取做完的试题数目
     *
     * @return 返回已做的试题数目
     */
    public int getDoneCount() {
        int doneCount = 0;
        // Walks the stored entries by key, so only answers that have been stored are counted;
        // quizzes never answered add nothing.
        for (int i = 0; i < mUserAnswers.size(); i++) {
            Answer userAnswer = mUserAnswers.get(mUserAnswers.keyAt(i));
            if (userAnswer != null) {
                if (userAnswer.isDone()) {

                    doneCount += 1;
                }
            }
        }
        return doneCount;
    }

    /**
     * 判断试题是否做完
     *
     * @param quizIndex 试题索引
     * @return 已经做完, 返回true, 否则返回false
     */
    public boolean isQuizDone(int quizIndex) {
        // The argument is treated as a position and mapped like getUserAnswer(int), so in error
        // mode it is not a raw index.
        Answer userAnswer = getUserAnswer(quizIndex);
        if (userAnswer != null) {
            return userAnswer.isDone();
        }
        return false;
    }

    /**
     * 判断试卷是否做完
     *
     * @return 任意结束即算结束
     */
    public boolean isPaperDone() {
        // An empty answer map yields false.
        for (int i = 0; i < mUserAnswers.size(); i++) {
            Answer userAnswer = mUserAnswers.get(mUserAnswers.keyAt(i));
            if (userAnswer != null) {
                if (userAnswer.isDone()) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getQuizIndexByPosition(int position) {
        int realIndex = position;
        // 错题模式下, 位置映射到错题列表中的索引
        if (mProblemType == 16 && mErrorQuizIndexes != null && position < mErrorQuizIndexes.size()) {
            realIndex = mErrorQuizIndexes.get(position);
        }
        checkIndex(realIndex);
        return realIndex;
    }

    public int getCurrentQuizCount() {
        // In error mode the visible count is the length of the error list, otherwise it is the
        // full total.
        return mProblemType == 16 && mErrorQuizIndexes != null
                ? mErrorQuizIndexes.size() : mTotalQuizCount;
    }

    private void checkIndex(int index) {
        // With a total of 10, indexes 0 to 9 pass and 10 or -1 throws; a total of 0 rejects every
        // index.
        if (index < 0 || index >= mTotalQuizCount) {
            throw new IllegalArgumentException("index overflow. index:" + index + " mTotalQuizCount :" + mTotalQuizCount);
        }
    }

    /**
     * 是否应答模式 返回是否一般的应答模式 <p>
     * false 一般直接下一题 <p/>
     */
    public boolean isNormalResponseType() {
        return mProblemType == 1;
    }

    /**
     * 是否是应用应答模式，指定题目指定类型的题目
     *
     * @param position 题目在列表中的位置
     * @return 是否是
     */
    public boolean isResponseType(int position) {
        return ProblemType.isResponseType(getQuiz(position), mProblemType);
    }

    /**
     * 是否是仅显示单题的报告
     */
    public boolean isSingleAnalyseType() {
        return mProblemType == 3;
    }

    /**
     * 是否是考试应答模式
     */
    public boolean isReviewResponseType() {
        return mProblemType == 2;
    }

    /**
     * 判断题目是否立即解析模式, 是则立即解析否则最后解析
     */
    public boolean isAnalyseType(int position) {
        return ProblemType.isAnalyseType(getQuiz(position), mProblemType);
    }


    public int getQuizTotalCount() {
        return mTotalQuizCount;
    }

    public void setTotalQuizCount(int totalQuizCount) {
        this.mTotalQuizCount = totalQuizCount;
    }

    /**
     * Replaces the whole answer map; every later lookup and count uses the new one.
     */
    public void setUserAnswers(SerialSparseArray<Answer> userAnswers) {
        this.mUserAnswers = userAnswers;
    }

    public void setProblemStatus(int problemStatus) {
        this.mProblemStatus = problemStatus;
    }

    public int getProblemStatus() {
        return mProblemStatus;
    }

    public void setProblemType(int problemType) {
        this.mProblemType = problemType;
    }

    public int getProblemType() {
        return mProblemType;
    }

    public List<Integer> getErrorQuizIndexes() {
        return mErrorQuizIndexes;
    }

    public void setErrorQuizIndexes(List<Integer> errorQuizIndexes) {
        this.mErrorQuizIndexes = errorQuizIndexes;
    }

}
