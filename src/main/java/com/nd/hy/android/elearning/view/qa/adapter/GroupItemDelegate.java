/*
 * Handles the month-group rows of a RecyclerView list of mixed Serializable items. isForViewType
 * claims a position when its item is an EleQAMonthGroup, onCreateViewHolder inflates the group
 * layout, and onBindViewHolder casts the item and holder and fills in the month and the question
 * count.
 */
package com.nd.hy.android.elearning.view.qa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.qa.EleQAMonthGroup;

import java.io.Serializable;
import java.util.List;

/**
 * 课程问答列表 RecycleView adapter的分组的item Delegate
 */
public class GroupItemDelegate {

    private int viewType;
    private CourseQaRvAdapter.CourseQaOnClickListener mClickListener;
    private LayoutInflater mInflater;

    /**
     * 构造方法
     * @param viewType  视图类型
     * @param mContext  上下文
     * @param CourseQaOnListener  点击的监听
     */
    public GroupItemDelegate(int viewType, Context mContext, CourseQaRvAdapter.CourseQaOnClickListener CourseQaOnListener) {
        this.viewType = viewType;
        this.mInflater = LayoutInflater.from(mContext);
        this.mClickListener = CourseQaOnListener;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * True only for an EleQAMonthGroup item; position must be within the list.
     */
    public boolean isForViewType(List<Serializable> items, int position) {
        return items.get(position) instanceof EleQAMonthGroup;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Passing the parent with false applies RecyclerView layout params while leaving the
        // attaching to RecyclerView.
        return new GroupItemViewHolder(mInflater.inflate(R.layout.ele_qa_group_list_item, parent, false));
    }

    public void onBindViewHolder(List<Serializable> items, int position, RecyclerView.ViewHolder holder) {
        // Both casts assume isForViewType returned true for this position and that the holder came
        // from this delegate.
        EleQAMonthGroup item = (EleQAMonthGroup) items.get(position);
        GroupItemViewHolder vh = (GroupItemViewHolder) holder;
        vh.bind(item);
    }

    class GroupItemViewHolder extends RecyclerView.ViewHolder {
        TextView monthText;
        TextView questionAmountText;

        public GroupItemViewHolder(View itemView) {
            super(itemView);
            monthText = (TextView) itemView.findViewById(R.id.ele_qa_group_item_month_tv);
            questionAmountText = (TextView) itemView.findViewById(R.id.ele_qa_group_item_question_amount_tv);
        }

        public void bind(EleQAMonthGroup item) {
            monthText.setText(item.getMonth());
            // Wraps the question count in parentheses, e.g. 12 gives "(12)".
            questionAmountText.setText("(" + String.valueOf(item.getQuestionAmount()) + ")");
        }
    }
}
