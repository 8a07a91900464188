/*
 * Renders a product's price into one TextView as styled text: a yen/yuan amount, or a number
 * followed by a localized currency label drawn at a separate unit size, with the whole string
 * tinted in the store price color. setDatas gathers prices from a list of SKUs and setPrice takes
 * one product's price list. Both fill TreeSets ordered by new price, one per currency, then format
 * a single amount when one distinct price remains or a min~max range otherwise, joining a second
 * currency with "+". Mode, quantity, shipping fee, VIP flag and size resources are fields read at
 * build time, so they must be set before the data.
 */
package com.nd.android.store.view.commonView;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.util.NumberUtil;
import com.nd.android.store.util.StringUtils;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.bean.common.PriceInfo;
import com.nd.android.storesdk.bean.common.SkuInfo;

import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 * 商品价格控件
 */
public class StorePriceView extends LinearLayout {
    private TextView mPriceTv;
    /**
     * Last built price text, shown by mPriceTv and returned by getPriceScope; setText replaces it
     * wholesale.
     */
    private SpannableStringBuilder mPriceScope;
    /**
     * Only MODE_LIST is tested, in getCombPrice and setMode; MODE_DETAIL and MODE_ARG format
     * alike.
     */
    private int mMode;
    /**
     * Combined with the unit price through NumberUtil.doubleCalculate for single amounts only;
     * ranges ignore it, and they ignore mShipFee and mIsVipPrice too.
     */
    private int mTargetNum = 1;
    /**
     * Enters only the default-currency branch of a single amount, after the quantity step.
     */
    private double mShipFee;
    private boolean mIsVipPrice;
    /**
     * Read each time a label or plus-sign span is built, so a change reaches only text built
     * afterwards.
     */
    private int mUnitDimenRes = R.dimen.store_price_unit_size_in_detail;
    private int mNumDimenRes = R.dimen.store_price_num_size_in_detail;

    public static final int MODE_DETAIL = 0;
    public static final int MODE_LIST = 1;
    public static final int MODE_ARG = 2;

    public StorePriceView(Context context) {
        this(context, null);
    }

