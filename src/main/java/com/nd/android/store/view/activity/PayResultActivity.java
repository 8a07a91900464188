/*
 * Shows whether a payment succeeded and, on success, how much was paid. The static starters pack
 * the outcome, the order id and either a per-goods price list (with quantity, shipping fee and VIP
 * flag) or a list of order amount records into intent extras. onCreate binds the views, initDatas
 * reads the extras back and updateViews renders them. The price line is a styled string in which
 * only the numbers are coloured, built by setGoodsPrice or setOrderPrice. Either action button
 * opens the order detail for the same order id and closes this screen.
 */
package com.nd.android.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.util.StringUtils;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.bean.common.PriceInfo;
import com.nd.android.storesdk.bean.order.OrderAmountInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付结果界面
 */
public class PayResultActivity extends NewStoreBaseActivity {

    /**
     * Defaults to true when the extra is missing; see initDatas.
     */
    private boolean mIsSuccess;
    private String mOrderId;
    private boolean mHasRebate;
    private ImageView mIconIv;
    private TextView mResultTv;
    private TextView mOrderIdTv;
    private TextView mPriceTv;
    /**
     * Added to the goods total only in the single-price cash case of setGoodsPrice.
     */
    private double mShipFee;
    private TextView mSucActionTv;
    private TextView mFailActionTv;
    /**
     * Set only by the goods-based startWhenSuc and null for the other starters, which makes
     * updateViews fall back to mOrderAmountInfos.
     */
    private ArrayList<PriceInfo> mPriceInfos;
    private List<OrderAmountInfo> mOrderAmountInfos;
    /**
     * Quantity that every goods unit price is multiplied by; defaults to 1.
     */
    private int mToBuyNum;
    /**
     * Chooses the VIP price over the regular new price for each PriceInfo.
     */
    private boolean mIsVip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_pay_result);
        initViews();
        initDatas();
        updateViews();
    }

    private void initViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.store_pay_result_title);

        mIconIv = (ImageView) findViewById(R.id.iv_result_icon);
        mResultTv = (TextView) findViewById(R.id.tv_result_hint);
        mOrderIdTv = (TextView) findViewById(R.id.tv_result_order_msg);
        mPriceTv = (TextView) findViewById(R.id.tv_result_price);
        mSucActionTv = (TextView) findViewById(R.id.tv_pay_result_suc_action);
        mFailActionTv = (TextView) findViewById(R.id.tv_pay_result_fail_action);

        // Both buttons do the same thing; updateViews shows only one of them, chosen by
        // mIsSuccess.
        mSucActionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mOrderId is assigned in initDatas after initViews has run, but clicks come
                // later, so the listener reads the loaded value.
                OrderDetailActivity.start(PayResultActivity.this, mOrderId);
                finish();
            }
        });

        mFailActionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.start(PayResultActivity.this, mOrderId);
                finish();
            }
        });
    }

    private void initDatas() {
        Intent intent = getIntent();
        // Missing extras fall back to the defaults given here: success true, rebate false,
        // quantity 1, shipping fee 0 and VIP false. The two list extras come back null when
        // absent.
        mIsSuccess = intent.getBooleanExtra("pay_is_successful", true);
        mOrderId = intent.getStringExtra("pay_order_id");
        mHasRebate = intent.getBooleanExtra("pay_has_rebate", false);
        // The casts are unchecked and hold only when the extra was put by the matching
        // startWhenSuc overload.
        mPriceInfos = (ArrayList<PriceInfo>) intent.getSerializableExtra("pay_price_list");
        mToBuyNum = intent.getIntExtra("pay_price_num", 1);
        mShipFee = intent.getDoubleExtra("pay_price_ship_fee", 0);
        mIsVip = intent.getBooleanExtra("user_is_vip", false);
        mOrderAmountInfos = (List<OrderAmountInfo>) intent.getSerializableExtra("pay_order_amount_info");
    }

    /**
     * Sets the icon, result text and action button; on success the price view shows whichever
     * price list the launcher passed.
     */
    private void updateViews() {
        if (mIsSuccess) {
            mIconIv.setImageResource(R.drawable.social_mall_icon_succeed);
            mResultTv.setText(R.string.store_pay_result_success);
            mOrderIdTv.setText(String.format(getString(R.string.store_pay_result_order_id), mOrderId));
            mSucActionTv.setVisibility(View.VISIBLE);
            mSucActionTv.setText(R.string.store_pay_result_action_back);
            // When both lists are present, the goods price list wins. With neither, mPriceTv is
            // never made visible and no amount is shown.
            if (mPriceInfos != null && !mPriceInfos.isEmpty()) {
                setGoodsPrice();
            } else if (mOrderAmountInfos != null && !mOrderAmountInfos.isEmpty()) {
                setOrderPrice();
            }
        } else {
            mIconIv.setImageResource(R.drawable.social_mall_icon_failure);
            mResultTv.setText(R.string.store_pay_result_failure);
            // The order id line is filled only in the success branch and is left as it is on
            // failure.
            mFailActionTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one line from mPriceInfos, which updateViews has checked is non-empty. With several
     * entries, it lists each line total after a paid hint, joined by " + ", and labels every
     * non-TOKENMONEY entry with the integral string. With one entry, it picks the label by
     * currency; for anything other than TOKENMONEY or GOLD it shows a ¥ amount that also includes
     * the shipping fee.
     */
    private void setGoodsPrice() {
        mPriceTv.setVisibility(View.VISIBLE);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (mPriceInfos.size() > 1) {
            spannableStringBuilder.append(getString(R.string.store_paid_hint));
            int size = mPriceInfos.size();
            for (int i = 0; i < size; i++) {
                PriceInfo priceInfo = mPriceInfos.get(i);
                // The VIP flag selects getVipPrice; otherwise getNewPrice is used.
                double priceDb = mIsVip ? priceInfo.getVipPrice() : priceInfo.getNewPrice();
                // The line total is unit price times quantity; for example, a price of 5.0 with
                // quantity 2 gives 10.0 before formatting.
                String price = StringUtils.formatVirtualPrice(doubleCalculate(priceDb, mToBuyNum));
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.store_price_color));
                ServiceConstants.CURRENCY_TYPE type = ServiceConstants.getCurrencyType(priceInfo.getCurrency());
                switch (type) {
                    case TOKENMONEY:
                        spannableStringBuilder.append(price);
                        // The span runs from the length minus the price length to the end, so it
                        // covers only the number just appended and not the hint or the unit label.
                        // For example, a builder of length 4 with "10" appended is coloured from 4
                        // to 6.
                        spannableStringBuilder.setSpan(colorSpan, spannableStringBuilder.length() - price.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(getString(R.string.store_net_dragon_money));
                        break;
                    default:
                        spannableStringBuilder.append(price);
                        spannableStringBuilder.setSpan(colorSpan, spannableStringBuilder.length() - price.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(getString(R.string.store_integral));
                        break;
                }
                // The separator goes only between entries, never after the last one.
                if (i < size - 1) {
                    spannableStringBuilder.append(" + ");
                }
            }
        } else {
            // With a single entry, only index 0 is read.
            double priceDb = mIsVip ? mPriceInfos.get(0).getVipPrice() : mPriceInfos.get(0).getNewPrice();
            String price = StringUtils.formatVirtualPrice(doubleCalculate(priceDb, mToBuyNum));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.store_price_color));
            ServiceConstants.CURRENCY_TYPE type = ServiceConstants.getCurrencyType(mPriceInfos.get(0).getCurrency());
            switch (type) {
                case TOKENMONEY:
                    spannableStringBuilder.append(getString(R.string.store_paid_hint));
                    spannableStringBuilder.append(price);
                    spannableStringBuilder.setSpan(colorSpan, spannableStringBuilder.length() - price.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(getString(R.string.store_net_dragon_money));
                    break;
                case GOLD:
                    spannableStringBuilder.append(getString(R.string.store_paid_hint));
                    spannableStringBuilder.append(price);
                    spannableStringBuilder.setSpan(colorSpan, spannableStringBuilder.length() - price.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(getString(R.string.store_integral));
                    break;
                default:
                    spannableStringBuilder.append(getString(R.string.store_paid_money_hint));
                    // The cash total adds shipping to the line total: a unit price of 5.0 times 2,
                    // plus a shipping fee of 6.0, gives 16.0.
                    String formatedMoney = StringUtils.formatMoney(doubleCalculate(doubleCalculate(priceDb, mToBuyNum), mShipFee));
                    spannableStringBuilder.append("¥").append(formatedMoney);
                    // The extra minus one widens the span to include the "¥" sign. After a
                    // 4-character hint, "¥" and a 5-character amount, the length is 10 and the
                    // span covers 4 to 10.
                    spannableStringBuilder.setSpan(colorSpan, spannableStringBuilder.length() - formatedMoney.length() - 1, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
            }
        }
        mPriceTv.setText(spannableStringBuilder);
    }

    /**
     * Uses the same layout as setGoodsPrice, but takes values from OrderAmountInfo as ready goods
     * amounts, with no quantity multiplication and no VIP choice. For a single cash entry it shows
     * getAmount and does not add mShipFee.
     */
    private void setOrderPrice() {
        mPriceTv.setVisibility(View.VISIBLE);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // With more than one amount record, each is listed with its unit label, in the same way as
        // in setGoodsPrice.
        if (mOrderAmountInfos.size() > 1) {
            spannableStringBuilder.append(getString(R.string.store_paid_hint));
            int size = mOrderAmountInfos.size();
            for (int i = 0; i < size; i++) {
                OrderAmountInfo orderAmountInfo = mOrderAmountInfos.get(i);
                // The goods amount is shown as it is, with no multiplication.
                double priceDb = orderAmountInfo.getGoodsAmount();
                String price = StringUtils.formatVirtualPrice(priceDb);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.store_price_color));
                ServiceConstants.CURRENCY_TYPE type = ServiceConstants.getCurrencyType(orderAmountInfo.getCurrency());
                switch (type) {
                    case TOKENMONEY:
                        spannableStringBuilder.append(price);
                        spannableStringBuilder.setSpan(colorSpan, spannableStringBuilder.length() - price.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(getString(R.string.store_net_dragon_money));
                        break;
                    default:
                        spannableStringBuilder.append(price);
                        spannableStringBuilder.setSpan(colorSpan, spannableStringBuilder.length() - price.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(getString(R.string.store_integral));
                        break;
                }
                if (i < size - 1) {
                    spannableStringBuilder.append(" + ");
                }
            }
        } else {
            double priceDb = mOrderAmountInfos.get(0).getGoodsAmount();
            String price = StringUtils.formatVirtualPrice(priceDb);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.store_price_color));
            ServiceConstants.CURRENCY_TYPE type = ServiceConstants.getCurrencyType(mOrderAmountInfos.get(0).getCurrency());
            switch (type) {
                case TOKENMONEY:
                    spannableStringBuilder.append(getString(R.string.store_paid_hint));
                    spannableStringBuilder.append(price);
                    spannableStringBuilder.setSpan(colorSpan, spannableStringBuilder.length() - price.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(getString(R.string.store_net_dragon_money));
                    break;
                case GOLD:
                    spannableStringBuilder.append(getString(R.string.store_paid_hint));
                    spannableStringBuilder.append(price);
                    spannableStringBuilder.setSpan(colorSpan, spannableStringBuilder.length() - price.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(getString(R.string.store_integral));
                    break;
                default:
                    spannableStringBuilder.append(getString(R.string.store_paid_money_hint));
                    // The cash branch reads getAmount, a different field from the getGoodsAmount
                    // used by the other branches.
                    String formatedMoney = StringUtils.formatMoney(mOrderAmountInfos.get(0).getAmount());
                    spannableStringBuilder.append("¥").append(formatedMoney);
                    spannableStringBuilder.setSpan(colorSpan, spannableStringBuilder.length() - formatedMoney.length() - 1, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
            }
        }
        mPriceTv.setText(spannableStringBuilder);
    }

    // 以商品价格信息启动支付成功页面
    public static void startWhenSuc(Context context, String orderId, boolean hasRebate, ArrayList<PriceInfo> priceInfos
            , int toBuyNum, double shipFee, boolean isVip) {
        // Does not set pay_order_amount_info, so updateViews uses setGoodsPrice whenever
        // priceInfos is non-empty.
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("pay_is_successful", true);
        intent.putExtra("pay_order_id", orderId);
        intent.putExtra("pay_has_rebate", hasRebate);
        // The ArrayList travels as a Serializable extra, which initDatas reads back with
        // getSerializableExtra under the same key.
        intent.putExtra("pay_price_list", priceInfos);
        intent.putExtra("pay_price_num", toBuyNum);
        intent.putExtra("pay_price_ship_fee", shipFee);
        intent.putExtra("user_is_vip", isVip);
        context.startActivity(intent);
    }

    // 以订单金额信息启动支付成功页面
    public static void startWhenSuc(Context context, String orderId, boolean hasRebate, ArrayList<OrderAmountInfo> amountInfos) {
        // No quantity, fee or VIP extras are set, so initDatas falls back to 1, 0 and false.
        // setOrderPrice reads none of them.
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("pay_is_successful", true);
        intent.putExtra("pay_order_id", orderId);
        intent.putExtra("pay_has_rebate", hasRebate);
        intent.putExtra("pay_order_amount_info", amountInfos);
        context.startActivity(intent);
    }

    /**
     * Carries only the outcome and the order id; updateViews never reaches the price code when
     * mIsSuccess is false.
     */
    public static void startWhenFail(Context context, String orderId) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("pay_is_successful", false);
        intent.putExtra("pay_order_id", orderId);
        context.startActivity(intent);
    }

    /**
     * Adds through BigDecimal values built from the doubles' exact binary values and rounds back
     * to double once; 10.0 and 6.0 give 16.0.
     */
    private double doubleCalculate(double d1, double d2) {
        BigDecimal b1 = new BigDecimal(d1);
        BigDecimal b2 = new BigDecimal(d2);
        return b1.add(b2).doubleValue();
    }

    /**
     * Multiplies in the same way. Java picks this overload for an int argument such as mToBuyNum,
     * so 5.0 and 2 give 10.0.
     */
    private double doubleCalculate(double d1, int num) {
        BigDecimal b1 = new BigDecimal(d1);
        BigDecimal bnum = new BigDecimal(num);
        return b1.multiply(bnum).doubleValue();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen.
        finish();
        return super.onSupportNavigateUp();
    }
}
