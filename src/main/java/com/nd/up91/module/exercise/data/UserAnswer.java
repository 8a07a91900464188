/*
 * Records one user's answer to a question: the answer text, the selected option indices,
 * completion blanks, time used, score, mark flag, submit flag and a numeric result code.
 * checkAnswer turns option taps into checks and rebuilds the text through the question type;
 * setAnswer goes the other way, from text to checks. For completion types the answer is read from
 * a CompletionAnswer instead of the text field. Result codes used here are 0 for no verdict, 1
 * right, 2 wrong, and 3 set for non-objective answers.
 */
package com.nd.up91.module.exercise.data;

import com.nd.up91.module.exercise.type.QuestionType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserAnswer implements Serializable {

    public UserAnswer() {
    }

    public UserAnswer(int qid, QuestionType type) {
        mQid = qid;
        mType = type;
    }

    private int mQid;                   //题目ID
    private QuestionType mType;         //题目类型
    /**
     * Starts empty, not null, so getChecks can test its length safely.
     */
    private String mAnswer = "";        //作答选择答案
    private int mResult = 0;            //当前作答结果
    private int mUseSecs;               //作答时间
    private float mScore;               //当前得分
    private boolean mRemark;            //标记
    private boolean mSubmited;          //是否已提交

    /**
     * Selected option indices. For multiple choice the list is kept sorted in ascending order.
     */
    private List<Integer> mChecks = new ArrayList<Integer>(); //当前选择项
    private CompletionAnswer mCompletionAnswer;

    public int getResult() {
        return mResult;
    }

    /**
     * Applies one option tap. mType must be set, because every path calls into it. A negative
     * option changes no checks and only rebuilds the text.
     */
    public void checkAnswer(int option, boolean ischeck) {

        if (option >= 0 && mType.isObjective()) {
            int index = mChecks.indexOf(option);

            // Single choice replaces the selection. For example, checks [2] with checkAnswer(1,
            // true) become [1]; checkAnswer(1, false) then leaves [].
            if (mType.isSingleChoice()) {
                //单选题，只能选择一项
                mChecks.clear();
                if (ischeck) {
                    mChecks.add(option);
                }
            } else if (mType.isMultChoice()) {
                //多选题，可选择多项
                if (index < 0 && ischeck) {
                    mChecks.add(option);
                } else if (index >= 0 && !ischeck) {
                    // Boxing makes remove match by value instead of by list position.
                    mChecks.remove(new Integer(option));
                }

                Collections.sort(mChecks);
            }

            String answer = mType.changeCheckToAnswer(mChecks);
            // If the conversion returns null, the previous answer text is kept.
            if (answer != null) {
                mAnswer = answer;
            }
        } else {
            // Non-objective types keep at most the one tapped option, or nothing if it was
            // unchecked.
            int index = 0;

            if (option >= 0) {
                index = mChecks.indexOf(option);
                mChecks.clear();

                if (ischeck) {
                    mChecks.add(option);    //如果选中，处理，否则，无效,其他类型都是选中当前即可。
                }
            }

            String answer = mType.changeCheckToAnswer(mChecks);
            if (answer != null) {
                mAnswer = answer;
            }
        }
    }

    public int getQid() {
        return mQid;
    }

    public void setQid(int qid) {
        this.mQid = qid;
    }

    public QuestionType getType() {
        return mType;
    }

    public void setType(QuestionType type) {
        this.mType = type;
    }

    public int getUseSecs() {
        return mUseSecs;
    }

    public void setUseSecs(int useSecs) {
        this.mUseSecs = useSecs;
    }

    public float getScore() {
        return mScore;
    }

    public void setScore(float score) {
        this.mScore = score;
    }

    public boolean isRemark() {
        return mRemark;
    }

    public void setRemark(boolean mRemark) {
        this.mRemark = mRemark;
    }

    public String getAnswer(int index) {
        String answer = "";

        // Only completion types with blanks filled return a blank's text. Every other case returns
        // "".
        if (mType.isCompletion() && mCompletionAnswer != null) {
            answer = mCompletionAnswer.getAnswerByIndex(index);
        }
        // A missing blank is reported as "" instead of null.
        if(answer == null) answer = "";

        return answer;
    }

    public String getAnswer() {
        // Completion types read the combined blank answers; all other types return the stored
        // text.
        return mType.isCompletion()
                ? (mCompletionAnswer != null ? mCompletionAnswer.getAnswer() : "") : mAnswer;
    }

    public void setAnswer(CompletionAnswer answer) {
        this.mCompletionAnswer = answer;
    }

    public void setCompletionAnswer(Question question, int index, String answer) {
        // The first call binds the CompletionAnswer to the given question. Later calls reuse it
        // and ignore their question argument.
        if (mCompletionAnswer == null) {
            mCompletionAnswer = new CompletionAnswer(question);
        }

        mCompletionAnswer.setAnswerByIndex(index, answer);
    }

    public CompletionAnswer getCompletionAnswer() {
        return mCompletionAnswer;
    }

    /**
     * Marks non-objective answers with result 3 and leaves objective results alone. Checks are
     * replaced only when the type converts the text to a non-null list. The text itself is always
     * stored, even with no type.
     */
    public void setAnswer(String answer) {
        if (this.mType != null) {
            //不是客观题的时候，作答结果设为3
            if(!mType.isObjective()) {
                mResult = 3;
            }

            //转换答案
            List<Integer> checks = mType.changeAnswerToCheck(answer);
            if(checks != null) {
                mChecks = checks;
            }
        }

        mAnswer = answer;
    }

    /**
     * 检查当前作答结果
     *
     * @param question 题目
     * @return 检查结果
     */
    public int getResult(Question question) {
        // Maps the question's verdict to 1 for RIGHT and 2 for ERROR. Any other verdict, or a null
        // question, gives 0. The value is returned but not stored in mResult.
        int result = 0;

        if (question == null) {
            result = 0;
        } else {
            AnswerResult answerResult = question.checkResult(this);
            if (answerResult == AnswerResult.RIGHT) {
                result = 1;
            } else if (answerResult == AnswerResult.ERROR) {
                result = 2;
            }
        }
        return result;
    }

    public void setResult(int result) {
        mResult = result;
    }

    public List<Integer> getChecks() {
        // Derives checks from the text when none are held yet, for example after setAnswer ran
        // while mType was still null.
        if(mChecks.size() == 0 && mAnswer.length() > 0 && mType != null) {
            List<Integer> checks = mType.changeAnswerToCheck(mAnswer);
            if(checks != null) {
                mChecks = checks;
            }
        }

        return mChecks;
    }

    public boolean isSubmited() {
        return mSubmited;
    }

    public void setSubmited(boolean submited) {
        this.mSubmited = submited;
    }


    public boolean isRight() {
        // Reads only the stored code, so it reflects setResult or setAnswer, not a fresh check.
        return mResult == 1;
    }

}