    public StorePriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StorePriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run here so mPriceTv exists before any setter touches it.
        initViews();
    }

    /**
     * set pattern
     * @param mode MODE_DETAIL,MODE_LIST,MODE_ARG
     */
    public void setMode(int mode) {
        mMode = mode;
        if (mode ==MODE_LIST) {
            // The pixel size is passed with the pixel unit, so the text is not scaled again
            // by the font scale.
            mPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.store_pv_list_price));
        }
    }

    /**
     *  @param skuInfos skuInfos
     */
    public void setDatas(List<SkuInfo> skuInfos) {
        // Rebuilds mPriceScope, color span included, before it is shown.
        getFormatedPrice(skuInfos);

        mPriceTv.setText(mPriceScope);
    }


    /**
     * Each set here receives exactly one entry, element 0 or 1 of the list, so the result is
     * always a single amount, never a range. The list needs at least one element, and entries past
     * index 1 are not shown.
     */
    public void setPrice(List<PriceInfo> priceInfos) {
        TreeSet<PriceInfo> priceSet1 = new TreeSet<>(new Comparator() {
            @Override
            public int compare( Object lhs, Object rhs) {
                PriceInfo price1 = (PriceInfo) lhs;
                PriceInfo price2 = (PriceInfo) rhs;
                // Scales the difference by 100 and truncates it to int, and a result of 0 makes
                // the TreeSet keep the first element and drop the newcomer as a duplicate: 10.00
                // against 10.004 gives (int)(-0.4) = 0, so only 10.00 stays.
                return  (int) ((price1.getNewPrice() - price2.getNewPrice()) * 100);
            }
        });

        //第一种货币的价格
        priceSet1.add(priceInfos.get(0));

        if (priceInfos.size() > 1) {
            //第二种货币的价格
            TreeSet<PriceInfo> priceSet2 = new TreeSet<>(new Comparator() {
                @Override
                public int compare( Object lhs, Object rhs) {
                    PriceInfo price1 = (PriceInfo) lhs;
                    PriceInfo price2 = (PriceInfo) rhs;
                    return  (int) ((price1.getNewPrice() - price2.getNewPrice()) * 100);
                }
            });
            priceSet2.add(priceInfos.get(1));

            getCombPrice(priceSet1, priceSet2);
        } else {
            mPriceScope = getAntiCombPrice(priceSet1);
        }

        //设置文本颜色
        mPriceScope.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.store_price_color)), 0, mPriceScope.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mPriceTv.setText(mPriceScope);
    }

    /**
     * 设置商品的价格
     * @param priceInfos 商品的价格集合
     * @param targetNum 当前商品的购买数量
     * @param shipFee 运费
     * @param isVipPrice 是否使用vip价格
     */
    public void setPrice(List<PriceInfo> priceInfos, int targetNum, double shipFee, boolean isVipPrice) {
        // These values persist for later calls, setDatas included, until they are set again.
        mTargetNum = targetNum;
        mShipFee = shipFee;
        mIsVipPrice = isVipPrice;
        setPrice(priceInfos);
    }

    /**
     * @param ssb SpannableStringBuilder
     */
    public void setText(SpannableStringBuilder ssb) {
        // Shows the given text unchanged; no color or unit span is added, and getPriceScope
        // returns this same builder.
        mPriceScope = ssb;

        mPriceTv.setText(mPriceScope);
    }

    public SpannableStringBuilder getPriceScope() {
        return mPriceScope;
    }

    /**
     * set price num size
     * @param dimenRes the resId of the new size
     */
    public void setPriceNumSize(int dimenRes) {
        // A non-positive id keeps the previous resource, but the size is still reapplied in
        // pixels.
        if (dimenRes > 0) {
            mNumDimenRes = dimenRes;
        }
        mPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(mNumDimenRes));
    }

    /**
     * set unit size
     * @param dimenRes the resId of the new size
     */
    public void setUnitSize(int dimenRes) {
        // Only stored; text already shown keeps its old spans until the price is rebuilt.
        if (dimenRes > 0) {
            mUnitDimenRes = dimenRes;
        }
    }

    /**
     * Every SKU needs at least one price. Element 0 goes to the first-currency set and element 1,
     * where present, to the second. The sets are created on the first SKU, so an empty list leaves
     * them null. Example: gold SKUs at 5 and 8, one also priced 2 in a second currency, give a 5~8
     * range, "+", then the 2 with its label. In MODE_LIST only the 5 is shown.
     */
    private void getFormatedPrice(List<SkuInfo> skuInfos) {
        TreeSet<PriceInfo> newPriceSet = null;
        TreeSet<PriceInfo> combNewPriceSet = null;
        boolean isCombPrice = false;

        for (SkuInfo skuInfo : skuInfos) {
            if (newPriceSet == null) {
                newPriceSet = new TreeSet<>(new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        PriceInfo price1 = (PriceInfo) lhs;
                        PriceInfo price2 = (PriceInfo) rhs;
                        return (int) ((price1.getNewPrice() - price2.getNewPrice()) * 100);
                    }
                });
            }

            //所有商品第一种货币的最大最小值
            newPriceSet.add(skuInfo.getPrice().get(0));

            if (skuInfo.getPrice().size() > 1) {
                // One SKU with a second price is enough to format the whole result as a combined
                // price.
                isCombPrice = true;

                if (combNewPriceSet == null) {
                    combNewPriceSet = new TreeSet<>(new Comparator() {
                        @Override
                        public int compare( Object lhs, Object rhs) {
                            PriceInfo price1 = (PriceInfo) lhs;
                            PriceInfo price2 = (PriceInfo) rhs;
                            return  (int) ((price1.getNewPrice() - price2.getNewPrice()) * 100);
                        }
                    });
                }
                //所有商品第二种货币的最大最小值
                combNewPriceSet.add(skuInfo.getPrice().get(1));
            }
        }

        if (isCombPrice) {
            getCombPrice(newPriceSet, combNewPriceSet);
        } else {
            mPriceScope = getAntiCombPrice(newPriceSet);
        }

        //设置文本颜色
        mPriceScope.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.store_price_color)), 0, mPriceScope.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void getCombPrice(TreeSet<PriceInfo> priceSet1, TreeSet<PriceInfo> priceSet2) {
        // In MODE_LIST only the cheapest first-currency entry is shown, with quantity, shipping
        // and VIP rules applied, and the second currency is left out.
        if (mMode == MODE_LIST) {
            mPriceScope = getSinglePriceWithType(priceSet1.first());
        } else {
            mPriceScope = getAntiCombPrice(priceSet1);

            //加号
            mPriceScope.append("+");
            // The plus sign takes the unit size, in pixels since the dip flag is false, over
            // exactly its one character.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(mUnitDimenRes), false);
            mPriceScope.setSpan(sizeSpan, mPriceScope.length() - 1, mPriceScope.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Appending the second builder carries its label span along, shifted past the plus
            // sign.
            mPriceScope.append(getAntiCombPrice(priceSet2));
        }
    }

    private SpannableStringBuilder getAntiCombPrice(TreeSet<PriceInfo> priceSet) {
        // One distinct price gives a single amount. More give first~last, the lowest and highest
        // under the set's ordering.
        if (priceSet.size() == 1) {
            return getSinglePriceWithType(priceSet.first());
        }
        return getScopePriceWithType(priceSet.first(), priceSet.last());
    }

    private SpannableStringBuilder getSinglePriceWithType(PriceInfo priceInfo) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        double priceDb;

        // The VIP price replaces the new price only here; ranges never use it.
        if (mIsVipPrice) {
            priceDb = priceInfo.getVipPrice();
        } else {
            priceDb = priceInfo.getNewPrice();
        }

        String price = StringUtils.formatVirtualPrice(
                NumberUtil.doubleCalculate(priceDb, mTargetNum));
        // In the gold and token branches this span covers only the label, from price.length() to
        // the end, so the number keeps the TextView size.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(mUnitDimenRes), false);

        ServiceConstants.CURRENCY_TYPE type = ServiceConstants.getCurrencyType(priceInfo.getCurrency());
        switch (type) {
            // Handles every currency type other than GOLD and TOKENMONEY. It uses formatMoney
            // after both the quantity and shipping-fee steps, and gets no unit span.
            default:
                sb.append("\u00a5")
                        .append(StringUtils.formatMoney(
                                NumberUtil.doubleCalculate(NumberUtil.doubleCalculate(priceDb, mTargetNum), mShipFee)));
                break;
            case GOLD:
                String gold = getContext().getString(R.string.store_integral);
                sb.append(price).append(gold);
                sb.setSpan(sizeSpan, price.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case TOKENMONEY:
                String tokenMoney = getContext().getString(R.string.store_net_dragon_money);
                sb.append(price).append(tokenMoney);
                sb.setSpan(sizeSpan, price.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
        }
        return sb;
    }

    /**
     * Uses only getNewPrice of both ends and the currency of the first end; quantity, shipping and
     * VIP do not apply.
     */
    private SpannableStringBuilder getScopePriceWithType(PriceInfo priceInfo1, PriceInfo priceInfo2) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(mUnitDimenRes), false);
        String priceFirst = StringUtils.formatVirtualPrice(priceInfo1.getNewPrice());
        String priceLast = StringUtils.formatVirtualPrice(priceInfo2.getNewPrice());

        ServiceConstants.CURRENCY_TYPE type = ServiceConstants.getCurrencyType(priceInfo1.getCurrency());
        switch (type) {
            default:
                sb.append("\u00a5")
                        .append(StringUtils.formatMoney(priceInfo1.getNewPrice()))
                        .append("~")
                        .append(StringUtils.formatMoney(priceInfo2.getNewPrice()));
                break;
            case GOLD:
                String gold = getContext().getString(R.string.store_integral);
                sb.append(priceFirst).append("~").append(priceLast).append(gold);
                // The span starts at length minus label length, so only the trailing label
                // shrinks, not the two numbers.
                sb.setSpan(sizeSpan, sb.length() - gold.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case TOKENMONEY:
                String tokenMoney = getContext().getString(R.string.store_net_dragon_money);
                sb.append(priceFirst).append("~").append(priceLast).append(tokenMoney);
                sb.setSpan(sizeSpan, sb.length() - tokenMoney.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
        }
        return sb;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.store_layout_price_view, this);

        // The inflated layout must contain tv_pv_price, since every setter writes to mPriceTv.
        mPriceTv = (TextView) findViewById(R.id.tv_pv_price);
    }
}
