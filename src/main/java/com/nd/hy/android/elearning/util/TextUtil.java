/*
 * Text helpers for course screens: a placeholder for blank values, space padding of short strings,
 * and sentences listing what a training package or course contains, assembled from format
 * resources.
 */
package com.nd.hy.android.elearning.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;

public class TextUtil {

    /**
     * 设置TextView的值为""为了防止为空的情况
     * @param textView
     * @param txt
     */
    public static void setTextView(Context context, TextView textView, String txt) {
        if (textView != null) {
            // The literal text "null" gets the placeholder too, the same as null or empty input.
            if (TextUtils.isEmpty(txt) || "null".equals(txt)) {
                textView.setText(context.getResources().getString(R.string.ele_empty_data));
            } else {
                textView.setText(txt);
            }
        }
    }

    /**
     * TextView是否为空
     * @param textView
     * @return
     */
    public static boolean isNullOrEmpty(TextView textView, String txt) {
        // The view is only checked for null; its current text is never read.
        if (textView == null || TextUtils.isEmpty(txt))
            return true;
        return false;
    }

    /**
     * 替换文字
     * @param
     */
    public static String replaceString(int n, String str){
        // Null or empty input becomes "0" before padding.
        if(TextUtils.isEmpty(str)) {
            str = "0";
        }
        int lenth = str.length();
        // When str is shorter than n, exactly n-1 spaces are prepended, because the loop skips
        // only index n-lenth: n=2 turns "5" into " 5", and n=3 turns "12" into "  12".
        if (lenth < n){
            StringBuffer sb = new StringBuffer( n );
            for(int i = 0 ; i < n ; i++){
                if(i!=n-lenth){
                    sb.append(" ");
                }
            }
            sb.append( str );
            str = sb.toString();
        }
        return str;
    }

    /**
     * 构造培训包学习内容文案
     *
     * @param context Context
     * @param course  课程数量
     * @param exam    考试数量
     * @param period   学时
     * @return  文案
     */
    public static String buildTrainLearnContent(Context context, final int course, final int exam, final double period) {

        String includFormat = context.getString(R.string.ele_job_intro_include_learn_content );

        StringBuilder content = new StringBuilder(includFormat);

        content.append(String.format(context.getString(R.string.ele_job_intro_include_learn_course), String.valueOf(course)));

        // The exam count appears only when non-zero; the course and period pieces are always
        // added, even at zero.
        if (exam != 0) {
            content.append(String.format(context.getString(R.string.ele_job_intro_include_learn_exam), String.valueOf(exam)));
        }

        content.append(String.format(context.getString(R.string.ele_job_intro_include_learn_period), HourUtil.doubleFormat(period)));

        // Removes exactly one trailing character, which belongs to the period piece appended last.
        content.deleteCharAt(content.length() - 1);

        return content.toString();
    }

    /**
     * 课程学习内容
     *
     * @param context Context
     * @param video video资源数
     * @param doc doc资源数
     * @param test interctive资源数
     * @return  文案
     */
    public static String buildCourseLearnContent(Context context, int video, int doc, int test) {

        String includFormat = context.getString(R.string.ele_course_intro_include_learn_content);

        StringBuilder content = new StringBuilder(includFormat);

        // With no resources at all, the whole text is replaced by the no-resource message, which
        // skips the trailing-character removal below.
        if (video == 0 && doc == 0 && test == 0) {
            content = new StringBuilder(context.getString(R.string.ele_public_course_no_resource));
        } else {


            if (video != 0) {
                // Counts go through replaceString with width 2, so 5 becomes " 5" and 12 stays
                // "12".
                content.append(String.format(context.getString(R.string.ele_course_intro_include_learn_video), replaceString(2, video+"")));
            }

            if (doc != 0) {
                content.append(String.format(context.getString(R.string.ele_course_intro_include_learn_doc), replaceString(2, doc+"")));
            }

            if (test != 0) {
                content.append(String.format(context.getString(R.string.ele_course_intro_include_learn_exercise), replaceString(2, test+"")));
            }

            // The removed character comes from whichever of the three pieces was appended last; at
            // least one was, since the all-zero case is handled above.
            content.deleteCharAt(content.length() - 1);
        }

        return content.toString();
    }
}
