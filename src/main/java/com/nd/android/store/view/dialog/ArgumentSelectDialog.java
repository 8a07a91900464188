/*
 * Shows a bottom popup over the host activity where the user picks one value per attribute group
 * of a goods item, then shows the matching SKU's price and stock and caps the quantity counter.
 * showAndRefresh clears every lookup map, reads the sale strategy and rebuilds the maps from the
 * SKU list. Each attribute click updates mSelectedAttrMap, then recomputes the disabled values,
 * the selected-attributes text and the price and count, in that order. updateCanBuyNum sets the
 * counter's maximum from the total remaining count, the selected SKU's inventory or the strategy
 * quantity. Confirm opens the order screen with the chosen SKU and count, or sends guests to
 * login; the activity window is dimmed while the popup is shown.
 */
package com.nd.android.store.view.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.util.AppUtils;
import com.nd.android.store.util.ComponentUtil;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.view.activity.NewStoreOrderConfirmActivity;
import com.nd.android.store.view.adapter.GoodsDetailArgsAdapter;
import com.nd.android.store.view.commonView.StorePriceView;
import com.nd.android.store.view.widget.BuyNumCounter;
import com.nd.android.store.view.widget.StaticExpandableListView;
import com.nd.android.storesdk.bean.common.AttributeInfo;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Listens for clicks on the background, container, close and confirm views; a container click
 * matches no branch in onClick and does nothing.
 */
public class ArgumentSelectDialog implements View.OnClickListener {

    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private View mBackgroundView;
    private View mDialogContainerView;
    private View mCloseView;
    private ImageView mProductIv;
    private StorePriceView mPriceTv;
    private TextView mRemainNumTv;
    private TextView mSelectedAttrTv;
    private StaticExpandableListView mAttrsElv;
    private GoodsDetailArgsAdapter mAdapter;
    private BuyNumCounter mBuyNumCounter;
    private TextView mConfirmTv;
    private TextView mCanBuyTv;

    /**
     *商品信息
     */
    private GoodsDetailInfo mGoodsDetailInfo;
    /**
     * Total remaining count from the caller; it is shown and used as the counter maximum whenever
     * no full SKU is selected.
     */
    private long mRemainNum;
    /**
     * Set only by dealWithPriceAndNum when every group has a value and the id intersection names a
     * SKU in getSku(); otherwise null, which the confirm check rejects once values are chosen.
     */
    private SkuInfo mSelectedSkuInfo;
    /**
     * Price-range text read from the price view after it received every SKU; it is restored
     * whenever no single SKU is selected.
     */
    private SpannableStringBuilder mPriceScope;

    /**
     * 购物策略
     */
    private int mStrategyNum = -1;
    /**
     * 购买数量上限
     */
    private int mLimitedNum = -1;

    /**
     * One entry per group at most, because a click first removes the group's entry and then puts
     * the new value.
     */
    private HashMap<String, String> mSelectedAttrMap = new HashMap<String, String>(); // 选择属性
    private ArrayList<String> mGroupList = new ArrayList<String>(); // 分类（大分类）
    /**
     * Keys and entries here and in mGroupChildSkuIdMap use the "name,value" format built at the
     * loop and by getGroupChildString; both must stay identical or lookups return null.
     */
    private HashMap<String, List<String>> mSkuIdGroupChildMap = new HashMap<String, List<String>>(); // skuId 与大分类,子分类的对应关系
    private HashMap<String, List<String>> mGroupChildMap = new HashMap<String, List<String>>(); // 一级分类(大分类) 与二级分类（子分类）映射
    private HashMap<String, List<String>> mGroupChildSkuIdMap = new HashMap<String, List<String>>(); // 大小分类与sku的映射
    /**
     * Values are unboxed in the inventory comparisons, so every SKU id looked up later must have
     * been put here by refreshViewWithData.
     */
    private HashMap<String, Integer> mSkuIdInventoryMap = new HashMap<String, Integer>(); // skuid 与库存的对应

