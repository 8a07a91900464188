/*
 * Shows the goods found for a search string taken from the launching intent, loading them from the
 * store service in pages of PAGE_SIZE into a vertical list. onCreate reads the filter, wires views
 * and listeners, then asks for the first page with tag 0. Later pages, pull-to-refresh and sort
 * changes all go back through getGoodsList, which shares mOffset, mTagId and mOrderby with the
 * click handlers. Sort taps rewrite mOrderby, zero the offset and empty the adapter before asking
 * for a fresh first page. A request counter lets only the latest goods answer change the list,
 * offset and end flag.
 */
package com.nd.android.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.view.adapter.StoreGoodsAdapter;
import com.nd.android.store.view.itemview.TagPopup;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryList;
import com.nd.android.storesdk.bean.goods.GoodsTagInfo;
import com.nd.android.storesdk.bean.goods.TagsInfoList;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

import java.util.List;

import widgets.RecyclerView.RecyclerViewExt;

public class StoreSearchResultActivity extends NewStoreBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which startActivity stores the search string and getIntentData reads
     * it back.
     */
    private static final String SEARCH_FILTER = "SEARCH_FILTER";
    /**
     * Number of goods asked for per request; the next offset comes from the adapter's item count,
     * not from adding this value.
     */
    private final static int PAGE_SIZE = 20;

    /**
     * Copied from the last accepted goods answer; while true, reaching the last item asks for no
     * more pages.
     */
    private boolean mIsEnd = false;
    /**
     * Set when reaching the last item starts a page load and cleared by finishLoad, so hitting the
     * last item again during that load posts no second request.
     */
    private boolean mIsLoadingMore;

    private LinearLayout mLlCategotyTag;
    private CheckBox mCbCategory;
    private CheckBox mCbPriceFisrt;
    private CheckBox mCbSaleAmount;
    private View mLineView;
    private RecyclerViewExt mLvGoodsList;
    private TextView mTvSearchWords;
    private String mFilter;
    private LinearLayout mLlEmptyLayout;
    private ImageView mIvCategory;
    private ImageView mIvPriceTag;
    private LinearLayout mLlPrice;
    private SwipeRefreshLayout mRelayout;
    private Toolbar mToolbar;

    private StoreGoodsAdapter mStoreGoodsAdapter;
    /**
     * Start index of the next page to request; zero means the next accepted answer replaces the
     * list instead of extending it.
     */
    private int mOffset;
    /**
     * Tag of the last goods request, reused for paging and refresh; zero when none was picked,
     * which setTagText shows as all.
     */
    private long mTagId;
    /**
     * Sort string sent with every goods request; starts null, then setPriceFilter or setSaleFirst
     * set it to a price order, a sales order or empty.
     */
    private String mOrderby;
    private List<GoodsTagInfo> mTagInfos;
    private GoodsSummaryList mGoodsSummaryList;
    private List<GoodsSummaryInfo> mGoodsSummaryInfos;
    private TagPopup mTagPopup;
    /**
     * Counts the goods requests; the answer of one that a later request followed is dropped.
     */
    private int mGoodsRequestCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_search_result_activity);
        // The filter must be read before initView, which shows it and posts the first request with
        // it.
        getIntentData();
        initView();
    }

    /**
     * Leaves mFilter null when there is no intent or no extra; that null then reaches both the
     * title text and the search request.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mFilter = intent.getStringExtra(SEARCH_FILTER);
        }
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mLineView = findViewById(R.id.line_search_result);
        mLlCategotyTag = (LinearLayout) findViewById(R.id.ll_result_categotry);
        mCbCategory = (CheckBox) findViewById(R.id.cb_result_categotry);
        mIvCategory = (ImageView) findViewById(R.id.iv_result_category);
        mCbPriceFisrt = (CheckBox) findViewById(R.id.cb_result_price_first);
        mCbSaleAmount = (CheckBox) findViewById(R.id.cb_result_sale_amount);
        mLvGoodsList = (RecyclerViewExt) findViewById(R.id.lv_goods_search_result);
        mTvSearchWords = (TextView) findViewById(R.id.tv_search);
        mLlEmptyLayout = (LinearLayout) findViewById(R.id.ll_rearch_result_no);
        mIvPriceTag = (ImageView) findViewById(R.id.iv_result_price);
        mLlPrice = (LinearLayout) findViewById(R.id.ll_result_price);
        mRelayout = (SwipeRefreshLayout) findViewById(R.id.srLayout_search_result);
        mTvSearchWords.setText(mFilter);
        mStoreGoodsAdapter = new StoreGoodsAdapter(this);
        mLvGoodsList.setAdapter(mStoreGoodsAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLvGoodsList.setLayoutManager(layoutManager);
        initEvent();
        initData();

    }

    private void initData() {

        // The first request uses tag 0 with mOffset still 0, so it takes the blocking first-page
        // path of getGoodsList.
        getGoodsList(0);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    private void initEvent() {
        mLlCategotyTag.setOnClickListener(this);
        mCbCategory.setOnClickListener(this);
        mCbSaleAmount.setOnClickListener(this);
        mCbPriceFisrt.setOnClickListener(this);
        mTvSearchWords.setOnClickListener(this);
        mLlPrice.setOnClickListener(this);
        // Keeps the price and sales sorts apart: checking price unchecks sales, and unchecking
        // price hides the arrow that shows its direction.
        mCbPriceFisrt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCbSaleAmount.setChecked(false);
                } else {
                    mIvPriceTag.setVisibility(View.GONE);
                }
            }
        });

        mLvGoodsList.setOnLastItemVisibleListener(new RecyclerViewExt.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // No load once the last answer reported the end, and no second load while one
                // runs. The flag is set before posting; finishLoad clears it when the page ends or
                // a first page takes over.
                if (!mIsEnd && !mIsLoadingMore) {
                    mIsLoadingMore = true;
                    getGoodsList(mTagId);
                }
            }
        });

        mRelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Clearing first zeroes mOffset, so the request below takes the first-page path
                // and its answer replaces the list.
                clearData();
                getGoodsList(mTagId);
            }
        });
        mLvGoodsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only while the first laid-out child's top is not
                // above the list's top, so a downward swipe in a scrolled list scrolls instead; an
                // empty list counts as top 0 and keeps refresh on.
                View topView = (recyclerView == null || recyclerView.getChildCount() == 0) ? null : recyclerView
                        .getChildAt(0);
                int topViewTop = (topView == null) ? 0 : topView.getTop();
                mRelayout.setEnabled(topViewTop >= 0);
            }
        });
    }

    /**
     * Launch helper: the filter travels in the SEARCH_FILTER extra, which getIntentData reads in
     * onCreate.
     */
    public static void startActivity(final Context context, final String filter) {
        Intent intent = new Intent(context, StoreSearchResultActivity.class);
        intent.putExtra(SEARCH_FILTER, filter);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The category container and its checkbox take the same branch body: flip the checkbox and
        // fetch tags for the popup.
        if (i == R.id.ll_result_categotry) {
            mCbCategory.setChecked(mCbCategory.isChecked() ? false : true);
            getTagsList();

        } else if (i == R.id.cb_result_categotry) {
            mCbCategory.setChecked(mCbCategory.isChecked() ? false : true);
            getTagsList();

        } else if (i == R.id.tv_search) {
            // Tapping the shown search words only closes this screen.
            finish();

        } else if (i == R.id.ll_result_price) {
            // The container is not the checkbox, so it flips the price box itself, then resets
            // like the box's branch: offset zero and an emptied adapter, so the new order loads as
            // a first page.
            mCbPriceFisrt.setChecked(mCbPriceFisrt.isChecked() ? false : true);
            mOffset = 0;
            mStoreGoodsAdapter.setData(null);
            setPriceFilter();
            getGoodsList(mTagId);

        } else if (i == R.id.cb_result_price_first) {
            // setPriceFilter runs before the request so it carries the new order, and the zero
            // offset makes its answer replace the list.
            mOffset = 0;
            mStoreGoodsAdapter.setData(null);
            setPriceFilter();
            getGoodsList(mTagId);

        } else if (i == R.id.cb_result_sale_amount) {
            setSaleFirst();
        }
    }

    private void getTagsList() {
        // A success with a non-null list builds a new TagPopup each time, anchored under
        // mLineView; a failure only prints the stack trace.
        CmdRequest<TagsInfoList> cmdRequest = new CmdRequest<TagsInfoList>(this) {

            @Override
            public TagsInfoList executeRequest() throws Exception {

                return requestTagsList();
            }

            public TagsInfoList requestTagsList() throws Exception {
                return ServiceFactory.INSTANCE.getGoodsTagsService().getTagsList();
            }

        };

        CmdCallback<TagsInfoList> cmdCallback = new CmdCallback<TagsInfoList>() {

            @Override
            public void onSuccess(final TagsInfoList result) {
                handleTagsList(result);

            }

            public void handleTagsList(final TagsInfoList result) {
                if (result != null) {
                    mTagInfos = result.getItems();
                    mTagPopup = new TagPopup(StoreSearchResultActivity.this, mTagInfos);
                    mTagPopup.show(mLineView);
                }
            }

            @Override
            public void onFail(final Exception e) {
                e.printStackTrace();
            }
        };
        postCommand(cmdRequest, cmdCallback);

    }

    /**
     * mOffset decides the loading style. Zero blocks the screen through lockLoadDataByBlock;
     * anything else shows a footer under the list. The tag is stored so later pages and refreshes
     * reuse it. The request reads mOffset and mOrderby when it runs, not when it is posted; a first
     * page ends a later page's load still running, whose answer is then dropped.
     */
    public void getGoodsList(final long tadId) {
        if (mOffset != 0) {
            mStoreGoodsAdapter.addDefaultFooterView();
        } else {
            // finishLoad also clears mIsLoadingMore, so a load-more overtaken by this first page
            // does not keep blocking later page loads.
            finishLoad();
            lockLoadDataByBlock();
        }
        mTagId = tadId;
        // Each call takes the next number and the callbacks compare it with the counter. Example:
        // a page load takes 3, a sort tap then takes 4, so the answer for 3 only unlocks the
        // screen.
        final int request = ++mGoodsRequestCount;
        CmdRequest<GoodsSummaryList> cmdRequest = new CmdRequest<GoodsSummaryList>(this) {

            @Override
            public GoodsSummaryList executeRequest() throws Exception {

                return requestGoodsList();
            }

            public GoodsSummaryList requestGoodsList() throws Exception {
                return ServiceFactory.INSTANCE.getGoodsService().getGoodsSummaryListBySearch(tadId, mOffset,
                        PAGE_SIZE, mFilter, mOrderby);
            }

        };

        CmdCallback<GoodsSummaryList> cmdCallback = new CmdCallback<GoodsSummaryList>() {

            @Override
            public void onSuccess(final GoodsSummaryList result) {
                handleGoodsList(result);

            }

            // Every result unlocks the screen, including null. A null result, or one of a request
            // that a later one followed, leaves the list, the offset and end flag unchanged.
            public void handleGoodsList(final GoodsSummaryList result) {
                unLockLoadDataByBlock();
                if (result != null && request == mGoodsRequestCount) {
                    mGoodsSummaryList = result;
                    mGoodsSummaryInfos = mGoodsSummaryList.getItems();
                    if (mGoodsSummaryInfos != null && mGoodsSummaryInfos.size() != 0) {
                        mLlEmptyLayout.setVisibility(View.GONE);
                        mLvGoodsList.setVisibility(View.VISIBLE);
                        // For an accepted answer mOffset is still the offset its request used,
                        // because every place that zeroes it posts a newer request; zero replaces
                        // and stops the spinner, otherwise items are appended and the footer
                        // dropped.
                        if (mOffset == 0) {
                            mStoreGoodsAdapter.setData(mGoodsSummaryInfos);
                            mRelayout.setRefreshing(false);
                        } else {
                            mStoreGoodsAdapter.addData(mGoodsSummaryInfos);
                            finishLoad();
                        }
                    } else {
                        // An empty later page keeps the items already shown and only ends its
                        // load. Only an empty first page switches to the empty layout.
                        if (mOffset == 0) {
                            mLlEmptyLayout.setVisibility(View.VISIBLE);
                            mLvGoodsList.setVisibility(View.GONE);
                            mRelayout.setRefreshing(false);
                            // empty layout
                        } else {
                            finishLoad();
                        }
                    }
                    // The end flag comes from the answer, not from counting items. Only while more
                    // remain does the offset move to the number of items shown: a first page of 20
                    // sets 20, a next full page 40; at the end the offset stays and mIsEnd stops
                    // loads.
                    mIsEnd = result.isEnd();
                    if (!result.isEnd()) {
                        mOffset = mStoreGoodsAdapter.getCommodityCount();
                    }
                }
            }

            @Override
            public void onFail(final Exception e) {
                unLockLoadDataByBlock();
                // A failure of an overtaken request only unlocks; the spinner and footer belong to
                // the current request.
                if (request != mGoodsRequestCount) {
                    return;
                }
                // Ends whichever indicator the request started, then shows the network message;
                // list and offset stay unchanged, so the same page is asked for again on the next
                // try.
                if (mOffset == 0) {
                    mRelayout.setRefreshing(false);
                } else {
                    finishLoad();
                }
                e.printStackTrace();
                ToastUtil.show(R.string.store_network_unavailable);
            }
        };
        postCommand(cmdRequest, cmdCallback);

    }

    public void setTagText(final String tagName) {
        // Reads mTagId, not the argument: zero gives the normal color, the unchosen icon and the
        // all label, ignoring tagName; any other tag gives the pressed color, chosen icon and
        // tagName. mTagId must already hold the new tag, which getGoodsList stores when posting.
        if (mTagId == 0) {
            int color = CommonSkinUtils.getColor(this, R.color.navigation_title_second_color);
            mCbCategory.setTextColor(color);
            mIvCategory.setImageResource(R.drawable.social_mall_icon_classify_notchose);
            mCbCategory.setText(R.string.store_all);
        } else {
            int color = CommonSkinUtils.getColor(this, R.color.navigation_title_second_pressed_color);
            mCbCategory.setTextColor(color);
            mIvCategory.setImageResource(R.drawable.social_mall_icon_classify_chose);
            mCbCategory.setText(tagName);
        }
    }

    private void setSaleFirst() {
        // Checking sales unchecks price, whose listener then hides the price arrow; the sales
        // order overwrites any price order, and unchecking leaves no order. Either way the list
        // restarts from offset 0.
        if (mCbSaleAmount.isChecked()) {
            mCbPriceFisrt.setChecked(false);
            mOrderby = "show_volume desc";
        } else {
            mOrderby = "";
        }
        mOffset = 0;
        mStoreGoodsAdapter.setData(null);
        getGoodsList(mTagId);
    }

    /**
     * Each call moves one step through three orders: any other value, including null, empty or the
     * sales order, becomes price desc with the down arrow; price desc becomes price with the up
     * arrow; price becomes empty with the arrow hidden. Example: three calls from no order give
     * price desc, price, then empty.
     */
    private void setPriceFilter() {
        if ("price desc".equals(mOrderby)) {
            mIvPriceTag.setVisibility(View.VISIBLE);
            mCbPriceFisrt.setChecked(true);
            mIvPriceTag.setImageResource(R.drawable.social_mall_icon_price_up_chose);
            mOrderby = "price";
        } else if ("price".equals(mOrderby)) {
            mIvPriceTag.setVisibility(View.GONE);
            mOrderby = "";
        } else {
            mIvPriceTag.setVisibility(View.VISIBLE);
            mCbPriceFisrt.setChecked(true);
            mIvPriceTag.setImageResource(R.drawable.social_mall_icon_price_down_chose);
            mOrderby = "price desc";
        }

    }

    public void clearData() {
        // Zeroes the offset so the next request is a first page, and empties the adapter once it
        // exists; mIsEnd stays until the next accepted answer replaces it.
        mOffset = 0;
        if (mStoreGoodsAdapter != null) {
            mStoreGoodsAdapter.clearRankList();
        }
    }

    private void finishLoad() {
        // Ends a footer load: clears the load-more guard so reaching the last item can start
        // another page, and removes the footer.
        mIsLoadingMore = false;
        mStoreGoodsAdapter.removeDefaultFooterView();
    }

}
