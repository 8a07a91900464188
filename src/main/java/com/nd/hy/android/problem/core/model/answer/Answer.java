/*
 * Holds one user answer or standard answer to a quiz: text contents keyed by position, nested sub
 * answers for blanks or grouped quizzes, a stored result code, a score, a time and extra
 * serializable values. Whether an answer is done or right is not worked out here. It is delegated
 * to the QuizType when one is set, otherwise to the AnswerResult, and it is false when neither
 * exists. The submitted and save-local flags start true, and updateDataChange clears both
 * together.
 */
package com.nd.hy.android.problem.core.model.answer;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.hy.android.commons.util.language.SerialSparseArray;
import com.nd.hy.android.problem.core.model.quiz.QuizType;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Answer implements Serializable {

    /**
     * Result codes stored in mResult; UNDO is also what a new answer holds, because the field
     * defaults to zero.
     */
    public static final int UNDO = 0;
    /**
     * 正确。
     */
    public static final int RIGHT = 1;
    /**
     * 错误.
     */
    public static final int ERROR = 2;
    /**
     * 部分正确
     */
    public static final int PART_RIGHT = 3;
    /**
     * 完成，不知道对错
     */
    public static final int DONE = 16;

    @IntDef(value = {UNDO, RIGHT, ERROR, PART_RIGHT, DONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Result {
    }

    /**
     * 保存内部用户的答题结果.
     */
    @Result
    private int mResult;
    /**
     * 用户提交的答案内容.
     */
    private SerialSparseArray<String> mContents;
    /**
     * 提交标识.
     */
    private boolean mSubmitted = true;
    /**
     * 是否保存到本地.
     */
    private boolean mIsSaveLocal = true;
    /**
     * 记录答题时间 (单位为秒)
     */
    private long mCostSecond;

    /**
     * One entry per blank or sub quiz, created lazily, so null and empty both mean none and
     * getSubAnswerCount reports 0.
     */
    private List<Answer> mSubAnswers;

    /**
     * When set, the quiz type decides isRight and isDone and takes precedence over mAnswerResult.
     */
    private QuizType mQuizType;

    private AnswerResult mAnswerResult;

    private float mScore;

    private Map<String, Serializable> mSerialExpandMap;

    /**
     * Only the no-argument constructor installs a default judge, AnswerResultImpl, and it leaves
     * mQuizType null.
     */
    public Answer() {
        mAnswerResult = new AnswerResultImpl();
    }

    /**
     * Leaves mAnswerResult null, so judging relies on the quiz type alone.
     */
    public Answer(@NonNull QuizType quizType) {
        mQuizType = quizType;
    }

    public Answer(@NonNull AnswerResult answerResult) {
        mAnswerResult = answerResult;
    }

    /**
     * 判断题目是否正确
     *
     * @return true ：正确， false : 错误、未答完.
     */
    // TODO 后续代码中注意优化此处的调用
    public boolean isRight() {
        return isRight(null);
    }

    /**
     * 判断题目是否正确
     *
     * @return true ：正确， false : 错误、未答完.
     */
    // TODO 后续代码中注意优化此处的调用
    public boolean isRight(@Nullable Answer standardAnswer) {
        // A quiz type receives the standard answer to compare against, while the AnswerResult path
        // ignores it and judges from stored results and text. With neither set, the answer is
        // never right.
        return mQuizType != null
                ? mQuizType.isRight(standardAnswer, this)
                : mAnswerResult != null && mAnswerResult.isRight(this);
    }

    /**
     * 判断题目是否答完了.
     *
     * @return true ：已答完 false: 未答完
     */
    public boolean isDone() {
        return mQuizType != null
                ? mQuizType.isDone(this)
                : mAnswerResult != null && mAnswerResult.isDone(this);
    }

    /**
     * 检查结果.
     *
     * @return 检查的结果
     */
    @Result
    public int checkResult(Answer standardAnswer) {
        // Done is checked first, so an unfinished answer is UNDO even when its stored result is
        // RIGHT. This method only yields UNDO, RIGHT or ERROR.
        return isDone() ? (isRight(standardAnswer) ? RIGHT : ERROR) : UNDO;
    }

    /**
     * 更新数据内容.
     */
    public void updateDataChange() {
        // A new answer counts as submitted, so the blank, brief and group quiz types return its
        // stored result. Clearing submitted makes them judge the contents again, and the
        // save-local flag is cleared along with it.
        setSubmitted(false);
        setSaveLocal(false);
    }

    @NonNull
    public String getContentTrimStr() {
        return getContentStr().trim();
    }

    @NonNull
    public String getContentStr() {
        // Joins every non-null content with no separator, walking the array by index and reading
        // each entry by its key; an absent array yields an empty string, never null.
        StringBuilder contentStr = new StringBuilder();
        if (mContents != null) {
            for (int i = 0; i < mContents.size(); i++) {
                int key = mContents.keyAt(i);
                String content = mContents.get(key);
                if (content != null) {
                    contentStr.append(content);
                }
            }
        }
        return contentStr.toString();
    }

    /**
     * A single-text answer keeps its content under position 0.
     */
    public void setContent(String content) {
        setContent(0, content);
    }

    /**
     * The array is created on first write, and position is used as its key.
     */
    public void setContent(int position, String content) {
        if (mContents == null) {
            mContents = new SerialSparseArray<>();
        }
        mContents.put(position, content);
    }

    public int getSubAnswerCount() {
        return mSubAnswers == null ? 0 : mSubAnswers.size();
    }

    public void addSubAnswer(Answer subAnswer) {
        if (mSubAnswers == null) {
            mSubAnswers = new ArrayList<>();
        }
        mSubAnswers.add(subAnswer);
    }

    public void addSubAnswer(int location, Answer subAnswer) {
        if (mSubAnswers == null) {
            mSubAnswers = new ArrayList<>();
        }
        // Inserts with List semantics, shifting later sub answers, after creating the list if it
        // is absent.
        mSubAnswers.add(location, subAnswer);
    }

    public void clearSubAnswer() {
        if (mSubAnswers != null) {
            mSubAnswers.clear();
        }
    }

    public Answer getSubAnswer(int index) {
        // Returns null instead of throwing when the list is absent or the index is at or past its
        // end.
        return mSubAnswers == null || index >= mSubAnswers.size()
                ? null
                : mSubAnswers.get(index);
    }

    /**
     * Extra values go into a lazily created map; getSerialExpand returns null for an unknown key
     * or when nothing was stored.
     */
    public void putSerialExpand(String key, Serializable serializable) {
        if (mSerialExpandMap == null) {
            mSerialExpandMap = new HashMap<>();
        }
        mSerialExpandMap.put(key, serializable);
    }

    public Serializable getSerialExpand(String key) {
        return mSerialExpandMap == null ? null : mSerialExpandMap.get(key);
    }

    public int getSerialExpandSize() {
        return mSerialExpandMap == null ? 0 : mSerialExpandMap.size();
    }

    public SerialSparseArray<String> getContents() {
        return mContents;
    }

    public void setContents(SerialSparseArray<String> contents) {
        mContents = contents;
    }

    /**
     * Raw stored code, which AnswerResultImpl may overwrite while judging a multi-part answer.
     */
    public int getResult() {
        return mResult;
    }

    public void setResult(int result) {
        mResult = result;
    }

    public boolean isSubmitted() {
        return mSubmitted;
    }

    public void setSubmitted(boolean submitted) {
        mSubmitted = submitted;
    }

    @SuppressWarnings("unused")
    public long getCostSecond() {
        return mCostSecond;
    }

    public boolean isSaveLocal() {
        return mIsSaveLocal;
    }

    public void setSaveLocal(boolean saveLocal) {
        mIsSaveLocal = saveLocal;
    }

    @SuppressWarnings("unused")
    public void setCostSecond(long costSecond) {
        mCostSecond = costSecond;
    }

    public List<Answer> getSubAnswers() {
        return mSubAnswers;
    }

    public void setSubAnswers(List<Answer> subAnswers) {
        mSubAnswers = subAnswers;
    }

    public QuizType getQuizType() {
        return mQuizType;
    }

    @SuppressWarnings("unused")
    public void setQuizType(QuizType quizType) {
        mQuizType = quizType;
    }

    @SuppressWarnings("unused")
    public AnswerResult getAnswerResult() {
        return mAnswerResult;
    }

    @SuppressWarnings("unused")
    public void setAnswerResult(AnswerResult answerResult) {
        mAnswerResult = answerResult;
    }

    @SuppressWarnings("unused")
    public float getScore() {
        return mScore;
    }

    public void setScore(float score) {
        mScore = score;
    }

    @SuppressWarnings("unused")
    public Map<String, Serializable> getSerialExpandMap() {
        return mSerialExpandMap;
    }

    @SuppressWarnings("unused")
    public void setSerialExpandMap(Map<String, Serializable> serialExpandMap) {
        mSerialExpandMap = serialExpandMap;
    }
}
