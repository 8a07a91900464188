/*
 * Shows a paged list of users, one row each with name, uid, department and avatar, and asks its
 * owner for the next page when the list comes to rest at the bottom. The constructor adds a scroll
 * listener to the given RecyclerView. onScrolled records the last visible position while scrolling
 * down. On idle, onScrollStateChanged compares that position with the item count and, if it is a
 * page request, shows a loading footer row and calls the refresh listener. The owner then reports
 * the new row count with updateDetailItemCount and the total with updateTotalPersonsCount.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.widget.CircleImageView;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;

import java.util.List;

public class AllAdimirersListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = AllAdimirersListAdapter.class.getSimpleName();
    /**
     * View types returned by getItemViewType: user rows, and the single loading footer that
     * follows them.
     */
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_FOOTER = 1;
    //已显示条目总数
    private int mDetailViewsCount;
    //总条目数量
    private int mTotalPersonsCount;
    //触发下一页加载阈值
    private int mVisibleThreshold = 10;
    /**
     * Marks the last visible position as unknown; being far below any item count minus one, it
     * makes the bottom check fail until a downward scroll records a real position.
     */
    private static final int INVALID_VISIBLE_ITEM_POSITION = Integer.MIN_VALUE;
    private OnRefreshListener mOnRefreshListener;
    /**
     * True from the moment a page is requested until the owner resets it; while true, getItemCount
     * counts one extra footer row.
     */
    private boolean mIsRefreshing = false;

    /**
     * Rows are bound from this list by position; its size sets the initial row count in the
     * constructor.
     */
    private List<User> list;
    /**
     * Event name sent through AppFactory when a row is tapped, with the user's uid as its only
     * parameter.
     */
    public static final String EVENT_GOTO_HOMEPAGE = "im_click_portrait";


    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        // Position of the last visible row after the latest downward or zero scroll; reset on an
        // upward scroll, so coming to rest after scrolling up never requests a page.
        private int lastVisibleItem = INVALID_VISIBLE_ITEM_POSITION;
        private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            scrollState = newState;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            // Example: with threshold 10, total 45 and 20 rows shown, the layout holds 20 items,
            // so coming to rest with row 19 visible gives 20 - 1 <= 19 and requests a page; with a
            // total of 8, or a total never set and left at 0, no page is ever requested.
            if (!mIsRefreshing
                    && mTotalPersonsCount > mVisibleThreshold
                    && mDetailViewsCount < mTotalPersonsCount
                    && visibleItemCount > 0
                    && scrollState == RecyclerView.SCROLL_STATE_IDLE
                    && totalItemCount - 1 <= lastVisibleItem) {
                // Set and its footer row inserted before notifying, so a second idle event at the
                // bottom does not request the same page again and a reset the listener makes at
                // once stands; the owner must clear it with setRefreshState(false).
                mIsRefreshing = true;
                // The footer row sits at index mDetailViewsCount, right after the last user row.
                notifyItemInserted(mDetailViewsCount);
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh(recyclerView);
                }
                Log.d(TAG, "Load next page");
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A dy of 0 also records the position, since RecyclerView reports a layout change as a
            // scroll of 0, 0.
            if (dy >= 0) {
                // The cast requires the RecyclerView to use a LinearLayoutManager or a subclass of
                // it.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            } else {
                lastVisibleItem = INVALID_VISIBLE_ITEM_POSITION;
            }
        }
    };

    private Context mContext;

    /**
     * cityList is kept by reference; the row count starts at its size and later changes only
     * through updateDetailItemCount. Each adapter built on the same RecyclerView adds one more
     * scroll listener to it.
     */
    public AllAdimirersListAdapter(Context context, RecyclerView recyclerView, int visibleThreshold, List<User> cityList) {
        mContext = context;
        mVisibleThreshold = visibleThreshold;
        this.list = cityList;
        mDetailViewsCount = cityList.size();
        recyclerView.addOnScrollListener(mOnScrollListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                view = LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_activity_all_admirers_item, viewGroup, false);
                viewHolder = new PersonViewHolder(view);
                break;
            case VIEW_TYPE_FOOTER:
                view = LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_activity_all_admirers_item_loading_more, viewGroup, false);
                viewHolder = new LoadingViewHolder(view);
                break;
            default:
                // Only the two view types from getItemViewType reach this switch.
                throw new IllegalArgumentException("Unsupported view type:" + viewType);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer holders and an empty or null list bind nothing; the footer layout is shown as
        // inflated.
        if (list != null && !list.isEmpty() && holder instanceof PersonViewHolder) {
            PersonViewHolder viewHolder = (PersonViewHolder) holder;
            final User user = list.get(position);
            // real_name falls back to an empty string when absent, while node_name on the
            // department line goes through String.valueOf, which turns an absent value into the
            // text null.
            Object realName = user.getOrgExInfo().get("real_name");
            viewHolder.nameView.setText(realName == null ? "" : String.valueOf(realName));
            viewHolder.uidView.setText(" (" + user.getUid() + ")");
            viewHolder.deptView.setText(String.valueOf(user.getOrgExInfo().get("node_name")));
            //头像
            ContentServiceAvatarManager.displayAvatar(Long.valueOf(user.getUid()), viewHolder.avatarView, true, CsManager.CS_FILE_SIZE.SIZE_320);

            // A new click listener is set on each bind, replacing the one from the holder's
            // previous row; it captures this row's user.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MapScriptable param = new MapScriptable();
                    param.put("uid", user.getUid());

                    AppFactory.instance().triggerEvent(mContext,EVENT_GOTO_HOMEPAGE,param);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Rows plus the footer: with 20 users shown and a page loading, this is 21.
        return mDetailViewsCount + getFootViewsCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last user row is the footer; with 20 rows, position 20 is the
        // footer.
        return position > mDetailViewsCount - 1 ? VIEW_TYPE_FOOTER : VIEW_TYPE_ITEM;
    }

    public int getFootViewsCount() {
        return mIsRefreshing ? 1 : 0;
    }

    /**
     * Called by the owner after appending a page to the list; redraws every row, and drops the
     * footer if the refreshing flag was already cleared.
     */
    public void updateDetailItemCount(int detailViewsCount) {
        mDetailViewsCount = detailViewsCount;
        notifyDataSetChanged();
    }

    /**
     * The total bounds loading: no page is requested once the shown count reaches it, and none at
     * all while it is not above the threshold.
     */
    public void updateTotalPersonsCount(int totalPresonsCount) {
        mTotalPersonsCount = totalPresonsCount;
    }

    public boolean isRefreshing() {
        return mIsRefreshing;
    }

    /**
     * Only sets the flag without notifying; the footer leaves the screen on the next notify, such
     * as updateDetailItemCount, so clear the flag before that call.
     */
    public void setRefreshState(boolean refreshState) {
        mIsRefreshing = refreshState;
    }

    class PersonViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView uidView;
        TextView deptView;
        CircleImageView avatarView;
        View divider;

        public PersonViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_img_logo);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            uidView = (TextView) itemView.findViewById(R.id.tv_id);
            deptView = (TextView) itemView.findViewById(R.id.tv_dept);
            divider = itemView.findViewById(R.id.iv_item_divider);
        }
    }

    /**
     * Takes effect at the next idle scroll check.
     */
    public void setVisibleThreshold(int threshold) {
        mVisibleThreshold = threshold;
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Called once per page request, on the main thread from the scroll callback, with the list's
     * RecyclerView.
     */
    public interface OnRefreshListener {
        void onRefresh(RecyclerView view);
    }

    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }


    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
