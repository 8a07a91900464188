/*
 * Shows a text favorite as a list row whose content is turned into styled text, with the emotion
 * library set up in the constructor. A click opens the text detail screen with the favorite and
 * its list position for a result.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsTextDetailActivity;
import com.nd.module_collections.ui.utils.CommonUtils;

/**
 * 描述：收藏列表item类型 文本
 */
public class ListItemText extends ListItemBase {
    public TextView tvContent; // 显示内容

    public ListItemText(Context context) {
        super(context);
        // Runs after super(context), so after initView has inflated the layout but before any
        // setData call; each new row calls init again.
        initEmotionManager();
    }

    /**
     * 初始化表情
     */
    private void initEmotionManager() {
        EmotionManager.getInstance().init();
    }

    @Override
    public void initView(Context context) {
        LayoutInflater layoutInflater = getLayoutInflater(context);
        layoutInflater.inflate(R.layout.listitem_collections_text, this, true);
        tvContent = (TextView) findViewById(R.id.tv_collections_item_content);// 内容
        super.initView(context);
    }

    @Override
    public void setData(Favorite favorite, boolean isShowCheckBox) {
        if (favorite != null) {
            super.setData(favorite, isShowCheckBox);
            // 变蓝内容
            int linkNumColor = getResources().getColor(R.color.collections_link_num_color);
            // The text is styled with the link color and the view's current text size, truncated
            // to int. Unlike the link row there is no empty-text check, so the text goes straight
            // to changeToSpan.
            CharSequence charSequence = CommonUtils.changeToSpan(getContext(), favorite.content.text, (int) (tvContent.getTextSize()), linkNumColor);// 链接内容变链接样式
            tvContent.setText(charSequence);
        }
    }

    @Override
    public Favorite getData() {
        return mFavorite;
    }

    @Override
    public void setClickListener(Fragment fragment, int position) {
        Favorite favorite = getData();
        Intent intent = new Intent(getContext(), CollectionsTextDetailActivity.class);
        intent.putExtra(ListItemBase.EXTRA_FAVORITE, favorite);
        intent.putExtra(ListItemBase.EXTRA_POSITION, position);
        // The result returns to the fragment under REQUEST_CODE_DETAIL, the same code the audio,
        // image and video rows use.
        fragment.startActivityForResult(intent, ListItemBase.REQUEST_CODE_DETAIL);
    }
}
