/*
 * Static helpers for quiz screens: formatting a quiz's standard score, picking a quiz type label,
 * building a padding string the width of that label, measuring half the usable screen height, and
 * deciding whether answers are marked remotely. The methods keep no state and don't call each
 * other; each reads only its arguments and Android resources.
 */
package com.nd.ele.android.measure.problem.view.helper;

import android.content.Context;
import android.text.TextUtils;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.Locale;

/**
 * Quiz view helper
 */

public class QuizViewHelper {

    /**
     * 获取标准得分
     *
     * @param context Context
     * @param quiz    Quiz
     * @return 标准得分
     */
    public static String getQuizStandardScore(Context context, Quiz quiz) {
        String strStandardScore = null;

        // The extra must be stored as a Float for this cast; a missing value or a score of zero or
        // less leaves the result null.
        Float dStandardScore = (Float) quiz.getSerialExpand("QUIZ_STANDARD_SCORE_VALUE");
        if (dStandardScore != null && dStandardScore > 0) {
            strStandardScore = context.getString(R.string.hyee_standard_score, NumberUtil.decimalFormatScore(dStandardScore, 2));
        }
        return strStandardScore;
    }

    public static int getHalfScreenHeight(Context context) {
        int halfHeight;

        int[] screenDimension = AndroidUtil.getScreenDimention(context);
        // Screen height minus the status bar and two 44dp bars, halved; for example 1920 px, a 72
        // px status bar and 132 px bars give (1920 - 72 - 264) / 2 = 792.
        halfHeight = (screenDimension[1]
                - AndroidUtil.getStatusBarHeight(context)
                - ResourceUtils.dpToPx(context, 44.0F) * 2) / 2;

        return halfHeight;
    }

    public static String getQuizTypeName(Context context, QuizType type) {
        if (type == null) {
            return null;
        }

        // A non-empty type name carried by the quiz wins, and the local string table is used only
        // as a fallback.
        String typeTitle = type.getTypeName();
        if (TextUtils.isEmpty(typeTitle)) {
            int resId = 0;
            switch (type.getTypeKey()) {
                case SINGLE:
                    resId = R.string.hyee_quiz_type_single;
                    break;
                case MULTI:
                    resId = R.string.hyee_quiz_type_multi;
                    break;
                case BLANK:
                    resId = R.string.hyee_quiz_type_blank;
                    break;
                case BRIEF:
                    resId = R.string.hyee_quiz_type_brief;
                    break;
                case INDETERMINATE:
                    resId = R.string.hyee_quiz_type_indeterminate;
                    break;
                case JUDGE:
                    resId = R.string.hyee_quiz_type_judge;
                    break;
                case GROUP:
                    resId = R.string.hyee_quiz_type_group;
                    break;
                default:
                    break;
            }

            // Type keys not in the switch leave resId at 0, so the empty name from the quiz is
            // returned unchanged.
            if (resId > 0) {
                typeTitle = context.getString(resId);
            }
        }

        return typeTitle;
    }

    /**
     * 根据当前语言获取题目类型名占位用的空格字符串。
     *
     * @param quizTypeName 题目类型名字符串
     * @return 题目类型名占位用的空格符
     */
    public static String getQuizTypeSpace(Context context, String quizTypeName) {
        StringBuilder quizTypeSpace = new StringBuilder();
        // Only the language code is compared, so any Chinese region, not just mainland China,
        // takes the first branch.
        String local = context.getResources().getConfiguration().locale.getLanguage();
        if (local.equals(Locale.CHINA.getLanguage())) {
            // Chinese locale: four "&nbsp" per character plus three, e.g. a 3-character name gives
            // 15; others use length + 12. The string is assumed to go into HTML.
            for (int i = 0; i < quizTypeName.length() * 4 + 3; i++) {
                quizTypeSpace.append("&nbsp");
            }
        } else {
            for (int i = 0; i < quizTypeName.length() + 12; i++) {
                quizTypeSpace.append("&nbsp");
            }
        }
        // One plain space always follows the run of entities, even for an empty name.
        quizTypeSpace.append(" ");
        return quizTypeSpace.toString();
    }

    public static boolean isRemoteMarkAnswer(ProblemContext problemContext) {
        // Answers count as remotely marked whenever the context is not in single-analysis mode.
        boolean isRemoteMark = !problemContext.isSingleAnalyseType();
        return isRemoteMark;
    }

}
