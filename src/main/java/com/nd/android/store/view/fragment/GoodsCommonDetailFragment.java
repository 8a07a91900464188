/*
 * Renders a goods detail page from a GoodsDetailInfo passed in the arguments: name, price, ship
 * fee, rebate, VIP discount, stock, sales count, status label and an image carousel. onCreateView
 * first looks up the views, then requests the first comment, then fills the static fields. The
 * comment callback reveals the comment item only when a comment is returned, and only then chains
 * the like/dislike count request. refreshDatas swaps in new info and re-renders just the static
 * fields, without requesting comments or counts again. The "more" view opens CommentsListActivity
 * for the same goods id.
 */
package com.nd.android.store.view.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.android.sdp.im.common.lib.pictureviewer.PhotoViewPagerActivity;
import com.nd.android.store.R;
import com.nd.android.store.businiss.StoreServiceManager;
import com.nd.android.store.businiss.bean.ObjectLevelCounter;
import com.nd.android.store.businiss.bean.StoreCommentExt;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.util.StringUtils;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.view.activity.CommentsListActivity;
import com.nd.android.store.view.adapter.MallImageAdapter;
import com.nd.android.store.view.base.StoreBaseFragment;
import com.nd.android.store.view.commonView.StorePriceView;
import com.nd.android.store.view.itemview.AutoScrollViewPager;
import com.nd.android.store.view.itemview.CommentsListItemView;
import com.nd.android.store.view.itemview.PagerIndicatorCircleDotView;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 社交商城－商品详情
 */
public class GoodsCommonDetailFragment extends StoreBaseFragment implements View.OnClickListener {

    /**
     * Label followed by a count in parentheses; label "L" with count 12 gives "L(12)".
     */
    private static final String PATTERN_STR_NUM = "%s(%d)";

    private TextView mTvGoodsName;
    private TextView mTvGoodsStatus;

    //价格
    private StorePriceView mPriceSpv;

    //运费
    private TextView mShipFeeTv;

    //返利
    private TextView mRebateTv;
    private View mRebateLineView;

    //库存
    private TextView mTvRemain;
    //已售数量
    private TextView mTvSaleCount;

    /**
     * Total stock across all SKUs, rebuilt by formatPrice and read when the remaining-stock text
     * is set.
     */
    private long mRemainNum;

    private MallImageAdapter mImageAdapter;
    private AutoScrollViewPager mScrollViewPager;
    private PagerIndicatorCircleDotView mIndicatorCircleDotView;
    private TextView mVipDiscountTv;

    private TextView mTotalNumTv;
    private TextView mLikeTv;
    private TextView mDislikeTv;

    private CommentsListItemView mCommentItem;
    private View mNoCommentHintView;
    private View mMoreCommentView;

    /**
     * Set from the arguments in onCreate and replaced by refreshDatas.
     */
    GoodsDetailInfo mGoodsDetailInfo;

    public static Fragment getInstance(GoodsDetailInfo goodsDetailInfo) {
        GoodsCommonDetailFragment fragment = new GoodsCommonDetailFragment();
        Bundle bundle = new Bundle();
        // The info travels as a Serializable in the argument bundle, and onCreate reads it back
        // under the same key.
        bundle.putSerializable("goods_detail_info", goodsDetailInfo);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        this.mGoodsDetailInfo = (GoodsDetailInfo) bundle.getSerializable("goods_detail_info");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle extras) {
        View view = inflater.inflate(R.layout.store_layout_goods_common_detail, null, false);
        initViews(view);
        // This request calls mGoodsDetailInfo.getId() without a null check, so it needs the info
        // to be present. showStaticData, by contrast, skips rendering when the info is null.
        getCommentList();

        showStaticData();

        return view;
    }

    /**
     * Views must already exist. Only the static fields are redrawn; the shown comment and counts
     * stay as they were.
     */
    public void refreshDatas(GoodsDetailInfo goodsDetailInfo) {
        this.mGoodsDetailInfo = goodsDetailInfo;
        showStaticData();
    }

