/*
 * Fills one goods cell from a GoodsSummaryInfo: image, status badge, name, price, VIP discount and
 * rebate text. setData keeps the info so that a tap opens the goods detail page for its id. The
 * badge shows the first case that holds of sold out, VIP only and purchase limit, and is hidden
 * otherwise. Each call sets or hides every field, so a reused cell shows no stale data; a null
 * info leaves the cell unchanged.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.util.AppUtils;
import com.nd.android.store.util.StringUtils;
import com.nd.android.store.view.activity.NewStoreGoodsDetailActivity;
import com.nd.android.store.view.commonView.PriceView;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.smartcan.content.CsManager;

import java.util.List;

public class StoreGoodsItem extends RelativeLayout {

    private Context mContext;

    private ImageView mIvGoodsImage;
    private TextView mTvGoodsStatus;
    private TextView mTvName;
    private PriceView mPriceView;
    private TextView mTvFavourable;
    private TextView mTvRebateAmount;

    /**
     * Last bound goods; it stays null until setData gets a non-null info, so taps before then do
     * nothing.
     */
    private GoodsSummaryInfo mInfo;

    public StoreGoodsItem(Context context) {
        // Chains to the two-argument constructor so that code and XML creation share one setup.
        this(context, null);
    }

    public StoreGoodsItem(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        // Inflates into this layout with attachToRoot true, so the findViewById calls below find
        // the inflated children.
        LayoutInflater.from(mContext).inflate(R.layout.store_new_list_commodity_item, this, true);

        mIvGoodsImage = (ImageView) findViewById(R.id.iv_new_store_commodity_image);
        mTvGoodsStatus = (TextView) findViewById(R.id.tv_new_store_commodity_state);
        mTvName = (TextView) findViewById(R.id.tv_new_store_commodity_name);
        mPriceView = (PriceView) findViewById(R.id.store_goods_list_price);
        mTvFavourable = (TextView) findViewById(R.id.tv_goods_detail_favourable);
        mTvRebateAmount = (TextView) findViewById(R.id.tv_store_exp);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoCommodityDetailActivity();
            }
        });
    }

    public void setData(GoodsSummaryInfo info) {
        if (info != null) {
            mInfo = info;

            AppUtils.displayImage(mContext, info.getThumbnail(), CsManager.CS_FILE_SIZE.SIZE_320, mIvGoodsImage);

            // Sold out is checked first, so a sold-out VIP item shows the sold-out badge. The
            // limit check reads getSaleStrategy().getPattern().
            if (isSaleOut(info.getSku())) {

                mTvGoodsStatus.setText(R.string.store_detail_sold_out);
                mTvGoodsStatus.setBackgroundResource(R.drawable.social_mall_icon_background02);
                mTvGoodsStatus.setVisibility(VISIBLE);

            } else if (isVip(info.getIsVipOnly())) {

                mTvGoodsStatus.setText(R.string.store_status_vip_only_in_list);
                mTvGoodsStatus.setBackgroundResource(R.drawable.social_mall_icon_background01);
                mTvGoodsStatus.setVisibility(VISIBLE);

            } else if (isLimit(info.getSaleStrategy().getPattern())) {

                mTvGoodsStatus.setText(R.string.store_buy_limit);
                mTvGoodsStatus.setBackgroundResource(R.drawable.social_mall_icon_background01);
                mTvGoodsStatus.setVisibility(VISIBLE);

            } else {
                mTvGoodsStatus.setVisibility(GONE);
            }


            // The price comes from the whole sku list.
            mPriceView.setPrice(info.getSku());



            // An empty or null name clears the previous text on a reused cell.
            if(info.getName() != null && info.getName().length() > 0) {
                mTvName.setText(info.getName());
            } else {
                mTvName.setText("");
            }

            // The discount shows only when it is positive, formatted by
            // StringUtils.formatVirtualPrice into the VIP discount string.
            if(info.getVipDiscount() > 0) {
                mTvFavourable.setVisibility(VISIBLE);
                mTvFavourable.setText(
                        String.format(getContext().getString(R.string.store_vip_discount_formater),
                                StringUtils.formatVirtualPrice(info.getVipDiscount())));
            } else {
                mTvFavourable.setVisibility(GONE);
            }

            // The rebate shows only with a non-empty type and a non-zero amount; type "exp" uses
            // the store_exp text, and any other type uses the store_gold text.
            if(!TextUtils.isEmpty(info.getRebateType()) && (info.getRebateAmount() != 0)) {
                mTvRebateAmount.setVisibility(VISIBLE);

                if("exp".equals(info.getRebateType())) {

                    mTvRebateAmount.setText(
                            String.format(getContext().getString(R.string.store_exp),
                                    StringUtils.formatVirtualPrice(info.getRebateAmount())));
                } else {

                    mTvRebateAmount.setText(
                            String.format(getContext().getString(R.string.store_gold),
                                    StringUtils.formatVirtualPrice(info.getRebateAmount())));
                }


            } else {
                mTvRebateAmount.setVisibility(GONE);
            }



        }
    }

    private void gotoCommodityDetailActivity() {
        if (mInfo != null) {
            NewStoreGoodsDetailActivity.start(mContext, mInfo.getId());
        }
    }

    /**
     * A null or empty sku list counts as sold out; otherwise the item is sold out only when no sku
     * has inventory above zero, so inventories 0, 0 and 3 give false.
     */
    private boolean isSaleOut(List<SkuInfo> skuInfos) {
        if (skuInfos == null || skuInfos.size() == 0) {
            return true;
        }
        boolean isSaleOut = true;
        for (SkuInfo info : skuInfos) {
            if (info.getInventory() > 0) {
                isSaleOut = false;
                break;
            }
        }
        return isSaleOut;
    }

    /**
     * Only 1 means VIP only; any other value, 0 included, gives false.
     */
    private boolean isVip(int vip) {
        boolean isVip = false;
        switch (vip) {
            case 1:
                isVip = true;
                break;
            default:
                break;
        }
        return isVip;
    }

    /**
     * Pattern 0 means no limit; any other value, negative ones included, means a limit.
     */
    private boolean isLimit(int pattern) {
        boolean isLimit;
        switch (pattern) {
            case 0:
                isLimit = false;
                break;
            default:
                isLimit = true;
                break;
        }
        return isLimit;
    }
}
