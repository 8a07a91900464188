/*
 * Passes HTML display and image-load checks for the exercise module straight to the HtmlTextHelper
 * of the problem assist library, with the same arguments.
 */
package com.nd.up91.module.exercise.utils;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

/**
 * 题目的HTML文本(含图片)显示：与答题模块的同名工具相同，交给它处理。
 */
public class HtmlTextHelper {

    /**
     * @param limitWidth 图片最大宽度，0为屏幕宽度
     */
    public static void setHtmlTextAndImageLightBox(TextView textView, int limitWidth, String html, FragmentActivity activity) {
        // Rendering, image loading and the tap-to-enlarge behaviour are all done by the library
        // helper.
        com.nd.hy.android.problem.assist.html.HtmlTextHelper.setHtmlTextAndImageLightBox(textView, limitWidth, html, activity);
    }

    /**
     * @return 文本中的图片都已加载成功
     */
    public static boolean isImageLoadSuccessful(TextView textView) {
        // Answers for the images attached to this TextView by the library's
        // setHtmlTextAndImageLightBox.
        return com.nd.hy.android.problem.assist.html.HtmlTextHelper.isImageLoadSuccessful(textView);
    }
}
