/*
 * InfoElement styled as a button from the leaf element's inline styles and the shared Config. It
 * gets the theme's selectable background, a CSS background colour painted beneath everything in
 * draw, a default text colour when none is styled, and disabling through the disabled attribute.
 * Any failure while styling is caught and logged, so the view is still built and padded.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.R;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;

import java.util.HashMap;

import net.nightwhistler.htmlspanner.css.CSSCompiler;

import org.jsoup.nodes.Element;

public class ButtonElement extends InfoElement {

    /**
     * Disabling happens only when the value is literally "disabled": disabled="disabled" disables,
     * but disabled="" or disabled="true" do not.
     */
    public static final String ATTR_DISABLED = "disabled";
    /**
     * Stays 0 when no colour is given or parsing fails; drawColor(0) then paints fully
     * transparent, so it has no visible effect.
     */
    private int mBackgroundColor = 0;

    public ButtonElement(Context context, Element pLeafElement, Config config) {
        super(context);
        // Clears both the TextView and View minimum heights so that the 10px vertical padding and
        // the text decide the height.
        setMinHeight(0);
        setMinimumHeight(0);
        setGravity(Gravity.CENTER);
        try {
            HashMap<String, String> styles = Utils.getStyles(pLeafElement);
            String bgColor = styles.get("background-color");
                int[] attrs = {R.attr.selectableItemBackground};
                // The theme's selectable background provides press feedback; setBackground
                // requires API 16, hence the fallback to setBackgroundDrawable.
                TypedArray ta = context.obtainStyledAttributes(attrs);
                //获取定义在主题中的资源
                Drawable drawableFromTheme = ta.getDrawable(0);
                ta.recycle();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    this.setBackground(drawableFromTheme);
                } else {
                    this.setBackgroundDrawable(drawableFromTheme);
                }

            //设置背景色
            if (!TextUtils.isEmpty(bgColor)) {
                try {
                    mBackgroundColor = CSSCompiler.parseCSSColor(bgColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String color = styles.get("color");
            //没有设置
            if (TextUtils.isEmpty(color)) {
                int defaultButtonColor = config.getDefaultButtonColor();
                // A zero default leaves the inherited text colour unchanged.
                if (defaultButtonColor != 0) {
                    setTextColor(defaultButtonColor);
                }
            }

            if (pLeafElement.hasAttr(ATTR_DISABLED) && pLeafElement.attr(ATTR_DISABLED).equals(ATTR_DISABLED)) {
                setEnabled(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try block, so the padding applies even when styling failed; the values
        // are raw pixels, not dp.
        setPadding(0, 10, 0, 10);
    }

    @Override
    public void draw(Canvas canvas) {
        // The colour is filled before super.draw so the theme background and the text render on
        // top of it.
        canvas.drawColor(mBackgroundColor);
        super.draw(canvas);
    }
}
