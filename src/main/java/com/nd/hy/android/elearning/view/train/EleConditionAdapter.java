/*
 * Presents the catalogs of every search-condition item as one flat list of cells, counted three to
 * a row, and each condition item keeps one selected catalog. getTrainCatalogInfo maps a flat
 * position to its condition item and the index within that item's catalogs. populateView uses that
 * pair to set the title, the highlight and a bottom divider. Unless showAll is set the list is
 * capped at six rows, and isHideMore tells the owner whether cells are cut off. Tapping an
 * unselected catalog stores it as the item's selection, redraws the list and reports the catalog
 * id to the listener.
 */
package com.nd.hy.android.elearning.view.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CatalogsItem;
import com.nd.hy.android.elearning.data.model.TrainSearchConditionItem;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class EleConditionAdapter extends BaseAdapter{

    /**
     * Row cap used while showAll is false. Rows hold three cells, so the cap is 18 cells.
     */
    private final static int MAXROW = 6;
    private LayoutInflater layoutInflater;
    private Context mContext;
    private List<TrainSearchConditionItem> datas;
    private boolean showAll = false;

    public interface OnSelectChangeListener {
        void OnSelectChangeListener(String id);
    }

    /**
     * Optional: clicks still update the selection while it is null.
     */
    private OnSelectChangeListener onSelectChangeListener;

    public EleConditionAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        datas = new ArrayList<>();
    }

    @Override
    public int getCount() {
        int count = 0;
        int curRow = 0;
        for (TrainSearchConditionItem trainSearchConditionItem : datas) {
            List<CatalogsItem> catalogs = trainSearchConditionItem.getCatalogs();
            count += catalogs.size();
        }
        if (!showAll) {
            curRow = count / 3 + 1;
            if (curRow > MAXROW) {
                count = MAXROW * 3;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new view gets a holder, which tags itself on the view, and a recycled view reuses that
        // tag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.ele_common_condition_item, null);
            ViewHolder holder = new ViewHolder(view);
            holder.populateView(position);
        } else {
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.populateView(position);
        }
        return view;
    }

    public class ViewHolder {
        private View mVBottomLine;
        private TextView mTvCondition;

        public ViewHolder(View view) {
            view.setTag(this);
            mTvCondition = (TextView) view.findViewById(R.id.ele_tv_condition);
            mVBottomLine = view.findViewById(R.id.ele_v_bottom_line);
        }

        public void populateView(final int position) {
            // The capped count, used below to keep dividers off the last three cells.
            final int allCount = getCount();
            final int index;
            int catalogSize = 0;
            final TrainCatalogInfo trainCatalogInfo = getTrainCatalogInfo(position);
            // A position past every catalog gives null and leaves the cell's previous content as
            // it was.
            if (trainCatalogInfo != null) {
                final TrainSearchConditionItem trainSearchConditionItem = trainCatalogInfo.getConditionItem();
                index = trainCatalogInfo.getIndex();
                List<CatalogsItem> catalogs = trainSearchConditionItem.getCatalogs();
                catalogSize = catalogs.size();
                if (catalogs == null || index >= catalogSize) {
                    return;
                }
                final CatalogsItem item = catalogs.get(index);
                if(item != null) {
                    final String title = item.getTitle();
                    if (title != null) {
                        mTvCondition.setVisibility(View.VISIBLE);
                        mTvCondition.setText(title);
                        // The selected catalog gets a fixed blue, and the others get a selector
                        // colour that changes with view state.
                        if (trainSearchConditionItem.getSelectPos() == index) {
                            mTvCondition.setTextColor(mContext.getResources().getColor(R.color.ele_blue_fifthly));
                        } else {
                            mTvCondition.setTextColor(mContext.getResources().getColorStateList(R.color.ele_font_black_blue_change_selector));
                        }
                        mTvCondition.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clicking the catalog already selected changes nothing and does
                                // not call the listener, but the analytics event is sent on every
                                // click.
                                if (trainSearchConditionItem.getSelectPos() != index) {
                                    trainSearchConditionItem.setSelectPos(index);
                                    notifyDataSetChanged();
                                    if (onSelectChangeListener != null) {
                                        onSelectChangeListener.OnSelectChangeListener(trainSearchConditionItem.getCatalogs()
                                                .get(index).getId());
                                    }
                                }
                                UmengAnalyticsUtils.eventTrainFliter(mContext, title);
                            }
                        });
                    } else {
                        // INVISIBLE rather than GONE keeps the cell's space in the grid.
                        mTvCondition.setVisibility(View.INVISIBLE);
                    }
                }
                // The divider shows under the last three catalogs of a condition item, except in
                // the last three cells overall. With groups of 4 and 5 catalogs (9 cells),
                // position 2 (index 2 of 4) shows it and position 0 (index 0) does not. Position 7
                // falls in the last three cells and hides it.
                if (position < (allCount - 3) && index >= catalogSize - 3) {
                    mVBottomLine.setVisibility(View.VISIBLE);
                }else{
                    mVBottomLine.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Pairs a condition item with the index of one of its catalogs.
     */
    class TrainCatalogInfo {
        private TrainSearchConditionItem conditionItem;
        private int index;

        public TrainCatalogInfo(TrainSearchConditionItem conditionItem, int index) {
            this.conditionItem = conditionItem;
            this.index = index;
        }

        public TrainSearchConditionItem getConditionItem() {
            return conditionItem;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Walks the condition items, adding each catalog count, until the position falls below the
     * running total. The index is the offset from the previous total. With counts 4 and 5,
     * position 6 passes the first (total 4) and lands in the second (total 9) at index 2.
     */
    private TrainCatalogInfo getTrainCatalogInfo(int position) {
        TrainCatalogInfo trainCatalogInfo = null;
        int count = 0;
        int catalogSize = 0;
        for (TrainSearchConditionItem trainSearchConditionItem : datas) {
            List<CatalogsItem> catalogs = trainSearchConditionItem.getCatalogs();
            catalogSize = catalogs.size();
            int oldCount = count;
            count += catalogSize;
            if (position < count) {
                int index = position - oldCount;
                trainCatalogInfo = new TrainCatalogInfo(trainSearchConditionItem, index);
                break;
            }
        }
        return trainCatalogInfo;
    }

    /**
     * Replaces the list reference without notifying, so the owner must refresh the view.
     */
    public void setDatas(List<TrainSearchConditionItem> datas) {
        this.datas = datas;
    }

    /**
     * Rounds the row count up, so any catalogs beyond the 18 cells that getCount keeps are
     * reported as hidden.
     */
    public boolean isHideMore() {
        int count = 0;
        int curRow = 0;
        boolean flag = false;
        for (TrainSearchConditionItem trainSearchConditionItem : datas) {
            List<CatalogsItem> catalogs = trainSearchConditionItem.getCatalogs();
            count += catalogs.size();
        }
        curRow = (count + 2) / 3;
        if (!showAll && curRow > MAXROW){
            flag = true;
        }
        return flag;
    }

    /**
     * Read on every getCount and isHideMore call, so it takes effect on the next refresh.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }
}
