/*
 * A RelativeLayout that inflates a grid of search tags, loads a tag tree for a search type through
 * the injected DataLayer on an io thread, and shows the result through an EleSearchCategoryAdapter
 * on the main thread. Loaded groups are flattened by convertParent, and each group's children are
 * padded with blank tags to a multiple of three. Each group's selectPos holds the selection, and
 * getFilterConditions turns it into tagIdsOfFilterCondition, a list that the listeners and getters
 * share. setAdapter must run before data arrives or before the no-argument
 * setOnSelectChangeListener, since both use the adapter directly. A load still running at detach
 * is cancelled and started again on the next attach.
 */
package com.nd.hy.android.search.tag.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.android.search.tag.R;
import com.nd.hy.android.search.tag.inject.component.AppComponent;
import com.nd.hy.android.search.tag.model.SearchTag;
import com.nd.hy.android.search.tag.service.DataLayer;
import com.nd.hy.android.search.tag.view.adapter.EleSearchCategoryAdapter;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SearchTagView extends RelativeLayout implements
        View.OnClickListener {

    private static final String TAG = SearchTagView.class.getSimpleName();
    private static final String LOG_TAG = "ELE-SEARCH-TAG";
    private View searchTagView;
    private List<SearchTag> dataList;
    private GridViewForScrollView gridView;
    private EleSearchCategoryAdapter adapter;
    private Context mContext;
    private OnLoadTagListener onLoadTagListener;
    //所有筛选条件列表
    private List<String> tagIdsOfFilterCondition;
    //某个筛选条件对象
    private List<HashMap<String, String>> filterConditionList;

    private TextView mTvDisplayMoreTag;

    private View mBottomView, mVGetMoreSpace;

    private String customType;//搜索类型

    /**
     * The running tag load; kept so that a new request or a detach can cancel it.
     */
    private Subscription mTagSubscription;

    /**
     * Set only when a detach cancelled an unfinished load, so that onAttachedToWindow repeats it
     * with the saved customType.
     */
    private boolean mReloadOnAttach;

    private OnSelectChangeListener onSelectChangeListener;


    /**
     * Filled by AppComponent injection inside init, so it is available once any constructor has
     * returned.
     */
    @Inject
    DataLayer mDataLayer;

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    public SearchTagView(Context context) {
        super(context);
        Logger.write(Log.INFO, LOG_TAG, TAG + " SearchTagView(Context context)");
        // The layout must be inflated before initView looks up its children; injection in init
        // follows.
        getView();
        initView();
        init(context);
        initEvents();
    }

    private void init(Context context) {
        Logger.write(Log.INFO, LOG_TAG, TAG + " init");
        mContext = context;
        tagIdsOfFilterCondition = new ArrayList<>();
        filterConditionList = new ArrayList<>();
        dataList = new ArrayList<>();
        AppComponent.Instance.get().inject(this);
    }

    private void initView() {
        Logger.write(Log.INFO, LOG_TAG, TAG + " initView");
        // Because inflate was called with attachToRoot true, it returns this view, so
        // searchTagView.findViewById and findViewById search the same tree.
        gridView = (GridViewForScrollView) searchTagView.findViewById(R.id.grv_search_category);
        mBottomView = searchTagView.findViewById(R.id.v_hyest_bottom);
        mVGetMoreSpace = findViewById(R.id.v_getmore_space);
        mTvDisplayMoreTag = (TextView) findViewById(R.id.tv_display_more_category);
    }

    public void setAdapter(EleSearchCategoryAdapter mAdapter) {
        adapter = mAdapter;
        gridView.setAdapter(adapter);
    }

    public SearchTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Logger.write(Log.INFO, LOG_TAG, TAG + " SearchTagView(Context context, AttributeSet attrs)");
        getView();
        initView();
        init(context);
        initEvents();
    }

    private void initEvents() {
        mTvDisplayMoreTag.setOnClickListener(this);
    }

    public SearchTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Logger.write(Log.INFO, LOG_TAG, TAG + " SearchTagView(Context context, AttributeSet attrs, int defStyleAttr)");
        getView();
        initView();
        init(context);
        initEvents();
    }

    /**
     * Wraps the adapter callback so the outer listener gets the current filter ids, the
     * space-joined titles and the clicked id; requires setAdapter and the listener setter first.
     */
    public void setOnSelectChangeListener() {
        adapter.setOnSelectChangeListener(
                new EleSearchCategoryAdapter.OnSelectChangeListener() {
                    @Override
                    public void OnSelectChangeListener(String id) {
                        onSelectChangeListener.onSelectChangeListener(tagIdsOfFilterCondition, getFilterConditionTitles(), id);
                    }
                }
        );
    }

    public View getView() {
        searchTagView = LayoutInflater.from(getContext()).inflate(R.layout.hyest_layout_search_tag_view, this, true);
        return searchTagView;
    }

    public void requestNetWorkData(String customType) {
        Logger.write(Log.INFO, LOG_TAG, TAG + " requestNetWorkData");
        // Clearing the flag and cancelling the previous subscription means only the latest request
        // can update the view.
        this.customType = customType;
        mReloadOnAttach = false;
        if (mTagSubscription != null) {
            mTagSubscription.unsubscribe();
        }
        mTagSubscription = getDataLayer().getEleSearchTagService().getSearchTags(
                customType).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<SearchTag>() {
                    @Override
                    public void call(SearchTag searchTag) {
                        Logger.write(Log.INFO, LOG_TAG, TAG + "标签数据加载成功");
                        updateTagView(searchTag);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.write(Log.ERROR, LOG_TAG, TAG + "标签数据加载失败" + throwable.getMessage());
                        if (null != onLoadTagListener) {
                            onLoadTagListener.onLoadTagFail(throwable.getMessage());
                        }
                        // Every failure reaches onLoadTagListener; the toast is skipped only when
                        // the message equals the hyest_data_error string, which is just logged.
                        if (!mContext.getString(R.string.hyest_data_error).equals(throwable.getMessage())) {
                            Toast.makeText(mContext, throwable.getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            Logger.write(Log.ERROR, LOG_TAG, TAG + throwable.getMessage());
                        }
                    }
                }
        );
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mReloadOnAttach) {
            mReloadOnAttach = false;
            requestNetWorkData(customType);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is set only if the load had not yet finished, so completed loads are not
        // repeated on reattach.
        if (mTagSubscription != null && !mTagSubscription.isUnsubscribed()) {
            mTagSubscription.unsubscribe();
            mReloadOnAttach = true;
        }
        super.onDetachedFromWindow();
    }


    /**
     * Applies a loaded tag tree: it resets to empty, or it prefixes the titles, flattens, pads and
     * recomputes the filter ids, then notifies the load listener and refreshes the adapter and the
     * more/bottom views.
     */
    private void updateTagView(SearchTag searchTag) {
        // An empty or missing result clears the tags and filter ids and reports success with none.
        if (searchTag == null || searchTag.getChildren() == null
                || searchTag.getChildren().isEmpty()) {
            dataList = new ArrayList<>();
            tagIdsOfFilterCondition.clear();
            adapter.setDataList(dataList);
            refreshConditionView();
            if (null != onLoadTagListener) {
                onLoadTagListener.onLoadTagSuccess(tagIdsOfFilterCondition);
            }
            return;
        }

        for (SearchTag child : searchTag.getChildren()) {
            // Each top-level child title is passed through the hyest_search_tag_all_prefix format
            // before flattening; the new titles are set in place on the loaded objects.
            child.setTitle(String.format(mContext.getString(R.string.hyest_search_tag_all_prefix), child.getTitle()));
        }

        dataList = searchTag.convertParent(searchTag);

        getFilterConditions();
        if (null != dataList && !dataList.isEmpty()) {
            //数据以3条为单位
            int size = 0;
            // Padding example: a group with 7 children gives 7 % 3 = 1, so 3 - 1 = 2 blank
            // SearchTags are added, making 9; a group with 6 gets none.
            for (SearchTag tags : dataList) {
                List<SearchTag> searchTags = tags.getChildren();
                size = searchTags.size();
                size = size % 3;
                if (0 != size) {
                    size = 3 - size;
                    for (int i = 0; i < size; i++) {
                        searchTags.add(new SearchTag());
                    }
                }
            }
            getFilterConditions();
        }


        if (null != onLoadTagListener) {
            // The listener gets the field itself, not a copy, so later calls to
            // getFilterConditions clear and refill the list it holds.
            onLoadTagListener.onLoadTagSuccess(tagIdsOfFilterCondition);
        }

        adapter.setDataList(dataList);
        adapter.notifyDataSetChanged();

        refreshConditionView();
    }

    /**
     * With no groups it hides the more button, its spacer and the bottom view; otherwise it shows
     * the bottom view and shows the more button only while adapter.isHideMore() is true.
     */
    private void refreshConditionView() {
        boolean isHide = false;
        if (null == dataList || dataList.size() <= 0) {
            isHide = true;
        }

        if (isHide) {
            mVGetMoreSpace.setVisibility(GONE);
            mTvDisplayMoreTag.setVisibility(GONE);
            mBottomView.setVisibility(GONE);
        } else {
            mBottomView.setVisibility(VISIBLE);

            if (adapter.isHideMore()) {
                mVGetMoreSpace.setVisibility(VISIBLE);
                mTvDisplayMoreTag.setVisibility(VISIBLE);
            } else {
                mVGetMoreSpace.setVisibility(GONE);
                mTvDisplayMoreTag.setVisibility(GONE);
            }
        }

        adapter.notifyDataSetChanged();
        searchTagView.requestLayout();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_display_more_category) {
            // After showAll is set, refreshConditionView asks isHideMore again, which decides
            // whether the button stays visible.
            adapter.setShowAll(true);
            refreshConditionView();
        }
    }


    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }


    /**
     * 获取筛选条件的tagId列表
     *
     * @return
     */
    public List<String> getTagIdsOfFilterCondition() {
        return tagIdsOfFilterCondition;
    }

    /**
     * 获取筛选条件列表
     *
     * @return
     */
    public List<HashMap<String, String>> getFilterConditions() {
        if (null == tagIdsOfFilterCondition) {
            tagIdsOfFilterCondition = new ArrayList<String>();
        }
        tagIdsOfFilterCondition.clear();
        List<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();
        try {
            // When the field is empty, the adapter's list is used and becomes the field.
            if (dataList.isEmpty() && null != adapter) {
                dataList = adapter.getDataList();
            }
            for (int i = 0; i < dataList.size(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                SearchTag item = dataList.get(i);
                if (null != item.getChildren()
                        && item.getChildren().size() > 0) {
                    SearchTag catalogsItem = item.getChildren().get(
                            item.getSelectPos());
                    String title = catalogsItem.getTitle();
                    map.put(catalogsItem.getTagId(), title);
                    if (!title
                            .contains(mContext.getString(R.string.hyest_search_tag_all))) {
                        tagIdsOfFilterCondition.add(
                                catalogsItem.getTagId());
                        params.add(map);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * 获取当前被选中的筛选条件，如：UI,Unity
     *
     * @return
     */
    public String getFilterConditionTitles() {
        filterConditionList = getFilterConditions();
        StringBuffer sbFilterCondition = new StringBuffer();
        int filterConditionLength = filterConditionList.size();
        for (int i = 0; i < filterConditionLength; i++) {
            HashMap<String, String> map = filterConditionList.get(i);
            // The lookup works because getFilterConditions adds map i and id i together, so map i
            // is keyed by id i.
            String tempSelectedTitle = map.get(tagIdsOfFilterCondition
                    .get(i).toString());
            if (!tempSelectedTitle
                    .contains(mContext.getString(R.string.hyest_search_tag_all))) {
                sbFilterCondition.append(map.get(tagIdsOfFilterCondition
                        .get(i)));
                sbFilterCondition.append(" ");
            }
        }
        return sbFilterCondition.toString();
    }

    /**
     * 获取SearchTag列表
     *
     * @return
     */
    public List<SearchTag> getDataList() {
        return dataList;
    }

    /**
     * 获取gridview
     *
     * @return
     */
    public GridViewForScrollView getGridView() {
        return gridView;
    }

    /**
     * 加载标签时监听事件
     *
     * @param listener
     */
    public void setOnLoadTagListener(OnLoadTagListener listener) {
        onLoadTagListener = listener;
    }

    /**
     * 依据选中的条件id，设置选中的位置
     *
     * @param conditionId
     */
    public void setTagSelectedPosition(String conditionId) {
        if (null != dataList && dataList.size() != 0) {
            for (SearchTag conditionItem : dataList) {
                for (int j = 0; j < conditionItem.getChildren().size(); j++) {
                    if (conditionId.equals(
                            conditionItem.getChildren().get(j).getTagId())) {
                        conditionItem.setSelectPos(j);
                        filterConditionList = getFilterConditions();
                        // On a match the adapter is refreshed here before returning.
                        adapter.setDataList(dataList);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
            adapter.setDataList(dataList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets both the group's selectPos and its selected child's selectPos to 0 and empties both
     * filter lists; the adapter is not notified here.
     */
    public void clearSeletedTags() {
        filterConditionList.clear();
        tagIdsOfFilterCondition.clear();
        // Same fallback as in getFilterConditions: an empty field takes the adapter's list.
        if (dataList.isEmpty() && null != adapter) {
            dataList = adapter.getDataList();
        }
        for (int i = 0; i < dataList.size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            SearchTag item = dataList.get(i);
            if (null != item.getChildren()
                    && item.getChildren().size() > 0) {
                SearchTag catalogsItem = item.getChildren().get(
                        item.getSelectPos());
                catalogsItem.setSelectPos(0);
                item.setSelectPos(0);
            }
        }
    }

    public interface OnLoadTagListener {

        /**
         * Receives the live tagIdsOfFilterCondition list; after an empty load it is empty.
         */
        void onLoadTagSuccess(List<String> filterConditionList);

        /**
         * Receives the Throwable's message, which may be null.
         */
        void onLoadTagFail(String errorMsg);

    }

    public interface OnSelectChangeListener {
        /**
         * Called with the current filter ids, the space-joined selected titles and the id reported
         * by the adapter.
         */
        public void onSelectChangeListener(List<String> filterConditionList, String filterTitles, String checkConditionId);
    }
}
