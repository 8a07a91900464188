/*
 * Renders a fill-in-the-blank question and keeps the user's typed answers in its CompletionAnswer.
 * showQuestionBody counts the blanks from the 【n】 markers in the question body and builds one
 * numbered edit field per blank, pre-filled from the stored answer. Each edit is wrapped as
 * "【n】text\n", written back by 0-based index, and passed to mNotifyThread. requestPosition is
 * shared between the focus listeners and the next rebuild, so the last focused blank gets focus
 * again. When the paper is checked, each blank is coloured by checkUserAnswer(int, ...), and
 * showQuestionExplain lists the standard answer for each blank.
 */
package com.nd.hy.android.elearning.view.exam.widget.questype;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.exam.EleCompletionAnswer;
import com.nd.hy.android.elearning.widget.DisablePasteEditText;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.CompletionAnswer;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function: 填空题
 * 
 */
public class ExamCompletion extends BaseExamQuestionTypeImpl {

    /**
     * Gson target for one element of a JSON answer list; getAnswerCount only counts these elements
     * and never reads the fields.
     */
    private class SubAnswerItem {
        private String type;

        private Integer[] indexes;

        private String[] values;

        public SubAnswerItem() {
        }

        public String getType() {
            return this.type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Integer[] getIndexes() {
            return this.indexes;
        }

        public void setIndexes(Integer[] indexes) {
            this.indexes = indexes;
        }

        public String[] getValues() {
            return this.values;
        }

        public void setValues(String[] values) {
            this.values = values;
        }
    }

    /**
     * The index given here is the 1-based blank number (the body builder passes i + 1), so
     * requestPosition can be matched against i + 1 on rebuild.
     */
    private class BlankFocusListener implements View.OnFocusChangeListener {
        int index;

        View parent;

        public BlankFocusListener(int index, View parent) {
            this.index = index;
            this.parent = parent;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                requestPosition = index;
                // Background level 1 marks the focused row; level 0 is the plain state set at
                // build time.
                parent.getBackground().setLevel(1);
            } else {
                parent.getBackground().setLevel(0);
            }
        }
    }

    /**
     * Saves every edit to one blank straight into the user's completion answer and asks for a
     * notification.
     */
    private class BlankTextWatcher implements TextWatcher {

        int index;

        Question question;

        UserAnswer userAnswer;

        public BlankTextWatcher(int index, Question question, UserAnswer userAnswer) {
            this.index = index;
            this.question = question;
            this.userAnswer = userAnswer;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Worked example: index 0 with text "cat" is stored as "【1】cat\n"; clearing the field
            // stores "", which has no marker at all.
            userAnswer.getCompletionAnswer().setAnswerByIndex(index, wrapCompletionAnswerByIndex(index, s.toString()));
            mNotifyThread.requestNotify(mCurrentPaper, userAnswer);
        }
    }

    private View mView;

    /**
     * 1-based number of the last focused blank. The field default of 0 never equals any i + 1, so
     * no blank is focused until one has been.
     */
    private int requestPosition;

    private Map<Integer, Integer> mFocusIndexMap = new HashMap<Integer, Integer>();

    private Map<String, Integer> mFocusLineMap = new HashMap<String, Integer>();

    /** 填空题答案根据【序号】进行封装，序号从1开始 **/
    private String wrapCompletionAnswerByIndex(int index, String answer) {
        // An empty answer gets no marker, so an empty blank is stored as "" rather than "【n】\n".
        if (TextUtils.isEmpty(answer)) {
            return "";
        }
        String retAnswer = "";
        retAnswer += "【";
        // The stored number is 1-based while callers pass the 0-based blank index.
        retAnswer += index + 1;
        retAnswer += "】";
        retAnswer += answer;
        retAnswer += "\n";
        return retAnswer;
    }

    /**
     * Reverses wrapCompletionAnswerByIndex. The length of the text before the first 】 gives the
     * prefix to skip, and the last character (the newline) is dropped; e.g. "【2】abc\n" splits to
     * "【2"…, length 2, so substring(3, 6) yields "abc". Input is expected in that wrapped form.
     */
    private String unWrapCompletionAnswer(String answer) {
        String retAnswer = "";
        if (TextUtils.isEmpty(answer)) {
            retAnswer = "";
        } else {
            String[] tempStr = answer.split("】");

            int indexLength = tempStr[0].length();

            // 去掉最后一个"\n"
            retAnswer = answer.substring(indexLength + 1, answer.length() - 1);
        }
        return retAnswer;
    }