    /**
     * The popup and its views are built once here; goods data arrives later through
     * showAndRefresh.
     */
    public ArgumentSelectDialog(Activity activity) {
        mActivity = activity;
        createArgumentsDialog();
    }

    /**
     * Clears the maps and the selection before rebuilding, since refreshViewWithData only adds
     * entries and values from earlier goods would remain. getStrategyNum must run first because
     * updateCanBuyNum, called during the rebuild, reads mStrategyNum.
     */
    public void showAndRefresh(GoodsDetailInfo goodsDetailInfo, long remainNum) {
        show();

        mSelectedAttrMap.clear();
        mGroupList.clear();
        mSkuIdGroupChildMap.clear();
        mGroupChildMap.clear();
        mGroupChildSkuIdMap.clear();
        mSkuIdInventoryMap.clear();

        this.mGoodsDetailInfo = goodsDetailInfo;
        this.mRemainNum = remainNum;
        getStrategyNum();
        refreshViewWithData();
    }

    /**
     * Updates the strategy and stock text without rebuilding the maps or clearing the selection,
     * so it serves when only quantities change for the same goods.
     */
    public void showAndRefreshStrategy(GoodsDetailInfo goodsDetailInfo, long remainNum){
        this.mGoodsDetailInfo = goodsDetailInfo;
        this.mRemainNum = remainNum;
        getStrategyNum();
        mRemainNumTv.setText(String.format(mActivity.getString(R.string.store_inventory), mRemainNum));

        // This only lowers mLimitedNum when the strategy is below it. mLimitedNum is -1 until a
        // full SKU is selected, so before that this branch never runs and the counter falls back
        // to the total remaining count.
        if(mStrategyNum > -1 && mLimitedNum > mStrategyNum){
            mBuyNumCounter.setHintResWhileMax(R.string.store_buy_num_reach_strategy);
            mLimitedNum = mStrategyNum;
        }

        // Example: no full SKU selected and remainNum 20 gives a counter maximum of 20; a selected
        // SKU with inventory 10 and strategy 3 gives 3.
        updateCanBuyNum(mLimitedNum > -1 ? mLimitedNum : (int) mRemainNum);
    }

    /**
     * mStrategyNum is reset to -1 when the goods item has no strategy or a pattern of 0.
     */
    private void getStrategyNum(){
        /** 搞定购物策略 **/
        if(mGoodsDetailInfo.getSaleStrategy() != null &&
           mGoodsDetailInfo.getSaleStrategy().getPattern() != 0){
            // Any quantity of 0 or more counts as an active strategy, which makes updateCanBuyNum
            // show the can-buy label.
            mStrategyNum = mGoodsDetailInfo.getSaleStrategy().getMyQuantity();
        } else {
            mStrategyNum = -1;
        }
    }

