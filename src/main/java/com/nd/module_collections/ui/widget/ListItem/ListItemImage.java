/*
 * Shows an image or GIF favorite as a list row. The base class fills the shared fields, and this
 * class loads a 480-size picture of content.image and shows a GIF badge. A click opens the image
 * detail screen with the favorite and its list position for a result.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.nd.contentService.ContentService;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsImageDetailActivity;
import com.nd.module_collections.ui.utils.ImageUtils;
import com.nd.smartcan.content.CsManager;

/**
 * 描述：收藏列表item类型 图片&&gif
 */
public class ListItemImage extends ListItemBase {
    public ImageView ivImageView; // 图片
    protected ImageView mImgGifIcon; // 显示静图或gif图标

    public ListItemImage(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        LayoutInflater layoutInflater = getLayoutInflater(context);
        layoutInflater.inflate(R.layout.listitem_collections_image, this, true);
        ivImageView = (ImageView) findViewById(R.id.iv_collections_item_image);//图片
        mImgGifIcon = (ImageView) findViewById(R.id.imgGifIcon);//gif图标
        super.initView(context);
    }

    @Override
    public void setData(Favorite favorite, boolean isShowCheckBox) {
        // Both favorite and its content must be non-null; otherwise the row is left as it was last
        // bound.
        if (favorite != null && favorite.content != null) {
            super.setData(favorite, isShowCheckBox);
            // A plain substring test on the MIME type: "image/gif" shows the badge, while a null
            // or other type hides it.
            boolean isGif = (favorite.content.mime != null && favorite.content.mime.contains("gif"));// 是否为gif
            if (isGif) {
                mImgGifIcon.setVisibility(VISIBLE);
            } else {
                // The badge is hidden explicitly so a reused row that last showed a GIF drops it.
                mImgGifIcon.setVisibility(GONE);
            }
            final String imgUrl = ContentService.instance.getDownloadPictureUrl(favorite.content.image, CsManager.CS_FILE_SIZE.SIZE_480.getSize());
            ImageUtils.displayImage(ivImageView, imgUrl);
        }
    }

    @Override
    public void setClickListener(Fragment fragment, int position) {
        Favorite favorite = getData();
        Intent intent = new Intent(getContext(), CollectionsImageDetailActivity.class);
        intent.putExtra(ListItemBase.EXTRA_FAVORITE, favorite);
        intent.putExtra(ListItemBase.EXTRA_POSITION, position);
        // The result returns to the fragment under REQUEST_CODE_DETAIL, and the position is sent
        // to the detail screen as an extra.
        fragment.startActivityForResult(intent, ListItemBase.REQUEST_CODE_DETAIL);
    }
}
