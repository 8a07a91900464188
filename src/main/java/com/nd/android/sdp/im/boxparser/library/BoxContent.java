/*
 * Vertical LinearLayout that shows the views a BoxParser builds from raw box markup. It hands
 * itself to the parser twice: as the Configable root that child views reach by walking up the view
 * tree, and as the container that receives the built views. Config, auto-width and weight sum are
 * read from the parser, which holds them.
 */
package com.nd.android.sdp.im.boxparser.library;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.sdp.im.boxparser.library.exception.ParseException;
import com.nd.android.sdp.im.boxparser.library.parser.BoxParser;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;

/**
 * @desc：box组件容器，其中解析后的box内容，将会显示在这里
 */


public class BoxContent extends LinearLayout implements Configable{

    /**
     * Created once in init; every parse and every getter goes through this instance.
     */
    private BoxParser mParser;

    public BoxContent(Context context) {
        super(context);
        init();
    }

    public BoxContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * 初始化
     */
    private void init(){
        // Sets up the shared image loader before any parse so image elements can load.
        Utils.initImageLoader(getContext());
        setOrientation(VERTICAL);
        mParser = new BoxParser();
    }


    /**
     * 加载box内容中
     * @param rawStr 原始box数据
     * @param configs 所需回调
     * @throws ParseException 解析异常
     */
    public void loadBoxData(@NonNull String rawStr, @NonNull Config configs, @NonNull String pGid) throws ParseException {
        // Unlike BoxView, the root and the container are the same view here, and the group id is
        // forwarded instead of null.
        mParser.parse(this, this, rawStr, configs, pGid);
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
     * Sets the listener on this layout itself, whereas BoxView's version targets its inner layout.
     */
    public void setOnLongClickListenerFix(View.OnLongClickListener l){
        setOnLongClickListener(l);
    }

}
