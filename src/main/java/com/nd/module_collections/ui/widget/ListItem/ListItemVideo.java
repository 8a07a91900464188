/*
 * Shows a video favorite as a list row. The base class fills the shared fields, and this class
 * shows a cover picture from the capture image along with the size and duration. A click opens the
 * video detail screen with the favorite and its list position for a result.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.contentService.ContentService;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsVideoDetailActivity2;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.ImageUtils;
import com.nd.smartcan.content.CsManager;

/**
 * 描述：收藏列表item类型 视频
 */
public class ListItemVideo extends ListItemBase {
    public ImageView mIvVedioCover; // 视频首图
    public TextView mTvVideoTime; // 视频时间
    public TextView mTvVideoSize; // 视频大小

    public ListItemVideo(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        LayoutInflater layoutInflater = getLayoutInflater(context);
        layoutInflater.inflate(R.layout.listitem_collections_video, this, true);
        mIvVedioCover = (ImageView) findViewById(R.id.iv_collections_video_cover);
        mTvVideoTime = (TextView) findViewById(R.id.tv_video_time);
        mTvVideoSize = (TextView) findViewById(R.id.tv_video_size);
        super.initView(context);
    }

    @Override
    public void setData(Favorite favorite, boolean isShowCheckBox) {
        // With no favorite or no content, the row keeps whatever it last showed, including the
        // shared fields.
        if (favorite != null && favorite.content != null) {
            super.setData(favorite, isShowCheckBox);
            // The cover, size and duration are only filled in when a capture exists. Without one,
            // they are cleared so a recycled row does not keep the previous video's values.
            if (favorite.content.capture != null) {
                // The cover uses the capture's image at the 480 size, the same size the image and
                // link rows use.
                final String imgUrl = ContentService.instance.getDownloadPictureUrl(favorite.content.capture.image, CsManager.CS_FILE_SIZE.SIZE_480.getSize());
                ImageUtils.displayImage(mIvVedioCover, imgUrl);
                // Appending "" turns the helper's result into a String for setText, whatever type
                // it returns.
                mTvVideoSize.setText(CommonUtils.getSize(favorite.content.size) + "");
                // The duration text comes from getDisplayDura, not the getDuration used by the
                // audio row.
                mTvVideoTime.setText(CommonUtils.getDisplayDura(favorite.content.dura) + "");
            } else {
                mIvVedioCover.setImageDrawable(null);
                mTvVideoSize.setText("");
                mTvVideoTime.setText("");
            }
        }
    }

    @Override
    public void setClickListener(Fragment fragment, int position) {
        Favorite favorite = getData();
        Intent intent = new Intent(getContext(), CollectionsVideoDetailActivity2.class);
        intent.putExtra(ListItemBase.EXTRA_FAVORITE, favorite);
        intent.putExtra(ListItemBase.EXTRA_POSITION, position);
        // The result returns to the fragment under REQUEST_CODE_DETAIL, and the position travels
        // to the detail screen as an extra.
        fragment.startActivityForResult(intent, ListItemBase.REQUEST_CODE_DETAIL);
    }
}
