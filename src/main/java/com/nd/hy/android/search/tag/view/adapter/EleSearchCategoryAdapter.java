/*
 * Flattens the children of every top-level SearchTag into one run of cells: positions count
 * through the first tag's children, then the next tag's, and so on. Each cell shows a child title,
 * and the child at its parent's selectPos is coloured as selected. Tapping another child sets
 * selectPos, redraws, and reports that child's tag id to the listener. Unless showAll is set, the
 * count is capped at 18 cells, which is 6 rows of 3, and isHideMore reports when the cap applies.
 * Each cell's bottom divider is set from its flat position and its index within its parent.
 */
package com.nd.hy.android.search.tag.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.hy.android.search.tag.R;
import com.nd.hy.android.search.tag.model.SearchTag;

import java.util.ArrayList;
import java.util.List;

public class EleSearchCategoryAdapter extends BaseAdapter {

    private OnSelectChangeListener onSelectChangeListener;
    /**
     * Top-level tags; their children are the cells. setDataList stores the given list itself and
     * does not redraw, so the caller must call notifyDataSetChanged afterwards.
     */
    private List<SearchTag> dataList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public List<SearchTag> getDataList() {
        return dataList;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener
                                                  onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }

    /**
     * Row cap used together with a fixed width of 3 cells per row.
     */
    private static final int MAXROW = 6;
    private boolean showAll = false;

    public EleSearchCategoryAdapter(Context ctx) {
        mLayoutInflater = LayoutInflater.from(ctx);
        this.mContext = ctx;
        dataList = new ArrayList<SearchTag>();
    }

    public void setDataList(List<SearchTag> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // Sums all children and caps the result when rows would exceed MAXROW. Example: 19
        // children gives 19/3+1 = 7 rows, which is over 6, so the count becomes 18. With 15
        // children, 15/3+1 = 6 rows, so all 15 are kept.
        int count = 0;
        for (SearchTag searchTagItem : dataList) {
            List<SearchTag> catalogs = searchTagItem.getChildren();
            count += catalogs.size();
        }
        int curRow = count / 3 + 1;
        if (!showAll && curRow > MAXROW) {
            count = MAXROW * 3;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Indexes dataList directly, so position is treated here as a top-level tag index.
        // getView, by contrast, maps positions through getSearchTagInfo.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // The ViewHolder constructor stores itself as the view's tag, which the recycled branch
        // below depends on.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.hyest_list_item_search_category, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.populateView(position);

        return convertView;
    }

    /**
     * 是否隐藏更多按钮
     *
     * @return true隐藏
     */
    public boolean isHideMore() {
        // Uses count/3 without the +1 that getCount adds. Example: 21 children gives 7 rows, which
        // is over 6, so this returns true; 20 children gives 6, so it returns false.
        int count = 0;
        for (SearchTag searchTagItem : dataList) {
            List<SearchTag> catalogs = searchTagItem.getChildren();
            count += catalogs.size();
        }
        int curRow = count / 3;
        if (!showAll && curRow > MAXROW) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    /**
     * Walks the top-level tags, keeping a running total of child counts, until position falls
     * below it. Example: with child sizes 2 and 4, position 3 skips the first tag (total 2), then
     * lands in the second (total 6) at index 3-2 = 1. Returns null when position is past the
     * total.
     */
    private SearchTagInfo getSearchTagInfo(int position) {
        int count = 0;
        for (SearchTag searchTagItem : dataList) {
            List<SearchTag> catalogs = searchTagItem.getChildren();
            int oldCount = count;
            count += catalogs.size();
            if (position < count) {
                return new SearchTagInfo(searchTagItem, position - oldCount);
            }
        }
        return null;
    }

    /**
     * Pairs a top-level tag with the index of one of its children.
     */
    class SearchTagInfo {
        private SearchTag searchTag;
        private int index;

        public SearchTagInfo(SearchTag searchTagItem,
                             int i) {
            searchTag = searchTagItem;
            index = i;
        }

        public SearchTag getSearchTag() {
            return searchTag;
        }

        public int getIndex() {
            return index;
        }
    }

    public class ViewHolder {
        private TextView tvCategoryName;
        private View mVBottomLine;

        public ViewHolder(View view) {
            view.setTag(this);
            tvCategoryName = (TextView) view.findViewById(R.id.tv_paper_seach_category_name);
            mVBottomLine = view.findViewById(R.id.v_hyeec_bottom_divider);
        }

        public void populateView(int position) {
            // This is the capped count, so the "last three" check below is measured against the
            // shown cells, not against all children.
            int allCount = getCount();
            final SearchTagInfo searchTagInfo = getSearchTagInfo(position);
            if (searchTagInfo == null) {
                return;
            }


            SearchTag tmpSearchTag = searchTagInfo.getSearchTag();
            final SearchTag searchTagItem = tmpSearchTag;
            final int index = searchTagInfo.getIndex();
            List<SearchTag> catalogs = tmpSearchTag.getChildren();

            final int catalogSize = catalogs.size();
            SearchTag catalogsItem;

            // An index beyond the children returns early and leaves a recycled view showing
            // whatever it displayed before.
            if (catalogs == null || index >= catalogSize) {
                return;
            }

            catalogsItem = catalogs.get(index);
            if (catalogsItem != null) {
                String title = catalogsItem.getTitle();
                if (title != null) {
                    tvCategoryName.setVisibility(View.VISIBLE);
                    tvCategoryName.setText(title);
                    // Selection is kept per top-level tag, so each tag can have one selected child
                    // at the same time as the others.
                    if (searchTagItem.getSelectPos() == index) {
                        tvCategoryName.setTextColor(mContext.getResources().getColor(R.color
                                .hyest_blue_fifthly_select));
                    } else {
                        tvCategoryName.setTextColor(mContext.getResources().getColor(R.color
                                .ele_font_black_blue_change_selector));
                    }

                    // A new listener is set on every bind, so a recycled view always acts on the
                    // item it currently shows. Tapping the already selected child does nothing.
                    tvCategoryName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (searchTagItem.getSelectPos() != index) {
                                searchTagItem.setSelectPos(index);
                                // Redraws so the previously selected child loses the selected
                                // colour before the listener is told.
                                notifyDataSetChanged();
                                if (onSelectChangeListener != null
                                        && searchTagItem.getChildren() != null && index <
                                        searchTagItem.getChildren().size()) {
                                    onSelectChangeListener.OnSelectChangeListener(searchTagItem
                                            .getChildren().get(index).getTagId());
                                }
                            }
                        }
                    });

                } else {
                    tvCategoryName.setVisibility(View.INVISIBLE);

                }
            }
            /**底部隐藏线单独处理**/
            if (position < allCount - 3) {//一定底边
                if (index < catalogSize - 3) {
                    mVBottomLine.setVisibility(View.INVISIBLE);
                } else {
                    mVBottomLine.setVisibility(View.VISIBLE);
                }
            } else {
                if (index < catalogSize - 3) {
                    mVBottomLine.setVisibility(View.INVISIBLE);
                } else {
                    mVBottomLine.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    /**
     * Called with the tag id of the newly selected child, only when the selection actually
     * changes.
     */
    public interface OnSelectChangeListener {
        void OnSelectChangeListener(String tagId);
    }
}
