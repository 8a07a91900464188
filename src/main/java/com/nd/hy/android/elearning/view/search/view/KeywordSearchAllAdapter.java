/*
 * Shows keyword search results in a RecyclerView, one row per channel. Each row holds a job,
 * other, train or cloud course result object. Binding checks the result's runtime class, sets the
 * channel title from the title map, and nests a SimpleListView whose adapter wraps items converted
 * by ModelMapper. Binding also stores a numeric search type and the raw result on the holder, so
 * later taps can report them. A tap on a nested item posts "event_open_search_item", and a tap on
 * "more" posts "event_search_more". The parent captured when holders are created supplies the
 * Context for the nested adapters.
 */
package com.nd.hy.android.elearning.view.search.view;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchItem;
import com.nd.hy.android.elearning.data.model.CourseSearchItem;
import com.nd.hy.android.elearning.data.model.EleCloudCourseSearchRes;
import com.nd.hy.android.elearning.data.model.EleJobSearchRes;
import com.nd.hy.android.elearning.data.model.EleOtherSearchRes;
import com.nd.hy.android.elearning.data.model.EleTrainSearchRes;
import com.nd.hy.android.elearning.data.model.JobSearchItem;
import com.nd.hy.android.elearning.data.model.TrainSearchItem;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.view.cloudcourse.EleCloudCourseSearchListAdapter;
import com.nd.hy.android.elearning.view.course.EleCourseSearchListAdapter;
import com.nd.hy.android.elearning.view.job.JobSearchListAdapter;
import com.nd.hy.android.elearning.view.search.mapper.ModelMapper;
import com.nd.hy.android.elearning.view.search.model.OpenItem;
import com.nd.hy.android.elearning.view.train.TrainSearchListAdapter;
import com.nd.hy.android.elearning.widget.SimpleListView;
import com.nd.hy.android.elearning.widget.SimpleListViewAdapterFactory;

import java.util.List;
import java.util.Map;

public class KeywordSearchAllAdapter extends RecyclerView.Adapter<KeywordSearchAllAdapter.KeywordSearchAllViewHolder> {

    /**
     * Raw list of mixed result objects, one per row; null counts as zero rows.
     */
    private List mDatas;

    private ModelMapper mModelMapper;

    private ViewGroup mParent;

    /**
     * Keyed by "job", "other", "train" and "cloudcourse"; an absent key sets a null title.
     */
    private Map<String, String> mChannelTypeTitleMap;

    /**
     * Receives the row index computed in the holder's onClick.
     */
    private SimpleListView.OnItemClickListener mOnItemClickListener;

    public KeywordSearchAllAdapter(List datas, Map<String, String> map) {
        mDatas = datas;
        mChannelTypeTitleMap = map;
        mModelMapper = new ModelMapper();
    }