    /**
     * The popup is focusable and outside-touchable with a background drawable, so taps outside it
     * close it; the dismiss listener restores full alpha however the popup is closed.
     */
    private void createArgumentsDialog() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.store_layout_arguments_dialog, null);
        mPopupWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.store_popwindow_anim_style);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 设置背景颜色变化
                transparentbackground(1.0f);
            }
        });
        initView(contentView);
    }

    /**
     * Dims the activity window to half opacity, then anchors the full-width popup to the bottom of
     * the decor view.
     */
    public void show() {
            transparentbackground(0.5f);
            mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public SkuInfo getSelectedSkuInfo() {
        return mSelectedSkuInfo;
    }

    /**
     * The counter and can-buy label sit in a footer of the attribute list so they scroll with the
     * groups; the footer is added before the adapter is set.
     */
    private void initView(View contentView) {
        mBackgroundView = contentView.findViewById(R.id.transparent_bg);
        mDialogContainerView = contentView.findViewById(R.id.dialog_container);
        mCloseView = contentView.findViewById(R.id.iv_arm_close);
        mProductIv = (ImageView) contentView.findViewById(R.id.iv_arm_goods);
        mPriceTv = (StorePriceView) contentView.findViewById(R.id.tv_arm_price);
        mRemainNumTv = (TextView) contentView.findViewById(R.id.tv_arm_remain_num);
        mSelectedAttrTv = (TextView) contentView.findViewById(R.id.tv_arm_selected);
        mAttrsElv = (StaticExpandableListView) contentView.findViewById(R.id.elv_arm_attrs);
        mConfirmTv = (TextView) contentView.findViewById(R.id.tv_arg_confirm);

        //Add BuyNumCounter as footer of the attribute list
        View footerView = View.inflate(mActivity, R.layout.store_layout_arg_footer, null);
        mBuyNumCounter = (BuyNumCounter) footerView.findViewById(R.id.bnc_buy_num);
        mCanBuyTv = (TextView) footerView.findViewById(R.id.tv_can_buy_num);
        mAttrsElv.addFooterView(footerView);

        mAdapter = new GoodsDetailArgsAdapter();
        mAttrsElv.setAdapter(mAdapter);
        initListeners();
    }

    /**
     * 用商品数据刷新界面
     */
    private void refreshViewWithData() {
        // The price view receives every SKU so it can compute the price range, which is cached in
        // mPriceScope for later fallbacks.
        mPriceTv.setMode(2);
        mPriceTv.setDatas(mGoodsDetailInfo.getSku());
        mPriceScope = mPriceTv.getPriceScope();

        mRemainNumTv.setText(String.format(mActivity.getString(R.string.store_inventory), mRemainNum));
        // The counter starts with minimum 1 and maximum at the total remaining count;
        // updateCanBuyNum sets the same maximum again and toggles the strategy label.
        mBuyNumCounter.setMax(mRemainNum);
        mBuyNumCounter.setMin(1);
        updateCanBuyNum((int)mRemainNum);
        mBuyNumCounter.setHintResWhileMax(R.string.store_buy_num_reach_inventory);

        // Example: SKU a with color=red and size=M gives a→["color,red","size,M"],
        // "color,red"→[a], color→[red] and size→[M]; the contains checks keep repeated values and
        // ids out of the lists.
        for (SkuInfo skuInfo : mGoodsDetailInfo.getSku()) {
            String skuId = skuInfo.getId();
            mSkuIdGroupChildMap.put(skuId, new ArrayList<String>());
            mSkuIdInventoryMap.put(skuId, skuInfo.getInventory());
            ArrayList<AttributeInfo> attributeInfos = skuInfo.getAttributes();
            if (attributeInfos != null && !attributeInfos.isEmpty()) {
                for (AttributeInfo attributeInfo : attributeInfos) {
                    String catalog = attributeInfo.getName();
                    String value = attributeInfo.getValue();
                    String groupChild = catalog + "," + value;

                    mSkuIdGroupChildMap.get(skuId).add(groupChild);

                    if (!mGroupChildSkuIdMap.containsKey(groupChild)) {
                        mGroupChildSkuIdMap.put(groupChild, new ArrayList<String>());
                    }
                    if (!mGroupChildSkuIdMap.get(groupChild).contains(skuId)) {
                        mGroupChildSkuIdMap.get(groupChild).add(skuId);
                    }

                    if (!mGroupChildMap.containsKey(catalog)) {
                        mGroupChildMap.put(catalog, new ArrayList<String>());
                    }
                    if (!mGroupChildMap.get(catalog).contains(value)) {
                        mGroupChildMap.get(catalog).add(value);
                    }

                    // Group names are added only while mGroupList is shorter than the current
                    // SKU's attribute count; if the first SKU has two attributes, its two names
                    // are taken and later SKUs of that size add none.
                    if (mGroupList.size() < attributeInfos.size()) {
                        mGroupList.add(attributeInfo.getName());
                    }
                }
            }
        }

        dealWithSelectedAttrText(); // 处理已选属性
        AppUtils.displayImage(mActivity, mGoodsDetailInfo.getThumbnail(), CsManager.CS_FILE_SIZE.SIZE_160, mProductIv); // 显示缩略图
        // The adapter gets the group order, the values per group and the initial disabled list;
        // every group is then expanded.
        mAdapter.setDatas(mGroupList, mGroupChildMap, getDisabledGroupChild()); // 设置适配器数据

        int size = mAdapter.getGroupCount();
        for (int i = 0; i < size; i++) {
            mAttrsElv.expandGroup(i);
        }

        // 不可以收缩
        mAttrsElv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // 点击事件
        mAdapter.setOnAttrItemClickListener(new GoodsDetailArgsAdapter.OnAttrItemClickListener() {
            // A checked click replaces the group's value and an unchecked one removes it;
            // afterwards the disabled list, the selected text and the price and count are
            // refreshed from the new selection.
            @Override
            public void onAttrItemClick(boolean isChecked, String catalog, String attr) {
                if (mSelectedAttrMap.containsKey(catalog)) {
                    mSelectedAttrMap.remove(catalog);
                }

                if (isChecked) {
                    mSelectedAttrMap.put(catalog, attr);
                }
                
                mAdapter.setDisabledGroupChildList(getDisabledGroupChild());
                dealWithSelectedAttrText();
                dealWithPriceAndNum();

            }
        });
    }

    /**
     * 规格选择处理
     * 如果sku库存为0，与库存为0的sku相应的group-child对应的所有不与已选属性有冲突的group-child都会被禁用。
     */
    private List<String> getDisabledGroupChild() {
        // First pass: a value is disabled when every SKU carrying it has inventory 0. Example:
        // "color,red" on a (0) and b (0) is disabled; if b had 5, it stays enabled.
        List<String> disabledList = new ArrayList<String>();
        ArrayList<SkuInfo> skus = mGoodsDetailInfo.getSku();
        // 库存为0的sku：其group-child只有在对应的所有sku库存都为0时才禁用；一旦遇到有库存的sku，就跳过该group-child
        skuLoop:
        for (SkuInfo skuInfo : skus) {
            // Only an inventory equal to 0 counts as out of stock here; any other value, negative
            // included, does not.
            if (skuInfo.getInventory() == 0) { // 库存为0
                // 拿到group-child
                List<String> groupChildList = mSkuIdGroupChildMap.get(skuInfo.getId());
                groupChildLoop:
                for (String groupChild : groupChildList) {
                    // 拿到对应的skus
                    List<String> skuIdList = mGroupChildSkuIdMap.get(groupChild);

                    for (String skuId : skuIdList) {
                        if (mSkuIdInventoryMap.get(skuId) != 0) {
                            // An out-of-stock SKU disables its attribute value only if every SKU
                            // carrying that value is also out of stock. This jump skips only the
                            // current value and goes on with the rest of this SKU's values.
                            continue groupChildLoop;
                        }
                    }

                    if(!disabledList.contains(groupChild)){
                        disabledList.add(groupChild);
                    }

                }
            }
        }

        // 如果有选中，则按选中的去遍历
        if (mSelectedAttrMap.size() != 0) {
            Set<Map.Entry<String, String>> mapEntrys = mSelectedAttrMap.entrySet();
            Iterator<Map.Entry<String, String>> mapIt = mapEntrys.iterator();

            while (mapIt.hasNext()) {
                Map.Entry<String, String> mapEntry = mapIt.next();
                String group = mapEntry.getKey();
                String child = mapEntry.getValue();
                String groupChild = getGroupChildString(group, child);
                // The key is built in the same format as the loop in refreshViewWithData, so the
                // lookup finds the SKUs for the selected value.
                List<String> skuIsList = mGroupChildSkuIdMap.get(groupChild);

                for (String skuId : skuIsList) {
                    if (mSkuIdInventoryMap.get(skuId) == 0) {
                        List<String> groupChildList = mSkuIdGroupChildMap.get(skuId);
                        for (String groupChildOther : groupChildList) {
                            if (!disabledList.contains(groupChildOther)
                                            && !groupChild.equals(groupChildOther)) { // 如果groupChildOther不是选中的属性
                                disabledList.add(groupChildOther);
                            }
                        }
                    }
                }
            }
        }

        return disabledList;
    }

    /**
     * 处理价格和数量
     */
    private void dealWithPriceAndNum() {
        ArrayList<String> groupList = new ArrayList<String>(mGroupChildMap.keySet());
        Collections.reverse(groupList);

        // The SKU branch runs only when every group has a value; goods without attributes have no
        // groups and always take the default branch.
        if (mSelectedAttrMap.size() == mGroupChildMap.keySet().size() && mSelectedAttrMap.size() > 0) {
            Set<Map.Entry<String, String>> mapEntrys = mSelectedAttrMap.entrySet();
            Iterator<Map.Entry<String, String>> mapIt = mapEntrys.iterator();

            mSelectedSkuInfo = null;
            Set<String> selectedSkuIdSet = null;
            // Intersects the SKU ids of each selected value. Example: "color,red"→{a,b} and
            // "size,M"→{a,c} leave {a}.
            while (mapIt.hasNext()) {
                Map.Entry<String, String> mapEntry = mapIt.next();
                String group = mapEntry.getKey();
                String child = mapEntry.getValue();
                String groupChild = getGroupChildString(group, child);
                List<String> skuIdsMatchedWithAttr = mGroupChildSkuIdMap.get(groupChild);

                if (selectedSkuIdSet == null) {
                    selectedSkuIdSet = new HashSet<String>(skuIdsMatchedWithAttr);
                } else {
                    selectedSkuIdSet.retainAll(skuIdsMatchedWithAttr);
                }
            }

            // If the intersection is empty or its id is not in getSku(), mSelectedSkuInfo stays
            // null and the display falls back to the unselected state.
            if(selectedSkuIdSet != null){
                // The first id from the HashSet is taken; if several SKUs share all selected
                // values, which one comes first depends on HashSet iteration order.
                String selectedSkuId = null;
                Iterator<String> skuIt = selectedSkuIdSet.iterator();
                if(skuIt.hasNext()){
                    selectedSkuId = skuIt.next();
                }

                for(SkuInfo skuInfo : mGoodsDetailInfo.getSku()){
                    if(skuInfo.getId().equals(selectedSkuId)){
                        mSelectedSkuInfo = skuInfo;
                        mPriceTv.setPrice(skuInfo.getPrice());
                        mRemainNumTv.setText(String.format(mActivity.getString(R.string.store_inventory), skuInfo.getInventory()));
                        // The limit starts at the SKU inventory and the strategy may lower it.
                        // Example: inventory 10, strategy 3 gives 3 with the strategy hint;
                        // inventory 2, strategy 3 gives 2 with the inventory hint. With no
                        // strategy the hint is left as it was.
                        mLimitedNum = skuInfo.getInventory();
                        /** 购物策略 **/
                        if(mStrategyNum > -1) {
                            if(mLimitedNum > mStrategyNum) {
                                mBuyNumCounter.setHintResWhileMax(R.string.store_buy_num_reach_strategy);
                                mLimitedNum = mStrategyNum;
                            }else {
                                mBuyNumCounter.setHintResWhileMax(R.string.store_buy_num_reach_inventory);
                            }
                        }

                        updateCanBuyNum(mLimitedNum);
                        break;
                    }
                }
            }

            // Reached when the intersection yields no SKU in getSku(); the display returns to the
            // range price and total count, and the limit is reset to -1.
            if (mSelectedSkuInfo == null) {
                mPriceTv.setText(mPriceScope);
                mRemainNumTv.setText(String.format(mActivity.getString(R.string.store_inventory), mRemainNum));
                mLimitedNum = -1;
                updateCanBuyNum((int) mRemainNum);
                mBuyNumCounter.setHintResWhileMax(R.string.store_buy_num_reach_inventory);
            }

        } else { // 默认不选
            mPriceTv.setText(mPriceScope);
            mRemainNumTv.setText(String.format(mActivity.getString(R.string.store_inventory), mRemainNum));
            mLimitedNum = -1;
            updateCanBuyNum((int) mRemainNum);
            mBuyNumCounter.setHintResWhileMax(R.string.store_buy_num_reach_inventory);
        }
    }

    /**
     * With every group chosen, the text is the selected hint and each value in quotes; otherwise
     * it is the to-select hint and each missing group name. Groups follow the reversed key order
     * of mGroupChildMap. Example: color and size with only color chosen gives the to-select hint
     * and "size ". The same text is passed to the order screen on confirm.
     */
    private void dealWithSelectedAttrText() {
        StringBuilder sb = new StringBuilder();
        // 取出反转后的catalog
        ArrayList<String> groupList = new ArrayList<String>(mGroupChildMap.keySet());
        Collections.reverse(groupList);
        Iterator<String> catalogIt = groupList.iterator();
        if (mSelectedAttrMap.size() == groupList.size()) {
            sb.append(mActivity.getString(R.string.store_arg_selected_hint));
        } else {// 提示没有选择的Catalog
            sb.append(mActivity.getString(R.string.store_arg_to_select_hint));
        }

        while (catalogIt.hasNext()) {
            String catalog = catalogIt.next();
            if (mSelectedAttrMap.size() == groupList.size()) {
                sb.append("\"").append(mSelectedAttrMap.get(catalog)).append("\" ");
            } else {
                if (!mSelectedAttrMap.containsKey(catalog)) {
                    sb.append(catalog).append(" ");
                }
            }
        }

        mSelectedAttrTv.setText(sb.toString());
    }

    /**
     * The label shows the strategy quantity only while a strategy is active and is otherwise
     * INVISIBLE, keeping its space; the counter maximum is set from the argument in both cases.
     */
    private void updateCanBuyNum(int canBuyNum){
        if(mStrategyNum > -1){
            mCanBuyTv.setVisibility(View.VISIBLE);
            mCanBuyTv.setText(String.format(mActivity.getString(R.string.store_arg_dialog_can_buy),  mStrategyNum));
        }else{
            mCanBuyTv.setVisibility(View.INVISIBLE);
        }
        mBuyNumCounter.setMax(canBuyNum);
    }

    /**
     * Must match the "name,value" format used when the maps are built.
     */
    private String getGroupChildString(String group, String child) {
        return group + "," + child;
    }

    private void initListeners() {
        mBackgroundView.setOnClickListener(this);
        mDialogContainerView.setOnClickListener(this);
        mCloseView.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Background and close both dismiss the popup, which triggers the dismiss listener and
        // restores the window alpha.
        if (v == mBackgroundView) {
            mPopupWindow.dismiss();
        } else if (v == mCloseView) {
            mPopupWindow.dismiss();
        } else if (v == mConfirmTv) {
            // Confirmation requires a value in every group and, once values are chosen, a matching
            // SKU. Guests are sent to login instead of the order page, and the popup stays open.
            if (mSelectedAttrMap.size() != mGroupChildMap.keySet().size()
                    || (mSelectedAttrMap.size() > 0 && mSelectedSkuInfo == null)) {
                ToastUtil.show(R.string.store_arg_no_hint);
            } else {
                if(!UCManager.getInstance().isGuest()) {
                    // Passes request code 1, the goods, the chosen SKU, the selected-attributes
                    // text and the counter's current count.
                    NewStoreOrderConfirmActivity.startForResult(mActivity, 1, mGoodsDetailInfo, mSelectedSkuInfo, mSelectedAttrTv.getText().toString(), mBuyNumCounter.getTargetNum());
                    mPopupWindow.dismiss();
                }else{
                    ComponentUtil.goToLogin(mActivity);
                }
            }
        }
    }

    /**
     * 背景透明度
     */
    private void transparentbackground(float alpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha; // 0.0 - 1.0
        mActivity.getWindow().setAttributes(lp);
    }
}
