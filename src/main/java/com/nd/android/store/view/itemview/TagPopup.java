/*
 * Full-screen dropdown that lists goods tags for StoreSearchResultActivity. Row 0 is a header
 * meaning all goods, and each later row maps to a tag. Choosing a row clears the activity's
 * results, loads goods for that tag id, updates the activity's tag text and closes the popup.
 * Tapping the outer container also closes it. On dismiss the activity window's alpha is set back
 * to 1.
 */
package com.nd.android.store.view.itemview;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nd.android.store.R;
import com.nd.android.store.view.activity.StoreSearchResultActivity;
import com.nd.android.store.view.adapter.SearchTagAdapter;
import com.nd.android.storesdk.bean.goods.GoodsTagInfo;

import java.util.List;

public class TagPopup {

    private StoreSearchResultActivity mContext;
    private PopupWindow mPopupWindow;

    private ListView mLvCategory;
    private LinearLayout mLlOutside;
    private SearchTagAdapter mTagAdapter;

    private List<GoodsTagInfo> mInfos;

    public TagPopup(StoreSearchResultActivity context, List<GoodsTagInfo> infos) {
        mContext = context;
        mInfos = infos;
        initPop();

    }

    private void initPop() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.store_search_result_categoty_pup, null);

        // Matches the parent size in both directions, so the outer container covers the screen
        // below the anchor and can catch taps outside the list.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Setting a background drawable lets outside touches and the back key close a PopupWindow
        // on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                transparentbackground(1f);
            }
        });
        initContentView(view);
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    private void initContentView(View view) {
        View header = LayoutInflater.from(mContext).inflate(R.layout.store_search_tag_default_item, null);
        mLvCategory = (ListView) view.findViewById(R.id.lv_search_rsult_category);
        mLlOutside = (LinearLayout) view.findViewById(R.id.ll_search_rsult);
        mLvCategory.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.color8)));
        mLvCategory.setDividerHeight(1);

        mTagAdapter = new SearchTagAdapter(mInfos, mContext);
        // The header takes position 0, so tag i appears at position i + 1; that is why the click
        // handler subtracts 1.
        mLvCategory.addHeaderView(header);
        mLvCategory.setAdapter(mTagAdapter);

        mLvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the old results before a new load is started for the chosen tag.
                mContext.clearData();

                String title;
                if (position == 0) {
                    // Id 0 is passed for the all-goods header row.
                    mContext.getGoodsList(0L);
                    title = mContext.getString(R.string.store_all);
                } else {
                    mContext.getGoodsList(mInfos.get(position - 1).getId());
                    title = mInfos.get(position - 1).getName();
                }

                mContext.setTagText(title);
                mPopupWindow.dismiss();
            }
        });

        mLlOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    public void show(View parent) {
        // Anchored directly below the given view with no offset.
        mPopupWindow.showAsDropDown(parent, 0, 0);
    }

    /**
     * 设置背景透明度
     *
     * @param alpha
     */
    private void transparentbackground(float alpha) {
        // Changes the alpha of the whole activity window; dismissal passes 1f to restore full
        // opacity.
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.alpha = alpha;
        mContext.getWindow().setAttributes(params);
    }
}
