/*
 * Shows an audio favorite as a list row. The base class fills the avatar, date, title and
 * checkbox, and this class adds the duration text. A click hands the favorite and its list
 * position to the audio detail screen for a result.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsAudioDetailActivity2;
import com.nd.module_collections.ui.utils.CommonUtils;

/**
 * 描述：收藏列表item类型 音频
 */
public class ListItemAudio extends ListItemBase {
    public static final float DURA = 1000;
    public TextView tvVoiceTime; // 时间

    public ListItemAudio(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        LayoutInflater layoutInflater = getLayoutInflater(context);
        layoutInflater.inflate(R.layout.listitem_collections_voice, this, true);
        // The layout is inflated into this view first, so both this lookup and the base lookups in
        // super.initView find their ids.
        tvVoiceTime = (TextView) findViewById(R.id.tv_collections_item_voicetime);//时间
        super.initView(context);
    }

    @Override
    public void setData(Favorite favorite, boolean isShowCheckBox) {
        if (favorite != null) {
            super.setData(favorite, isShowCheckBox);
            // The duration from content.dura goes through CommonUtils.getDuration, which gives the
            // text shown.
            tvVoiceTime.setText(CommonUtils.getDuration(favorite.content.dura));
        }
    }

    @Override
    public Favorite getData() {
        return mFavorite;
    }

    @Override
    public void setClickListener(Fragment fragment, int position) {
        Favorite favorite = getData();
        Intent intent = new Intent(getContext(), CollectionsAudioDetailActivity2.class);
        intent.putExtra(ListItemBase.EXTRA_FAVORITE, favorite);
        intent.putExtra(ListItemBase.EXTRA_POSITION, position);
        // The result comes back to the fragment under REQUEST_CODE_DETAIL, and the position
        // travels to the detail screen as an extra.
        fragment.startActivityForResult(intent, ListItemBase.REQUEST_CODE_DETAIL);
    }
}
