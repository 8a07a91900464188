/*
 * Renders box markup into a LinearLayout. parse() rewrites box tags to body tags and turns spaces
 * and newlines inside bare spans into entities. It then parses the result with jsoup and asks
 * ElementFactory for one view per child element, letting each ElementView parse its own children.
 * The children come from the body, or from the element whose id is dataId when the body's display
 * style is table-cell or table-block. The parsed body, text, Config and dataId stay in fields that
 * getWeightSum, isAutoWidth and onClick read later, so parse must run first.
 */
package com.nd.android.sdp.im.boxparser.library.parser;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.OnSpanClick;
import com.nd.android.sdp.im.boxparser.library.element.ColElement;
import com.nd.android.sdp.im.boxparser.library.element.ElementFactory;
import com.nd.android.sdp.im.boxparser.library.element.ElementView;
import com.nd.android.sdp.im.boxparser.library.exception.ParseException;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BoxParser implements View.OnClickListener, IBoxParser {
    /**
     * Attribute whose unescaped value is handed to OnSpanClick when the box is tapped.
     */
    public final static String ATTR_DATA_HREF = "data-href";
    private static final String STYLE_DISPLAY = "display";
    private static final String STYLE_VALUE_TABLE_CELL = "table-cell";
    private static final String STYLE_VALUE_TABLE_BLOCK = "table-block";
    /**
     * Last rewritten input, compared on the next call so unchanged text skips the rebuild.
     */
    private String mRawData;
    private Element mBodyElement;
    private Config mConfig;
    @Nullable
    private String mDataId;

    @Override
    public Element parse(@NonNull View rootView, @NonNull LinearLayout linearLayout, @NonNull final String pData, @NonNull Config config, @Nullable String dataId) {
        // Renaming box to body makes jsoup treat the box root as the document body, so its style
        // and data-href attributes end up on body().
        String replaceData = pData.replaceAll("<box", "<body").replaceAll("</box>", "</body>");
        // Only the text is compared, so a repeat call with the same text but a different dataId or
        // Config still returns the earlier result.
        if (replaceData.equals(mRawData)) {
            return mBodyElement;
        }
        mDataId = dataId;
        this.mRawData = replaceData;
        this.mConfig = config;
        Context context = linearLayout.getContext();
        // The layout may hold views from an earlier parse; they are cleared before rebuilding.
        if (linearLayout.getChildCount() > 0) {
            linearLayout.removeAllViews();
        }
        // 先将span中该解析的\n和其他转码的解析了，再进行jsoup解析。
        Pattern p = Pattern.compile("(?<=<(span)>)([\\s\\S]*?)(?=</(span)>)");
        StringBuilder rawBuilder = new StringBuilder(mRawData);
        Matcher matcher = p.matcher(rawBuilder);
        // Spaces and newlines inside span text become &nbsp; and <br/> so jsoup keeps them. The
        // matcher is rebuilt after each replace because the buffer length changes; a group with
        // nothing to replace is skipped, so the loop ends.
        while (matcher.find()) {
            String group = matcher.group();
            // The lookbehind needs a literal "<span>", so only spans without attributes are
            // rewritten; for example, "<span>a b</span>" becomes "<span>a&nbsp;b</span>".
            if (group.contains(" ") || group.contains("\n")) {
                String target = group.replaceAll(" ", "&nbsp;").replaceAll("\n", "<br/>");
                rawBuilder.replace(matcher.start(), matcher.end(), target);
                matcher = p.matcher(rawBuilder);
            }
        }
        Document jsoup = Jsoup.parse(rawBuilder.toString());
        mBodyElement = jsoup.body();
        try {
            // A ParseException here skips all child views but still returns the parsed body.
            Elements children = getDataChild(dataId);
            for (Element child : children) {
                View element = null;
                try {
                    // A child that fails to build is logged and skipped, and the other children
                    // are still added.
                    element = ElementFactory.createElement(context, child, config);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (element != null) {
                    linearLayout.addView(element);
                    if (element instanceof ElementView) {
                        ((ElementView) element).parseChildren();
                    }
                }
            }
            // Setting a listener makes a View clickable, but clearing it does not, so the else
            // branch also resets clickable for a layout reused from an earlier linked box.
            String dataHref = Utils.unescapeXml(mBodyElement.attr(ATTR_DATA_HREF));
            if (!TextUtils.isEmpty(dataHref)) {
                linearLayout.setOnClickListener(this);
            } else {
                linearLayout.setOnClickListener(null);
                linearLayout.setClickable(false);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mBodyElement;
    }

    /**
     * Picks the elements to render. In table-cell or table-block mode a dataId is required,
     * otherwise ParseException; an unknown id gives an empty list, so nothing is drawn.
     */
    private Elements getDataChild(@Nullable String dataId) throws ParseException {
        String display = Utils.getStyles(mBodyElement).get(STYLE_DISPLAY);
        Elements elements;
        if (STYLE_VALUE_TABLE_CELL.equals(display) || STYLE_VALUE_TABLE_BLOCK.equals(display)) {
            // 需要存在dataId
            if (TextUtils.isEmpty(dataId)) {
                throw new ParseException("Error for parse Display Cell");
            }

            Element dataElement = mBodyElement.getElementById(dataId);
            if(dataElement == null){
                elements = new Elements();
            }else {
                elements = dataElement.children();
            }
        } else {
            elements = mBodyElement.children();
        }
        return elements;
    }

    @Override
    public Config getConfig() {
        return mConfig;
    }

    @Override
    public boolean isAutoWidth() {
        return getWeightSum() != 6;
    }

    @Override
    public void onClick(View v) {
        OnSpanClick onSpanClick = mConfig.getOnSpanClick();
        if (onSpanClick != null) {
            onSpanClick.onClick(Utils.unescapeXml(mBodyElement.attr(ATTR_DATA_HREF)));
        }
    }

    @Override
    public int getWeightSum() {
        if (mBodyElement != null && "auto".equals(Utils.getStyles(mBodyElement).get("width"))) {
            return getMaxColumn();
        } else {
            return 6;
        }
    }

    /**
     * Searches every class "row" element under the dataId element or the body, adds ColElement
     * weights of each row's direct children, and keeps the largest. For example, rows of [1,2] and
     * [3,1,1] give 5; no rows or an unknown id give 0.
     */
    private int getMaxColumn(){
        Element dataElement = mBodyElement;
        if(!TextUtils.isEmpty(mDataId)){
            dataElement = mBodyElement.getElementById(mDataId);
        }
        if(dataElement == null){
            return 0;
        }
        Elements rows = dataElement.getElementsByClass("row");
        int maxWeight = 0;
        for(Element row: rows){
            Elements columns = row.children();
            int columnSum = 0;
            for(Element column: columns){
                int weight = ColElement.getWeight(column);
                columnSum += weight;
            }
            if(columnSum > maxWeight){
                maxWeight = columnSum;
            }
        }
        return maxWeight;
    }
}