    private void getCommentList() {
        CmdRequest getGoodsRequest = new CmdRequest(getActivity()) {
            @Override
            public Object executeRequest() throws Exception {
                return loadComments();
            }

            public List<StoreCommentExt> loadComments() throws Exception {
                // Passes the goods id with the arguments 0 and 1; only the first element of the
                // returned list is ever displayed.
                return StoreServiceManager.INSTANCE.getInteractionService()
                        .getAllCommentList(mGoodsDetailInfo.getId(), 0, 1);
            }
        };

        postCommand(getGoodsRequest, new CmdCallback() {
            @Override
            public void onSuccess(Object data) {
                showComments((List<StoreCommentExt>) data);
            }

            public void showComments(List<StoreCommentExt> commentList) {
                // With no comments the item stays hidden, the no-comment hint stays as inflated
                // and the counts are never requested.
                if (commentList == null || commentList.isEmpty()) {
                    return;
                }

                mCommentItem.setVisibility(View.VISIBLE);
                mNoCommentHintView.setVisibility(View.GONE);
                mMoreCommentView.setVisibility(View.VISIBLE);
                refreshCommentView(commentList.get(0));
                // Counts are fetched only after at least one comment arrives, so the like/dislike
                // labels stay in their layout state otherwise.
                getObjectLevelCounter();
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(e.getMessage());
            }
        });
    }

    private void getObjectLevelCounter() {

        CmdRequest getLevelCounterRequest = new CmdRequest(getActivity()) {
            @Override
            public Object executeRequest() throws Exception {
                return loadLevelCounter();
            }

            public ObjectLevelCounter loadLevelCounter() throws Exception {
                return StoreServiceManager.INSTANCE.getInteractionService().getObjectLevelCounter(mGoodsDetailInfo.getId());
            }
        };

        postCommand(getLevelCounterRequest, new CmdCallback() {
            @Override
            public void onSuccess(Object data) {
                showLevelCounter((ObjectLevelCounter) data);
            }

            public void showLevelCounter(ObjectLevelCounter result) {
                mLikeTv.setVisibility(View.VISIBLE);
                mDislikeTv.setVisibility(View.VISIBLE);
                // Each label joins a localized word with its count through PATTERN_STR_NUM, while
                // the total uses the shared bracket pattern resource.
                mLikeTv.setText(String.format(PATTERN_STR_NUM, getString(R.string.store_like), result.getLikeNum()));
                mDislikeTv.setText(String.format(PATTERN_STR_NUM, getString(R.string.store_unlike), result.getDislikeNUm()));
                mTotalNumTv.setText(String.format(getString(R.string.store_pattern_num_with_brackets), result.getAllNum()));
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(e.getMessage());
            }
        });
    }

    private void refreshCommentView(StoreCommentExt commentExt) {
        mCommentItem.setDataSingle(commentExt);
    }