    @Override
    public KeywordSearchAllViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept so the bind methods can build nested adapters with the parent's Context, and so
        // onClick can find a row's index among the parent's children.
        mParent = parent;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_item_search_keword_catalog, parent, false);
        return new KeywordSearchAllViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KeywordSearchAllViewHolder holder, int position) {
        // A failed lookup or bind is only printed, so a recycled holder keeps whatever content it
        // showed before.
        try {
            Object model = mDatas.get(position);
            bindView(holder, model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Only swaps the reference; no change notification is sent here, so the caller must refresh
     * the RecyclerView itself.
     */
    public void setData(List list) {
        mDatas =  list;
    }

    /**
     * A model of any other class leaves the holder untouched.
     */
    private void bindView(KeywordSearchAllViewHolder holder, Object model) {
        if (model instanceof EleJobSearchRes) {
            bindJobView(holder, (EleJobSearchRes) model);
        } else if (model instanceof EleOtherSearchRes) {
            bindOtherView(holder, (EleOtherSearchRes) model);
        } else if (model instanceof EleTrainSearchRes) {
            bindTrainView(holder, (EleTrainSearchRes) model);
        } else if (model instanceof EleCloudCourseSearchRes){
            bindCloudCourseView(holder, (EleCloudCourseSearchRes)model);
        }
    }

    private void bindJobView(KeywordSearchAllViewHolder holder, EleJobSearchRes job) {
        try {
            String title = mChannelTypeTitleMap.get("job");
            holder.titleView.setText(title);
            // A fresh nested adapter is built on every bind from the mapped items, replacing the
            // one left by the holder's previous row.
            List<JobSearchItem> items = mModelMapper.mapperJobsItem(job.getItems());
            JobSearchListAdapter adapter = new JobSearchListAdapter(mParent.getContext(), items);
            holder.resultListView.setAdapter(new SimpleListViewAdapterFactory(adapter));
            // Job results use type 3, which both the "more" event and the open-item event carry.
            holder.searchType = 3;
            holder.searchResult = job;
            // Fewer than 5 results hides "more"; otherwise it is shown again, since the holder
            // may be recycled from a row that hid it.
            if (job.getCount() < 5) {
                holder.moreView.setVisibility(View.GONE);
            } else {
                holder.moreView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "Other" results are shown as course items and use search type 1.
     */
    private void bindOtherView(KeywordSearchAllViewHolder holder, EleOtherSearchRes course) {
        try {
            String title = mChannelTypeTitleMap.get("other");
            holder.titleView.setText(title);
            List<CourseSearchItem> items = mModelMapper.mapperToCourse(course.getItems());
            EleCourseSearchListAdapter adapter = new EleCourseSearchListAdapter(mParent.getContext(), items);
            holder.resultListView.setAdapter(new SimpleListViewAdapterFactory(adapter));
            holder.searchType = 1;
            holder.searchResult = course;
            if (course.getCount() < 5) {
                holder.moreView.setVisibility(View.GONE);
            } else {
                holder.moreView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cloud course results use search type 4 and the "cloudcourse" title key.
     */
    private void bindCloudCourseView(KeywordSearchAllViewHolder holder, EleCloudCourseSearchRes course) {
        try {
            String title = mChannelTypeTitleMap.get("cloudcourse");
            holder.titleView.setText(title);
            List<CloudCourseSearchItem> items = mModelMapper.mapperToCloudCourse(course.getItems());
            EleCloudCourseSearchListAdapter adapter = new EleCloudCourseSearchListAdapter(mParent.getContext(), items);
            holder.resultListView.setAdapter(new SimpleListViewAdapterFactory(adapter));
            holder.searchType = 4;
            holder.searchResult = course;
            if (course.getCount() < 5) {
                holder.moreView.setVisibility(View.GONE);
            } else {
                holder.moreView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Train results use search type 2.
     */
    private void bindTrainView(KeywordSearchAllViewHolder holder, EleTrainSearchRes train) {
        try {
            String title = mChannelTypeTitleMap.get("train");
            holder.titleView.setText(title);
            List<TrainSearchItem> items = mModelMapper.mapperToTrain(train.getItems());
            TrainSearchListAdapter adapter = new TrainSearchListAdapter(mParent.getContext(), items);
            holder.resultListView.setAdapter(new SimpleListViewAdapterFactory(adapter));
            holder.searchType = 2;
            holder.searchResult = train;
            // For example, a count of 4 hides "more", while a count of 5 shows it.
            if (train.getCount() < 5) {
                holder.moreView.setVisibility(View.GONE);
            } else {
                holder.moreView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One row per channel; it keeps the latest bound type and result so its click handlers report
     * the row's current content.
     */
    class KeywordSearchAllViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SimpleListView.OnItemClickListener {

        View itemView;

        TextView titleView;//项标题

        SimpleListView resultListView;//项数据显示列表

        View moreView;//显示更多

        Object searchResult;//实际搜索结果

        /**
         * Stays 0 until one of the bind methods sets it.
         */
        int searchType;//搜索结果类型

        public KeywordSearchAllViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.titleView = (TextView) itemView.findViewById(R.id.ele_search_catalog);
            this.resultListView = (SimpleListView) itemView.findViewById(R.id.ele_slv_search_result_catalog);
            this.resultListView.setOnItemClickListener(this);
            // The title hugs the start edge, which is the right side in right-to-left layouts and
            // the left side otherwise.
            if(LayoutDirectionUtil.isLayoutDirectionRtl(itemView.getContext())){
                this.titleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }else {
                this.titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
            this.moreView = itemView.findViewById(R.id.ele_search_more);
            this.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // searchType is read at click time, so after recycling it reflects the most
                    // recent bind.
                    EventBus.postEvent("event_search_more", searchType);//显示更多事件
                }
            });
        }

        @Override
        public void onClick(View v) {
            try {
                if (mOnItemClickListener != null) {
                    // indexOfChild gives the position among the parent's currently attached child
                    // views, or -1 if this row is not attached.
                    final int po = mParent.indexOfChild(this.itemView);
                    mOnItemClickListener.onItemClick(v, po);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onItemClick(View view, int position) {
            // The position is the index inside the nested list, and receivers resolve the item
            // from the raw result in the OpenItem.
            EventBus.postEvent("event_open_search_item", new OpenItem(searchType, position, searchResult));
        }

    }

    public void setOnItemClickListener(SimpleListView.OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    /**
     * Uses the same numbering as the bind methods (other 1, train 2, job 3, cloud course 4) and
     * returns 0 for any other class.
     */
    private int getSearchType(final int position) {
        final Object obj = mDatas.get(position);
        if (obj instanceof EleJobSearchRes) {
            return 3;
        } else if (obj instanceof EleOtherSearchRes) {
            return 1;
        } else if (obj instanceof EleTrainSearchRes) {
            return 2;
        } else if (obj instanceof EleCloudCourseSearchRes) {
            return 4;
        } else {
            return 0;
        }
    }

}
