/*
 * Contract for rendering box markup into a LinearLayout. parse fills the layout and returns the
 * parsed root, after which getWeightSum and isAutoWidth describe its column width.
 */
package com.nd.android.sdp.im.boxparser.library.parser;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.exception.ParseException;

import org.jsoup.nodes.Element;

public interface IBoxParser {
    Element parse(@NonNull View rootView, @NonNull LinearLayout linearLayout, @NonNull String pData
            , @NonNull Config config, @Nullable String dataId) throws ParseException;

    Config getConfig();

    boolean isAutoWidth();

    int getWeightSum();
}