    private void initViews(View view) {
        mScrollViewPager = (AutoScrollViewPager) view.findViewById(R.id.vp_goods_detail_image_pager);
        mIndicatorCircleDotView = (PagerIndicatorCircleDotView) view.findViewById(R.id.iv_goods_detail_pager_indicator);

        mVipDiscountTv = (TextView) view.findViewById(R.id.tv_goods_detail_vip_discount);

        //商品名称
        mTvGoodsName = (TextView) view.findViewById(R.id.tv_goods_detail_name);
        //商品状态
        mTvGoodsStatus = (TextView) view.findViewById(R.id.tv_goods_detail_status);
        //商品价格
        mPriceSpv = (StorePriceView) view.findViewById(R.id.spv_detail);
        //商品运费
        mShipFeeTv = (TextView) view.findViewById(R.id.tv_goods_detail_mail);
        //商品返利
        mRebateTv = (TextView) view.findViewById(R.id.tv_goods_detail_rebate);
        mRebateLineView = view.findViewById(R.id.bl_goods_detail_rebate);
        //商品库存
        mTvRemain = (TextView) view.findViewById(R.id.tv_goods_detail_remain);
        //商品展示销售量
        mTvSaleCount = (TextView) view.findViewById(R.id.tv_goods_detail_sale);

        mTotalNumTv = (TextView) view.findViewById(R.id.tv_goods_detail_total_num);
        mLikeTv = (TextView) view.findViewById(R.id.tv_goods_detail_like);
        mDislikeTv = (TextView) view.findViewById(R.id.tv_goods_detail_dislike);

        mCommentItem = (CommentsListItemView) view.findViewById(R.id.cliv_comment);
        mNoCommentHintView = view.findViewById(R.id.tv_no_comment_hint);
        mMoreCommentView = view.findViewById(R.id.tv_more_comment);

        // Hidden until the comment request returns at least one comment.
        mCommentItem.setVisibility(View.GONE);

        // Sizes the carousel to full screen width at a 4:3 ratio; a width of 1080 gives 1080 * 3 /
        // 4 = 810.
        ViewGroup.LayoutParams layoutParams = mScrollViewPager.getLayoutParams();
        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = width * 3 / 4;
        layoutParams.width = width;
        layoutParams.height = height;
        mScrollViewPager.setLayoutParams(layoutParams);

        initListeners();
    }

    private void initListeners() {
        mMoreCommentView.setOnClickListener(this);
    }

    private void showStaticData() {
        // With null info nothing is rendered and the views keep their inflated content.
        if (mGoodsDetailInfo != null) {
            //显示商品标题
            mTvGoodsName.setText(mGoodsDetailInfo.getName());

            // Must run before the remaining-stock text below, because it recomputes mRemainNum.
            formatPrice();

            refreshVipDiscountView();
            dealWithShipFee();
            dealWithRebate();

            mTvSaleCount.setText(String.format(getString(R.string.store_sale_count), mGoodsDetailInfo.getShowVolume()));

            mTvRemain.setText(String.format(getString(R.string.store_remain_num_hint), mRemainNum));

            showImage();

            dealWithSaleStrategy();

        }
    }

    private void formatPrice() {
        mPriceSpv.setDatas(mGoodsDetailInfo.getSku());

        ArrayList<SkuInfo> skuInfoList = mGoodsDetailInfo.getSku();

        // Reset before summing so that repeated calls through refreshDatas do not add onto the old
        // total; SKU inventories of 3 and 5 give 8.
        mRemainNum = 0;
        for (SkuInfo skuInfo : skuInfoList) {
            mRemainNum += skuInfo.getInventory();
        }
    }

    private void refreshVipDiscountView() {
        // Shown only for a positive discount on goods that are not VIP-only. Otherwise this method
        // leaves the view's visibility untouched.
        if (mGoodsDetailInfo.getVipDiscount() > 0 && mGoodsDetailInfo.getIsVipOnly() == 0) {
            mVipDiscountTv.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
            mVipDiscountTv.setText("VIP" + String.format(getString(R.string.store_vip_discount_formater),
                    StringUtils.formatVirtualPrice(mGoodsDetailInfo.getVipDiscount())));
            mVipDiscountTv.setVisibility(View.VISIBLE);
        }
    }

