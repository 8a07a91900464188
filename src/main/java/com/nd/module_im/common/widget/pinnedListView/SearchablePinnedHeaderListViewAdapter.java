/*
 * Base adapter that shows either the full list from getOriginalList or, after a non-empty search,
 * the items doFilter accepted. A non-null mFilteredList is what marks search mode. Section lookups
 * go to an optional SectionIndexer set from outside; without one there are no sections and the
 * lookups return -1. The adapter also serves PinnedHeaderListView, working out from section
 * boundaries whether the pinned title is hidden, pinned or pushed up, and filling that title with
 * optional colors. Subclasses call bindSectionHeader from their rows so that only the first row of
 * each section shows its title.
 */
package com.nd.module_im.common.widget.pinnedListView;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分节（按首字母）且可搜索的列表适配器：子类给出全部数据（getOriginalList）、每项是否符合搜索（doFilter）
 * 及节标题（getSectionTitle）；搜索时显示符合的项且不分节
 */
public abstract class SearchablePinnedHeaderListViewAdapter<T> extends BaseAdapter
        implements SectionIndexer, AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter, Filterable {

    private SectionIndexer mSectionIndexer;
    private List<T> mFilteredList;
    private Filter mFilter;
    /**
     * Null means the header keeps its own color. Each stays null until its setter is called.
     */
    private Integer mPinnedHeaderTextColor;
    private Integer mPinnedHeaderBackgroundColor;

    /** 节标题：默认为该节的文字 */
    public CharSequence getSectionTitle(int sectionIndex) {
        Object[] sections = getSections();
        // An index out of range, including the -1 returned when no indexer is set, gives an empty
        // title.
        return sectionIndex >= 0 && sectionIndex < sections.length ? String.valueOf(sections[sectionIndex]) : "";
    }

    public abstract boolean doFilter(T item, CharSequence constraint);

    public abstract List<T> getOriginalList();

    /** 固定在顶部的节标题的文字颜色 */
    public void setPinnedHeaderTextColor(int color) {
        mPinnedHeaderTextColor = color;
    }

    /** 固定在顶部的节标题的背景色 */
    public void setPinnedHeaderBackgroundColor(int color) {
        mPinnedHeaderBackgroundColor = color;
    }

    public void setSectionIndexer(SectionIndexer sectionIndexer) {
        mSectionIndexer = sectionIndexer;
    }

    /** 是否在显示搜索结果 */
    public boolean isSearching() {
        return mFilteredList != null;
    }

    protected List<T> getShowingList() {
        // Sections come from the indexer and do not follow the filtered list. Both
        // bindSectionHeader and getPinnedHeaderState turn sections off while searching.
        return mFilteredList != null ? mFilteredList : getOriginalList();
    }

    @Override
    public int getCount() {
        List<T> list = getShowingList();
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        List<T> list = getShowingList();
        return list != null && position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the same item gets a different id in search mode.
        return position;
    }

    @Override
    public Object[] getSections() {
        // With no indexer, each call returns a new empty array.
        return mSectionIndexer == null ? new Object[0] : mSectionIndexer.getSections();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return mSectionIndexer == null ? -1 : mSectionIndexer.getPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return mSectionIndexer == null ? -1 : mSectionIndexer.getSectionForPosition(position);
    }

    /**
     * 一节的第一项显示节标题（及分隔线），其余项与搜索时都不显示
     */
    protected void bindSectionHeader(TextView headerView, View dividerView, int position) {
        int section = isSearching() ? -1 : getSectionForPosition(position);
        // Example: sections start at 0 and 5. Position 5 is in section 1 and
        // getPositionForSection(1) is 5, so its title shows. Position 6 is also in section 1, but
        // 5 is not 6, so its title is hidden.
        boolean first = section >= 0 && getPositionForSection(section) == position;
        if (first) {
            headerView.setVisibility(View.VISIBLE);
            headerView.setText(getSectionTitle(section));
        } else {
            headerView.setVisibility(View.GONE);
        }
        if (dividerView != null) {
            dividerView.setVisibility(first ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // The header is hidden when there is no indexer, during search, when the list is empty, or
        // for an index outside the list.
        if (mSectionIndexer == null || isSearching() || getCount() == 0 || position < 0 || position >= getCount()) {
            return PINNED_HEADER_GONE;
        }
        int nextSectionPosition = getPositionForSection(getSectionForPosition(position) + 1);
        // Pushed up only on the last row of a section, and only when the following row is in
        // another section. Example: if the next section starts at 5, position 4 gives PUSHED_UP
        // and position 3 gives VISIBLE. If the indexer returns -1 for the next section, the header
        // stays pinned.
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1
                && getSectionForPosition(position + 1) != getSectionForPosition(position)) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configurePinnedHeader(View header, int position) {
        // A header that is itself a TextView is used directly; otherwise the child with id
        // header_text is looked up. If that child is missing, only the background color is
        // applied.
        TextView title = header instanceof TextView ? (TextView) header
                : (TextView) header.findViewById(com.nd.module_im.R.id.header_text);
        if (title != null) {
            title.setText(getSectionTitle(getSectionForPosition(position)));
            if (mPinnedHeaderTextColor != null) {
                title.setTextColor(mPinnedHeaderTextColor);
            }
        }
        if (mPinnedHeaderBackgroundColor != null) {
            header.setBackgroundColor(mPinnedHeaderBackgroundColor);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Lets this adapter act as a scroll listener on a PinnedHeaderListView; any other list is
        // ignored.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // An empty query returns results with null values, so publishResults sets
                    // mFilteredList to null and the full list shows again.
                    if (TextUtils.isEmpty(constraint)) {
                        return results;
                    }
                    List<T> matched = new ArrayList<>();
                    List<T> original = getOriginalList();
                    if (original != null) {
                        // The original list is copied before iterating, because performFiltering
                        // runs on a worker thread while the list may change elsewhere.
                        for (T item : new ArrayList<>(original)) {
                            if (doFilter(item, constraint)) {
                                matched.add(item);
                            }
                        }
                    }
                    results.values = matched;
                    results.count = matched.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the UI thread. A query that matches nothing gives an empty list, not
                    // null, so search mode stays on with zero rows.
                    mFilteredList = (List<T>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return mFilter;
    }
}
