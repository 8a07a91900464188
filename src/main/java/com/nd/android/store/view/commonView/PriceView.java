/*
 * Compound view showing the lowest price in a list of SKUs, with up to two currency amounts joined
 * by a plus sign. setPrice picks the SKU whose first price entry has the smallest new price. It
 * then passes each shown entry to setType, which formats the amount and shows or hides the unit
 * label by currency code. setTextColor, setTextSize and reset affect only the first price text
 * view.
 */
package com.nd.android.store.view.commonView;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.util.StringUtils;
import com.nd.android.storesdk.bean.common.SkuInfo;

import java.util.List;

public class PriceView extends LinearLayout {
    /**
     * Currency codes matched in setType. Any other code, cny included, falls to the yuan branch.
     */
    private static final String DIAM = "tokenmoney";
    private static final String CNY = "cny";
    private static final String GOLD = "gold";
    private TextView mTvPriceFirst;
    private TextView mTvSumFirst;
    private TextView mTvPriceSecond;
    private TextView mTvSumSecond;
    private TextView mTvAdd;


    public PriceView(Context context) {
        super(context);
        init(context);
    }

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the inflated children belong to this layout and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.store_price_view, this, true);
        mTvPriceFirst = (TextView) findViewById(R.id.tv_new_store_commodity_price1);
        mTvPriceSecond = (TextView) findViewById(R.id.tv_new_store_commodity_price2);
        mTvSumFirst = (TextView) findViewById(R.id.tv_new_store_commodity_grade1);
        mTvSumSecond = (TextView) findViewById(R.id.tv_new_store_commodity_grade2);
        mTvAdd = (TextView) findViewById(R.id.tv_store_add);
    }

    public void setTextColor(@ColorRes int color) {
        mTvPriceFirst.setTextColor(getContext().getResources().getColor(color));
    }

    public void setTextSize(@DimenRes int size) {
        mTvPriceFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(size));
    }

    /**
     * 重设控件
     */
    public void reset() {
        mTvPriceFirst.setText("");
    }

    /**
     * 在view上显示price
     */
    public void setPrice(List<SkuInfo> infoList) {
        // A null or empty list leaves whatever was displayed before.
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        int index = 0;
        //找到价格最低的sku
        double minPrice = infoList.get(index).getPrice().get(index).getNewPrice();
        for (int i = 1; i < infoList.size(); i++) {
            double temp = infoList.get(i).getPrice().get(0).getNewPrice();
            if (minPrice > temp) {
                minPrice = temp;
                index = i;
            }
        }
        setType(minPrice, infoList.get(index).getPrice().get(0).getCurrency(), mTvSumFirst, mTvPriceFirst);
        // With one entry the second amount is hidden. With two or more, the second entry is shown
        // and any entries after it are ignored.
        if (infoList.get(index).getPrice().size() == 1) {
            mTvAdd.setVisibility(GONE);
            mTvPriceSecond.setVisibility(GONE);
            mTvSumSecond.setVisibility(GONE);
        } else {
            //有限币和虚拟币混合支付显示
            mTvAdd.setVisibility(VISIBLE);
            mTvPriceSecond.setVisibility(VISIBLE);
            mTvSumSecond.setVisibility(VISIBLE);
            double temp2 = infoList.get(index).getPrice().get(1).getNewPrice();
            // setType on the next line overwrites this text with its own formatting.
            mTvPriceSecond.setText(StringUtils.formatMoney(temp2));
            setType(temp2, infoList.get(index).getPrice().get(1).getCurrency(), mTvSumSecond, mTvPriceSecond);
        }

    }

    private void setType(double price, String type, TextView tvSum, TextView priceTv) {
        double tempPrice = price;
        String priceStr;
        // A switch on a null String throws NullPointerException, so each price entry needs a
        // currency.
        switch (type) {
            case GOLD:
                // Virtual currencies use formatVirtualPrice, and their unit label comes from a
                // string resource.
                priceStr = StringUtils.formatVirtualPrice(tempPrice);
                tvSum.setText(R.string.store_integral);
                tvSum.setVisibility(VISIBLE);
                break;
            case DIAM:
                priceStr = StringUtils.formatVirtualPrice(tempPrice);
                tvSum.setText(R.string.store_net_dragon_money);
                tvSum.setVisibility(VISIBLE);
                break;
            default:
                // Any other currency gets a yuan sign prefix and no unit label.
                priceStr = "¥" + StringUtils.formatMoney(tempPrice);
                tvSum.setVisibility(GONE);
                break;
        }
        priceTv.setText(priceStr);
    }
}
