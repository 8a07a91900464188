/*
 * Adapter for a grid of one condition's catalogs. Each cell's title is drawn in the selected
 * colour when its position equals mSelectPos, and in the selector colour otherwise. mSelectPos is
 * set at construction and changes only through a cell holder's select. That call stores the new
 * position and calls notifyDataSetChanged, so every visible cell is rebound with its new colour.
 */
package com.nd.hy.android.elearning.view.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CatalogsItem;

import java.util.List;

/**
 * One filter condition's catalogs as a grid of options, the selected one drawn in the selected
 * colour. Each cell's view carries its ViewHolder as its tag; selecting through it moves the
 * selection and redraws the grid.
 */
public class EleCourseOptionAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<CatalogsItem> mData;
    private int mSelectPos;

    public EleCourseOptionAdapter(Context context, List<CatalogsItem> data, int selectPos) {
        mContext = context;
        mData = data;
        mSelectPos = selectPos;
    }

    @Override
    public int getCount() {
        // A null list counts as no cells.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CatalogsItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell reuses the holder kept in its tag, so each inflated cell looks up its
        // title view only once.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_common_condition_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(getItem(position).getTitle());
        // The colour is set on every bind, so a recycled cell that was the selected one loses the
        // selected colour.
        holder.title.setTextColor(mContext.getResources().getColor(position == mSelectPos
                ? R.color.ele_blue_fifthly : R.color.ele_font_black_blue_change_selector));
        return convertView;
    }

    public class ViewHolder {
        private final TextView title;

        ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.ele_tv_condition);
        }

        /**
         * The position need not be this cell's own; a value outside the list leaves no cell
         * selected.
         */
        public void select(int position) {
            mSelectPos = position;
            notifyDataSetChanged();
        }
    }
}
