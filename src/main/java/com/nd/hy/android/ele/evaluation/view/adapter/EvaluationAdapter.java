/*
 * Shows a list of strings in a RecyclerView, one text row per entry, and reports row taps with the
 * tapped adapter position through an optional OnItemClickListener. The adapter keeps its own copy
 * of the list, so rows reflect the entries as they were at construction.
 */
package com.nd.hy.android.ele.evaluation.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.ele.evaluation.R;
import com.nd.hy.android.ele.evaluation.view.callback.OnItemClickListener;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.ArrayList;
import java.util.List;

public class EvaluationAdapter extends RecyclerView.Adapter<EvaluationAdapter.ItemViewHolder> {

    private OnItemClickListener onItemClickListener;

    private List<String> mDatas;

    public EvaluationAdapter(List<String> datas) {
        // Because the list is copied, later edits to the caller's list are not shown; a null list
        // makes the ArrayList constructor throw.
        mDatas = new ArrayList<>(datas);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(AppContextUtil.getContext()).inflate(R.layout.ele_evaluation_list_item_module, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.nameView.setText(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);

            // The listener is read once, when the holder is created, so it must be set before rows
            // are created; holders made earlier never get a click handler.
            if (onItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is resolved at click time, so it follows inserts and
                        // removals made after binding.
                        onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                });
            }
        }

        private void findViews(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_object_name);
        }
    }
}
