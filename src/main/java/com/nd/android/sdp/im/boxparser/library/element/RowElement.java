/*
 * Lays out a grid row as a horizontal, vertically centred LinearLayout. The constructor applies
 * the row's data-href click, inline background-color and padding style. parseChildren then creates
 * a view for each child element via ElementFactory, adds it, and only then lets it parse its own
 * children. On each attach the weightSum is set to 6 unless the Configable asks for auto width.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.Configable;
import com.nd.android.sdp.im.boxparser.library.OnSpanClick;
import com.nd.android.sdp.im.boxparser.library.exception.ParseException;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;

import java.util.HashMap;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 模拟bootstrap grid row容器
 */
public class RowElement extends LinearLayout implements View.OnClickListener, ElementView {
    private final Element mElement;
    private final Context mContext;

    public RowElement(Context context, Element pElement) {
        super(context);
        mContext = context;
        mElement = pElement;

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        // 5dp defaults, used when the padding style is missing or invalid.
        int hPadding = (int) Utils.dp2px(context, 5);
        int vPadding = (int) Utils.dp2px(context, 5);
        setLayoutParams(params);

        String dataHref = Utils.unescapeXml(mElement.attr("data-href"));
        if (!TextUtils.isEmpty(dataHref)) {
            setOnClickListener(this);
        }

        HashMap<String, String> styles = Utils.getStyles(mElement);
        if (styles.containsKey("background-color")) {
            String bgColor = styles.get("background-color");
            if (!TextUtils.isEmpty(bgColor)) {
                try {
                    setBackgroundColor(Color.parseColor(bgColor));
                } catch (IllegalArgumentException pE) {
                    pE.printStackTrace();
                }
            }
        }

        boolean containPadding = false;
        // Padding is four comma-separated dp integers in top, right, bottom, left order, so
        // "4,8,4,8" gives 8dp left and right and 4dp top and bottom. Spaces or units, as in "4, 8"
        // or "4px", fail to parse, and any other count of parts is ignored.
        if (styles.containsKey("padding")) {
            String padding = styles.get("padding");
            String[] split = padding.split(",");
            if (split.length == 4) {
                try {
                    setPadding((int) Utils.dp2px(context, Integer.parseInt(split[3])),
                            (int) Utils.dp2px(context, Integer.parseInt(split[0])),
                            (int) Utils.dp2px(context, Integer.parseInt(split[1])),
                            (int) Utils.dp2px(context, Integer.parseInt(split[2])));
                    // Reached only when all four parts parsed, because setPadding runs only after
                    // all its arguments are evaluated.
                    containPadding = true;
                } catch (NumberFormatException pE) {
                    pE.printStackTrace();
                }
            }
        }

        if (!containPadding) {
            setPadding(hPadding, vPadding, hPadding, vPadding);
        }
    }

    @Override
    public void parseChildren() {

        Config config = Config.getConfig(this);

        Elements children = mElement.children();
        for (Element child : children) {
            View element = null;
            try {
                // A child that cannot be mapped is logged and skipped, and later children are
                // still built.
                element = ElementFactory.createElement(mContext, child, config);
            } catch (ParseException pE) {
                pE.printStackTrace();
            }

            if (element != null) {
                // The child is attached to this row before its parseChildren runs, matching the
                // ElementView contract.
                addView(element);

                if (element instanceof ElementView) {
                    ((ElementView) element).parseChildren();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Config config = Config.getConfig(this);
        OnSpanClick onSpanClick = config.getOnSpanClick();
        if (onSpanClick != null) {
            onSpanClick.onClick(Utils.unescapeXml(mElement.attr("data-href")));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Without autoWidth each column gets weight/6 of the row, so two col-2 columns fill two
        // thirds. With autoWidth no weightSum is set here, and the columns share the width in
        // proportion to their weights.
        Configable configable = Config.getConfigable(this);
        boolean autoWidth = configable.isAutoWidth();
        if (!autoWidth) {
            setWeightSum(6);
        }
    }
}