    private void dealWithShipFee() {
        // A ship fee of 0 shows the mail-included text with a postage icon; any other fee is
        // formatted as money into the ship-fee pattern.
        if (mGoodsDetailInfo.getShipFee() == 0) {
            mShipFeeTv.setText(R.string.store_mail_included);
            mShipFeeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.social_mall_icon_postage, 0, 0, 0);
        } else {
            mShipFeeTv.setText(String.format(getString(R.string.store_ship_fee), StringUtils.formatMoney(mGoodsDetailInfo.getShipFee())));
        }
    }

    private void dealWithRebate() {
        // Shown only when a rebate type is set and the amount is positive. The text is "+" plus
        // the amount, with an experience or integral suffix for EXP or GOLD; any other type gets
        // no suffix.
        if (!TextUtils.isEmpty(mGoodsDetailInfo.getRebateType()) && (mGoodsDetailInfo.getRebateAmount() > 0)) {
            mRebateTv.setVisibility(View.VISIBLE);
            mRebateLineView.setVisibility(View.VISIBLE);

            StringBuffer sb = new StringBuffer("+");
            sb.append(StringUtils.formatVirtualPrice(mGoodsDetailInfo.getRebateAmount()));

            ServiceConstants.REBATE_TYPE rebateType = ServiceConstants.getRebateType(mGoodsDetailInfo.getRebateType());
            if (rebateType == ServiceConstants.REBATE_TYPE.EXP) {
                sb.append(getString(R.string.store_experience));
            } else if (rebateType == ServiceConstants.REBATE_TYPE.GOLD) {
                sb.append(getString(R.string.store_integral));
            }
            mRebateTv.setText(sb);
        } else {
            mRebateTv.setVisibility(View.GONE);
            mRebateLineView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示商品销售策略
     */
    private void dealWithSaleStrategy() {
        // The VIP-only label takes priority: the buy-limit label below is applied only while the
        // status view is not yet visible.
        if (1 == mGoodsDetailInfo.getIsVipOnly()) {
            mTvGoodsStatus.setVisibility(View.VISIBLE);
            mTvGoodsStatus.setText(R.string.store_status_vip_only);
        }

        if (mGoodsDetailInfo.getSaleStrategy() != null
                && mGoodsDetailInfo.getSaleStrategy().getPattern() != 0
                && mTvGoodsStatus.getVisibility() != View.VISIBLE) {
            mTvGoodsStatus.setVisibility(View.VISIBLE);
            mTvGoodsStatus.setText(R.string.store_buy_limit);
        }
    }

    private void showImage() {
        // The image list and the show volume are handed to the adapter, and its page count drives
        // the dot indicator.
        mImageAdapter = new MallImageAdapter(getActivity(), mGoodsDetailInfo.getImageList(), false, mGoodsDetailInfo.getShowVolume());

        int count = mImageAdapter.getCount();
        mIndicatorCircleDotView.setLength(count);
        // With zero or one image the dot indicator is hidden, since there is nothing to page
        // through.
        if (count <= 1) {
            mIndicatorCircleDotView.setVisibility(View.GONE);
        } else {
            mIndicatorCircleDotView.setVisibility(View.VISIBLE);
        }

        // Keeps the highlighted dot in step with the page the user or auto-scroll lands on.
        mScrollViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                mIndicatorCircleDotView.select(i);
            }
        });
        mScrollViewPager.setAdapter(mImageAdapter);
        // Starts the pager at the indicator's current selection, so pager and dots agree.
        mScrollViewPager.setCurrentItem(mIndicatorCircleDotView.getSelect());
        // Passes 5000 ms as the carousel's auto-scroll interval.
        mScrollViewPager.setInterval(5000L);

        // URLs are built in the same order as the image list, so the page index passed to the
        // click listener points at the matching image in the viewer.
        final ArrayList<String> urls = new ArrayList<>();
        if (this.mGoodsDetailInfo.getImageList() != null && this.mGoodsDetailInfo.getImageList().size() > 0) {
            for (int i = 0; i < this.mGoodsDetailInfo.getImageList().size(); i++) {
                // Requests the SIZE_960 variant of each image for the full-screen viewer.
                String url = CsManager.getDownCsUrlByRangeDen(this.mGoodsDetailInfo.getImageList().get(i), CsManager.CS_FILE_SIZE.SIZE_960);
                urls.add(url);
            }
        }

        mImageAdapter.setPageListener(new MallImageAdapter.PageListener() {
            @Override
            public void onClick(View v, int currentItem) {
                PhotoViewPagerActivity.startPhotoViewer(getActivity(), urls, currentItem);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Opens the full comment list for this goods id; no other view is registered with this
        // listener.
        if(v == mMoreCommentView){
            CommentsListActivity.start(getActivity(), mGoodsDetailInfo.getId());
        }
    }
}
