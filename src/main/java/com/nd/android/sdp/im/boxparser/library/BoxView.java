/*
 * Card that hosts parsed box content in an inner vertical LinearLayout, while the card itself acts
 * as the Configable root for child lookups. loadBoxData lets the parser fill the inner layout. It
 * then colours the card from the parsed root's inline background-color, or else from the config
 * default, or else from a resource colour. The static parseMsgSummary reads only the data-summary
 * attribute from raw markup and builds no views.
 */
package com.nd.android.sdp.im.boxparser.library;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.android.sdp.im.boxparser.library.exception.ParseException;
import com.nd.android.sdp.im.boxparser.library.parser.BoxParser;
import com.nd.android.sdp.im.boxparser.library.parser.IBoxParser;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;

import java.util.HashMap;

import net.nightwhistler.htmlspanner.css.CSSCompiler;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * @desc：box组件容器，其中解析后的box内容，将会显示在这里
 */


public class BoxView extends CardView implements Configable{

    //<body>中新增属性，用于获取消息list中的内容概要显示
    //获取到的值不包含整个<box></box>的标签
    private static final String ATTRUBE_SUMMARY = "data-summary";

    /**
     * Typed as the IBoxParser interface; config, auto-width and weight sum are all delegated to
     * it.
     */
    private IBoxParser mParser;
    /**
     * The card's only child, added in init; parsed views go here rather than onto the card.
     */
    private LinearLayout mLinearLayout;

    public BoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BoxView(Context context) {
        super(context);
        init();
    }


    /**
     * 初始化
     */
    private void init(){
        Utils.initImageLoader(getContext());
        setRadius(getResources().getDimensionPixelSize(R.dimen.boxview_radius));
        setCardBackgroundColor(getResources().getColor(R.color.msg_box_view_bg));

        Context context = getContext();
        mLinearLayout = new LinearLayout(context);
        addView(mLinearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);

        setCardElevation(getResources().getDimensionPixelSize(R.dimen.boxview_elevation));
        // Makes the card reserve space for its shadow the same way on every platform version, so
        // content bounds stay consistent.
        this.setUseCompatPadding(true);

        mParser = new BoxParser();
    }


    /**
     * 加载box内容中
     * @param pData 原始box数据
     * @param pConfig 所需回调
     * @throws ParseException 解析异常
     */
    public void loadBoxData(String pData, Config pConfig) throws ParseException {
        // The card is passed as the Configable root and the inner layout as the container, with no
        // group id. The returned element is the parsed root, whose styles set the card colour
        // below.
        Element element = mParser.parse(this, mLinearLayout, pData, pConfig, null);

        //设置背景色
        HashMap<String, String> styles = Utils.getStyles(element);
        String color = styles.get("background-color");
        if (!TextUtils.isEmpty(color)) {
            try {
                // An unparseable colour throws IllegalArgumentException, which is logged, and the
                // card keeps whatever colour it already had.
                int c = CSSCompiler.parseCSSColor(color);
                setCardBackgroundColor(c);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            int color1 = pConfig.getDefaultBgColor();
            // Zero is the "not set" sentinel, so it falls back to the resource colour; for that
            // reason a fully transparent default cannot be requested.
            if (color1 == 0) {
                color1 = ContextCompat.getColor(this.getContext(), R.color.msg_box_view_bg);
            }
            setCardBackgroundColor(color1);
        }

    }

    @Override
    public Config getConfig() {
        return mParser.getConfig();
    }

    @Override
    public boolean isAutoWidth() {
        return mParser.isAutoWidth();
    }

    public int getBoxWeightSum() {
        return mParser.getWeightSum();
    }

    /**
     * 获取消息的摘要概要
     * @param pRawData 消息原始数据（包含<box></box>标签）
     * @return
     */
    public static String parseMsgSummary(String pRawData)
    {
        //工具提供的是不能处理"<box></box>"标签的，会将此标签裸露出来，因此替换下
        String rawData = pRawData.replaceAll("<box", "<body").replaceAll("</box>", "</body>");
        // After the tag swap, Jsoup merges the box's attributes into the document body. For
        // example, <box data-summary="Hi"> yields "Hi".
        Document jsoup = Jsoup.parse(rawData);
        Element body = jsoup.body();

        String strSum =  "";
        // A missing attribute gives "" from Jsoup, so the result is never null.
        if(body != null)
        {
            strSum = body.attr(ATTRUBE_SUMMARY);
        }

        return strSum;
    }


    /**
     * Attaches the listener to the inner layout that holds the parsed content, not to the card.
     */
    public void setOnLongClickListenerFix(View.OnLongClickListener l){
        mLinearLayout.setOnLongClickListener(l);
    }

}
