/*
 * Shows one second-level category of the store home page as a name and an icon inflated from a
 * layout, with a click listener registered on the whole item.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.util.AppUtils;
import com.nd.android.storesdk.bean.goods.CategoryInfo;
import com.nd.smartcan.content.CsManager;

/**
 * CategoryInfosItemView 商城首页二级目录ItemView.
 */
public class CategoryInfosItemView extends LinearLayout{

    private Context mContext;
    private TextView mTv;
    private ImageView mIv;
    private CategoryInfo mInfo;

    public CategoryInfosItemView(Context context) {
        // Delegates to the two-argument constructor with no attributes, and that constructor
        // inflates the layout.
        this(context, null);
    }

    public CategoryInfosItemView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.store_second_category_item, this, true);
        mTv = (TextView) findViewById(R.id.tv_store_second_category_item);
        mIv = (ImageView) findViewById(R.id.iv_store_second_category_item);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startGoodsList();
            }
        });
    }

    public void setData(CategoryInfo info) {
        // A null info is ignored and the previous content stays; an empty name keeps the previous
        // text, while the icon is still reloaded at SIZE_80.
        if (info != null) {
            mInfo = info;
            if (!TextUtils.isEmpty(info.getName())) {
                mTv.setText(info.getName());
            }
            AppUtils.displayImage(mContext,info.getIcon(), CsManager.CS_FILE_SIZE.SIZE_80,mIv);
        }

    }

    private void startGoodsList() {
    }
}
