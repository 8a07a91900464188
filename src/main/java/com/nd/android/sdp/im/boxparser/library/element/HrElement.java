/*
 * Draws a horizontal rule as a full-width LinearLayout with weightSum 6 holding one coloured view
 * that is 1 pixel high. The line's weight comes from a col-N class and defaults to 6, the full
 * width. Its colour comes from the inline background-color, then the configured default, then
 * grey. The rule is padded by HR_PADDING_V dp on all four sides.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;

import java.util.Set;

import org.jsoup.nodes.Element;

/**
 * Bootstrap grid 模型中的HR Element
 */
public class HrElement extends LinearLayout {
    private static final int HR_PADDING_V = 5;
    public HrElement(Context context, Element pElement, Config config) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // With weightSum 6, a line of weight N spans N/6 of the width, so col-3 draws half a line.
        setWeightSum(6);

        View view =  new View(context);
        String bgColor = Utils.getStyles(pElement).get("background-color");
        if (!TextUtils.isEmpty(bgColor)) {
            // A value Color.parseColor cannot parse, such as an unknown colour name, is skipped.
            try {
                view.setBackgroundColor(Color.parseColor(bgColor));
            } catch (IllegalArgumentException pE) {
                pE.printStackTrace();
            }
        } else {
            int defaultHrColor = config.getDefaultHrColor();
            // A configured colour of 0 counts as unset and falls back to grey.
            if (defaultHrColor == 0) {
                defaultHrColor = Color.GRAY;
            }
            view.setBackgroundColor(defaultHrColor);
        }

        int weight = 6;
        Set<String> classes = pElement.classNames();
        if (classes.size() > 0) {
            for (String clazz : classes) {
                int index = clazz.indexOf("col-");
                if (index >= 0) {
                    // A non-numeric col- suffix, such as "col-md-6", is skipped, so the rule keeps
                    // its width.
                    try {
                        weight = Integer.parseInt(clazz.substring("col-".length() + index, clazz.length()));
                    } catch (NumberFormatException pE) {
                        pE.printStackTrace();
                    }
                }
            }
        }
        // Height is 1 pixel, not 1 dp, and the width comes from the weight.
        view.setLayoutParams(new LinearLayout.LayoutParams(0, 1, weight));

        addView(view);

        // The same dp value is used horizontally and vertically.
        int hPadding = (int) Utils.dp2px(context, HR_PADDING_V);
        int vPadding = (int) Utils.dp2px(context, HR_PADDING_V);
        setPadding(hPadding, vPadding, hPadding, vPadding);
    }
}
