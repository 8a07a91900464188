/*
 * Holds one exercise question: its body, options, score, time limit and standard answer. Questions
 * can form a tree through sub-question and parent links. Grading is passed to the IQuestionType
 * that QuestionTypeFactory gives for the question's type, which compares the question with a
 * UserAnswer. Setting the standard answer also fills in its check list through the type, so
 * setType must be called before setStdAnswer for those checks to exist.
 */
package com.nd.up91.module.exercise.data;

import com.nd.up91.module.exercise.type.IQuestionType;
import com.nd.up91.module.exercise.type.QuestionType;
import com.nd.up91.module.exercise.type.QuestionTypeFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Question implements Serializable {

    private int mQid;                        //题目ID
    private String mBody;                    //题目描述
    private String mExplan;                  //解析
    private QuestionType mType;              //题目类型
    private List<String> mOptions;           //选项内容
    private float mScore;                    //分值
    private int mSeconds;                    //答题时间
    private Answer mStdAnswer;               //标准答案
    private List<Question> mSubQuestions;    //子问题列表
    private Question mParentQuestion;        //父题目


    /**
     * 判断是否是复合题目
     * @return 是否是复合
     */
    public Boolean isQuestionGroup() {
        // A null list and an empty list both mean a plain question. A group needs at least one
        // sub-question.
        if (mSubQuestions != null && mSubQuestions.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 检查用户作答结果
     *
     * @param userAnswer 用户作答答案
     * @return 答题结果
     */
    public AnswerResult checkResult(UserAnswer userAnswer) {
        // Each type has its own handler, which compares this question's standard answer with the
        // user's answer and returns the verdict.
        IQuestionType questionType = QuestionTypeFactory.INSTANCE.getQuestionType(mType);
        return questionType.checkUserAnswer(this, userAnswer);
    }

    public void addSubQuestion(Question question) {
        // The list is created lazily, so a question that never gets sub-questions keeps a null
        // list.
        if (mSubQuestions == null) {
            mSubQuestions = new ArrayList<Question>();
        }

        // The added question's parent link is not set here; setParentQuestion sets it separately.
        mSubQuestions.add(question);
    }

    public int getQid() {
        return mQid;
    }

    public void setQid(int qid) {
        this.mQid = qid;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        this.mBody = body;
    }

    public String getExplan() {
        return mExplan;
    }

    public void setExplan(String explan) {
        this.mExplan = explan;
    }

    public QuestionType getType() {
        return mType;
    }

    public void setType(QuestionType type) {
        this.mType = type;
    }

    public List<String> getOptions() {
        return mOptions;
    }

    public void setOptions(List<String> options) {
        this.mOptions = options;
    }

    public float getScore() {
        return mScore;
    }

    public void setScore(float score) {
        this.mScore = score;
    }

    public int getSeconds() {
        return mSeconds;
    }

    public void setSeconds(int seconds) {
        this.mSeconds = seconds;
    }

    public Answer getStdAnswer() {
        return mStdAnswer;
    }

    public void setStdAnswer(Answer stdAnswer) {
        // When a type is set, the answer text is converted into option indices and stored on the
        // answer, so stdAnswer must then be non-null. Without a type, the answer is stored as
        // given and its checks are left untouched.
        if (this.mType != null) {
            stdAnswer.setChecks(mType.changeAnswerToCheck(stdAnswer.getAnswer()));
        }

        this.mStdAnswer = stdAnswer;
    }

    public List<Question> getSubQuestions() {
        return mSubQuestions;
    }

    public void setSubQuestions(List<Question> subQuestions) {
        this.mSubQuestions = subQuestions;
    }

    public Question getParentQuestion() {
        return mParentQuestion;
    }

    public void setParentQuestion(Question parentQuestion) {
        this.mParentQuestion = parentQuestion;
    }
}
