/*
 * Adapts a list of QA rows into a RecyclerView through the header/footer adapter's intermediary
 * interface, using two row kinds: type 0 is a month group header and type 1 is a question. The
 * header adapter asks for a view type per position, then a holder for that type, then asks this
 * class to fill the holder. The flag saying whether the list is shown from a course controls the
 * first header's divider and the module label on questions. The click listener is read only when a
 * holder is built, so it must be set before rows are created.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.exception.NullException;
import com.nd.hy.android.sdp.qa.view.callback.OnItemClickListener;
import com.nd.hy.android.sdp.qa.view.model.QaItem;
import com.nd.hy.android.sdp.qa.view.model.QaItemGroup;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.utils.DateUtil;
import com.nd.hy.android.ele.evaluation.utils.FromHtmlUtil;
import com.nd.hy.android.sdp.qa.view.utils.LayoutDirectionUtil;
import com.nd.hy.android.sdp.qa.view.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QaIntermediary implements RecyclerViewHeaderFooterAdapter
        .IRecyclerViewIntermediary<QaIntermediary.QaItemViewHolder> {

    /**
     * Each list handed in, here or in setDatas, is copied, so later changes to the caller's list
     * are not seen until setDatas is called again.
     */
    private List<QaItem> mDatas;
    private String courseName;
    private HashMap<String, String> courseInfoMap;
    /**
     * When true, every header keeps its divider and every question hides its module label.
     */
    private boolean isFromCourse;

    public QaIntermediary(List<QaItem> datas, String name, HashMap<String, String> map,
                          boolean isFromCourse) {
        mDatas = new ArrayList<>(datas);
        courseName = name;
        courseInfoMap = map;
        this.isFromCourse = isFromCourse;
    }

    /**
     * Only swaps the backing list; nothing here tells the adapter to refresh.
     */
    public void setDatas(List<QaItem> datas) {
        this.mDatas = new ArrayList<>(datas);
    }

    /**
     * Checked once per holder in its constructor, so holders built before this is set never get a
     * click handler.
     */
    private OnItemClickListener onItemClickListener;
    private final static String TAG = QaIntermediary.class.getSimpleName();

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public QaItemViewHolder getViewHolder(ViewGroup viewGroup, int type) {
        // Inflates against the parent without attaching, so root layout params from the item XML
        // are applied; any type other than 0 or 1 leaves the view null and the holder constructor
        // fails.
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        View view = null;
        if (type == 0) {
            view = inflater.inflate(R.layout.ele_qa_list_item_group_qa, viewGroup, false);
        } else if (1 == type) {
            view = inflater.inflate(R.layout.ele_qa_list_item_qa, viewGroup, false);
        }
        return new QaItemViewHolder(view, type);
    }


    @Override
    public int getItemViewType(int position) {
        // The value stored in the item picks the layout, so it must be 0 or 1 for getViewHolder to
        // produce a view.
        return mDatas.get(position).getType();
    }

    @Override
    public void populateViewHolder(QaItemViewHolder holder, int position) {
        // Branches on the holder's own type, which matches the type of the item at this position
        // because RecyclerView reuses holders by type.
        int type = holder.getItemViewType();
        if (type == 0) {
            // A type-0 item must carry a QaItemGroup, otherwise this cast throws.
            QaItemGroup data = (QaItemGroup) mDatas.get(position).getData();
            holder.groupTimeView.setText(data.getDate());
            holder.childCountView.setText(String.format(AppContextUtil.getString(R.string
                            .ele_qa_question_month_cnt_x),
                    data.getCnt()));
            // The divider is hidden only for a header at position 0 outside a course; a header at
            // position 0 inside a course, or any later header, shows it.
            if (position == 0 && !isFromCourse) {
                holder.dividerLayout.setVisibility(View.GONE);
            } else {
                holder.dividerLayout.setVisibility(View.VISIBLE);
            }
        } else if (type == 1) {
            // A type-1 item must carry a QuestionList.QuestionItem.
            QuestionList.QuestionItem data = (QuestionList.QuestionItem) mDatas.get(position).getData();
            LayoutDirectionUtil.setTextDirection(holder.contentView);
            holder.contentView.setText(FromHtmlUtil.fromHtml(data.getContent()));

            // A missing last-answer time logs and clears the date view, so a recycled holder
            // shows no stale date.
            try {
                holder.dateView.setText(DateUtil.transferDate(data.getLastAnswerTime()));
            } catch (NullException e) {
                Log.e(TAG, "date is null");
                holder.dateView.setText("");
            }

            // The label is set to GONE first so a recycled holder drops an old label; the course
            // name wins over the question's first module name, and the label stays hidden when
            // both are empty.
            if (!isFromCourse) {
                holder.moduleView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(courseName)) {
                    holder.moduleView.setText(courseName);
                    holder.moduleView.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(data.getFirstModuleName())) {
                    holder.moduleView.setText(data.getFirstModuleName());
                    holder.moduleView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.moduleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the QaItem wrapper, not the inner group or question object.
        return mDatas.get(position);
    }

    /**
     * Only the views for its own type are looked up; the other type's fields stay null.
     */
    class QaItemViewHolder extends RecyclerView.ViewHolder {

        private TextView groupTimeView;
        private TextView childCountView;
        private RelativeLayout dividerLayout;
        private TextView dateView;
        private TextView contentView;
        private TextView moduleView;

        public QaItemViewHolder(View itemView, int type) {
            super(itemView);
            bindViews(itemView, type);
            if (QaIntermediary.this.onItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not when the row was bound,
                        // so it follows rows that have moved; RecyclerView reports NO_POSITION
                        // (-1) while the row is being removed.
                        QaIntermediary.this.onItemClickListener.onItemClick(v, QaItemViewHolder
                                .this.getAdapterPosition());
                    }
                });
            }

        }

        /**
         * Any type other than 0 looks up the question views.
         */
        private void bindViews(View view, int type) {
            if (type == 0) {
                groupTimeView = (TextView) view.findViewById(R.id.ele_qa_tv_group_time);
                childCountView = (TextView) view.findViewById(R.id.ele_qa_tv_child_qa_count);
                dividerLayout = (RelativeLayout) view.findViewById(R.id.rl_divider);
            } else {
                dateView = (TextView) view.findViewById(R.id.tv_date);
                contentView = (TextView) view.findViewById(R.id.tv_content);
                moduleView = (TextView) view.findViewById(R.id.tv_module);
            }
        }


    }
}