    /**
     * Function: 根据答案的结构处理
     * 
     * @param userAnswer
     * @param questionCount
     */
    private void setCompletionAnswerByAnswer(UserAnswer userAnswer, int questionCount) {
        CompletionAnswer completionAnswer = userAnswer.getCompletionAnswer();
        String strAnswer = userAnswer.getAnswer();
        if (!TextUtils.isEmpty(strAnswer)) {
            strAnswer.split("\n");
        }
        // 初始空题，构建填空答案：1-【1】；2-【2】；
        if (completionAnswer == null) {
            // Seeds one empty string per blank, indexed 0..questionCount-1, and attaches the
            // result to the user answer only when it has no completion answer yet.
            completionAnswer = new CompletionAnswer();
            List<Integer> indexList = new ArrayList<Integer>();
            List<String> strList = new ArrayList<String>();
            for (int i = 0; i < questionCount; i++) {
                indexList.add(i);
                strList.add("");
            }
            completionAnswer.addSubCompletionAnswer(indexList, strList);
            userAnswer.setAnswer(completionAnswer);
        }

    }

    /**
     * Function: 获取答案的长度
     * 
     * @param jsonAnswer
     */
    private int getAnswerCount(String jsonAnswer) {
        // Returns the number of elements in the JSON list. An empty string, a null parse result or
        // any exception while parsing all give 0, because the finally block returns count in every
        // case.
        int count = 0;
        try {
            if (TextUtils.isEmpty(jsonAnswer)) {
                return 0;
            } else {
                Gson gson = new Gson();
                List<SubAnswerItem> subAnswerList = gson.fromJson(jsonAnswer,
                        new TypeToken<List<SubAnswerItem>>() {
                        }.getType());
                if (subAnswerList != null) {
                    count = subAnswerList.size();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return count;
        }
    }

    /**
     * Function: 根据题干的结构进行处理
     * 
     * @param question
     * @return 填空的个数
     */
    private int getBlankCount(Question question) {
        // 题干文本
        String questionBody = question.getBody();

        // 计算填空题的空数目
        int blankCount = 0;
        // Splitting on 【 leaves each piece after the first starting with a blank number followed
        // by 】. A piece counts only when its number equals its position, so blanks must run 1, 2,
        // 3…. For example, "A【1】B【2】C" counts 2, and "【1】x【3】y" counts 1. A non-numeric number is
        // caught and skipped. Every 【 must be followed by a 】, because only NumberFormatException
        // is caught.
        String[] bodyStrings = questionBody.split("【");
        for (int i = 1; i < bodyStrings.length; i++) {
            int endPos = bodyStrings[i].indexOf("】");
            String strIndex = bodyStrings[i].substring(0, endPos);
            try {
                int index = Integer.parseInt(strIndex);
                if (i == index) {
                    blankCount++;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return blankCount;
    }

    @Override
    public void showQuestionBody(FrameLayout bodyLayout, Question question) {
        View view = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_completion_body_view_default, null);
        TextView tvQuestionBody = (TextView) view.findViewById(R.id.tv_question_body);
        LinearLayout llOptions = (LinearLayout) view.findViewById(R.id.ll_question_option);

        HtmlTextHelper.setHtmlTextAndImageLightBox(tvQuestionBody, 0, question.getBody(), mFragmentActivity);

        // 计算填空题的空数目
        int questionCount = getBlankCount(question);

        PaperStatus state = getPaperState();
        // 获取用户的答案
        UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
        // The user answer for this question id is dereferenced with no null check here.
        CompletionAnswer completionAnswer = userAnswer.getCompletionAnswer();

        // With no stored answer, an EleCompletionAnswer with one empty entry per blank is attached
        // before any watcher writes to it.
        if (completionAnswer == null) {
            completionAnswer = new EleCompletionAnswer();
            List<Integer> indexList = new ArrayList<Integer>();
            List<String> strList = new ArrayList<String>();
            for (int i = 0; i < questionCount; i++) {
                indexList.add(i);
                strList.add("");
            }
            completionAnswer.addSubCompletionAnswer(indexList, strList);
            userAnswer.setAnswer(completionAnswer);
        }

        // Clears the blank rows of any earlier build so they are not repeated.
        llOptions.removeAllViews();
        for (int i = 0; i < questionCount; i++) {
            View subView = LayoutInflater.from(mFragmentActivity).inflate(
                    R.layout.ele_list_item_completion_default, null);
            RelativeLayout emg = (RelativeLayout) subView.findViewById(R.id.rl_completion);
            TextView mTvOrder = (TextView) subView.findViewById(R.id.tv_option_order);
            DisablePasteEditText mEtContent = (DisablePasteEditText) subView.findViewById(R.id.tv_option_content);

            // The label shows the 1-based blank number.
            mTvOrder.setText(String.valueOf(i + 1));

            // Blanks are read with the 0-based index i here, as checkUserAnswer also reads them.
            mEtContent.setText(unWrapCompletionAnswer(userAnswer.getAnswer(i)));

            // 约束：试卷状态为审卷结束，答案编辑框不允许编辑
            if (state == PaperStatus.CHECK_PAPER) {
                // Under CHECK_PAPER the field is disabled and gets no watcher, so nothing typed
                // can be saved.
                mEtContent.setEnabled(false);
            } else {
                mEtContent.setEnabled(true);
                // The watcher is added after setText above, so pre-filling the stored answer does
                // not trigger a save or notification.
                mEtContent.addTextChangedListener(new BlankTextWatcher(i, question, userAnswer));
            }

            // Starts every row at level 0. The checks below raise it to 1 for a right blank and 2
            // for a wrong one.
            emg.getBackground().setLevel(0);

            // 答案对错
            if (getPaperState().isPaperCheck()) {
                // Only RIGHT and ERROR change the row; UNDO leaves the default level and text
                // colour.
                AnswerResult ret = checkUserAnswer(i, question, userAnswer);
                if (ret == AnswerResult.ERROR) {
                    // 错误
                    mEtContent.setTextColor(mFragmentActivity.getResources().getColor(
                            R.color.question_error_index_txtcolor));
                    emg.getBackground().setLevel(2);
                } else if (ret == AnswerResult.RIGHT) {
                    emg.getBackground().setLevel(1);
                }
            }
            // The number given here is i + 1, which the restore test below compares against.
            mEtContent.setOnFocusChangeListener(new BlankFocusListener(i + 1, emg));

            // Focus is restored only while this question is the paper's current one. Putting the
            // cursor at the end lets typing continue after the existing text.
            if (paperQuestionIndex == mCurrentPaper.getCurrentIndex() && requestPosition == i + 1) {
                mEtContent.requestFocus();
                mEtContent.setSelection(mEtContent.getText().length());
            }

            LinearLayout.LayoutParams lllayParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            lllayParams.topMargin = (int) mFragmentActivity.getResources().getDimension(
                    R.dimen.completion_item_space);
            llOptions.addView(subView, lllayParams);
        }
        // The whole body view is added to bodyLayout only after all blank rows are filled in.
        bodyLayout.addView(view);
    }

    @Override
    public void showQuestionExplain(FrameLayout explainLayout, Question question) {
        // The explanation is shown only while the paper is in a checked state; otherwise the
        // layout is hidden.
        PaperStatus state = getPaperState();
        if (state.isPaperCheck()) {
            explainLayout.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(mFragmentActivity).inflate(
                    R.layout.include_completion_explain_view_default, null);
            LinearLayout llResult = (LinearLayout) view.findViewById(R.id.ll_question_option);
            TextView tvExplain = (TextView) view.findViewById(R.id.tv_question_explain);
            llResult.removeAllViews();
            // The number of rows comes from the standard answer's fill count, not from the blanks
            // found in the body.
            int count = question.getStdAnswer().getFillAnswerCount();
            for (int i = 0; i < count; i++) {
                View subView = LayoutInflater.from(mFragmentActivity).inflate(
                        R.layout.list_item_completion_result_default, null);
                TextView mTvOrder = (TextView) subView.findViewById(R.id.tv_option_order);
                TextView mTvContent = (TextView) subView.findViewById(R.id.tv_content);
                mTvOrder.setText(String.valueOf(i + 1));
                // The standard answer is read with the 1-based row number i + 1.
                mTvContent.setText(question.getStdAnswer().getAnswer(i + 1));
                LinearLayout.LayoutParams lllayParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lllayParams.topMargin = (int) mFragmentActivity.getResources().getDimension(
                        R.dimen.completion_explain_item_space);
                llResult.addView(subView, lllayParams);
            }
            HtmlTextHelper.setHtmlTextAndImageLightBox(tvExplain, 0, question.getExplan(), mFragmentActivity);
            explainLayout.addView(view);
        } else {
            explainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Function: 审卷模式下判断用户的某一空是否正確
     */
    public AnswerResult checkUserAnswer(int index, Question question, UserAnswer userAnswer) {
        AnswerResult retResult;
        if (question == null || userAnswer == null) {
            // 非法状态
            retResult = AnswerResult.UNDO;
        } else {
            CompletionAnswer stdComAnswer = question.getStdAnswer().getCompletionAnswer();

            // The user answer is looked up by the 0-based index and the standard answer by the
            // 1-based blank number index + 1.
            String astr = userAnswer.getAnswer(index);

            // userAnswerResult decides the blank. Every result other than a match is reported as
            // ERROR, including an empty blank.
            if (stdComAnswer.userAnswerResult(index + 1, astr)) {
                retResult = AnswerResult.RIGHT;
            } else {
                retResult = AnswerResult.ERROR;
            }
        }
        return retResult;
    }

    /**
     * Function: 审卷模式下判断用户的答案对不对
     */
    @Override
    public AnswerResult checkUserAnswer(Question question, UserAnswer userAnswer) {
        // Answers are judged as a whole here. A null argument, a missing completion answer or an
        // empty answer string gives UNDO; every other case gives ERROR. The per-blank overload
        // above is what the body view uses for colouring.
        AnswerResult retResult = AnswerResult.RIGHT;
        if (question == null || userAnswer == null) {
            // 非法状态
            retResult = AnswerResult.UNDO;
        } else {
            CompletionAnswer completionAnswer = userAnswer.getCompletionAnswer();
            if (completionAnswer == null || TextUtils.isEmpty(completionAnswer.getAnswer())) {
                // 未做
                retResult = AnswerResult.UNDO;
            } else {
                // 答案审核

                retResult = AnswerResult.ERROR;
            }
        }
        return retResult;
    }
}
