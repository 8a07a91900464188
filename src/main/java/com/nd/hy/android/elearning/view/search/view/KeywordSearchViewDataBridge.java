/*
 * Declares what the keyword search screen must offer to the code that drives it. It shows or hides
 * the keyword history, shows an empty state, and accepts listeners for list scrolling, result and
 * history item clicks, text changes, the keyboard search action and clearing the history. It also
 * reports list state so the caller can decide when to load more.
 */
package com.nd.hy.android.elearning.view.search.view;

import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nd.hy.android.elearning.data.model.SearchKeywordHistory;
import com.nd.hy.android.elearning.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.view.base.BaseViewBridge;
import com.nd.hy.android.elearning.widget.SimpleListView;

import java.util.List;

public interface KeywordSearchViewDataBridge extends BaseViewBridge {

    void showKeywordHistoryList(List<SearchKeywordHistory> keywordHistories);

    void hideKeywordHistoryList();

    void showBlank();

    void setOnScrollerListener(AbsListView.OnScrollListener scrollListener);

    void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener);

    /**
     * Takes the listener type the history adapter calls, unlike the AdapterView listener used for
     * the results list.
     */
    void setKeywordItemClickListener(SimpleListView.OnItemClickListener itemClickListener);

    void setTextWatcher(TextWatcher textWatcher);

    void setSearchActionListener(TextView.OnEditorActionListener onEditorActionListener);

    void setCleanKeywordHistoryListener(View.OnClickListener clickListener);

    void hideSoftInput();

    ListViewLoadMoreUtil getListViewLoadMoreUtil();

    /**
     * With getAdapterCount, lets the caller tell whether the last loaded item is visible.
     */
    int getListLastVisiblePosition();

    int getAdapterCount();

    void showKeyword(String keyword);
}
