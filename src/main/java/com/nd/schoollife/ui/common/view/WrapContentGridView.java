/*
 * A GridView for use inside a scrolling list item: it measures tall enough to show every row
 * instead of scrolling. bindImageData fills it with one cell per forum image, loading local files
 * or content service downloads through the shared image loader.
 */
package com.nd.schoollife.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 高度随内容的图片网格（放在列表项里）：帖子或回复的图片，本地的按路径、已上传的按内容服务地址
 */
public class WrapContentGridView extends GridView {

    public WrapContentGridView(Context context) {
        super(context);
    }

    public WrapContentGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with AT_MOST and a very large size makes GridView report the full height of
        // all its rows; the value is shifted right by two because the top two bits of a
        // MeasureSpec hold its mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * Shows images (isLocal: by their local paths, else by their content service ids); a tap goes
     * to onItemClick when given. single: one image in a column of its own.
     */
    public void bindImageData(Context ctx, List<ForumImageInfo> images, AdapterView.OnItemClickListener onItemClick,
                              boolean single, final boolean isLocal, boolean withGifMark) {
        // A null list is treated as empty, which also hides the grid.
        final List<ForumImageInfo> list = images == null ? new ArrayList<ForumImageInfo>() : images;
        // One image, or single set, takes a single column; two or more images use three.
        setNumColumns(single || list.size() == 1 ? 1 : 3);
        setVisibility(list.isEmpty() ? GONE : VISIBLE);
        setOnItemClickListener(onItemClick);
        // A new adapter is made on each call, holding the list it was given, so rebinding a
        // recycled list item replaces the old images.
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled ImageView when the grid passes one in; otherwise it makes a
                // new one.
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setAdjustViewBounds(true);
                ForumImageInfo image = list.get(position);
                // An image uses its local path only when isLocal is set and that path is not null;
                // in every other case it is loaded by its id from the content service.
                String uri = isLocal && image.getLocalPath() != null
                        ? ImageDownloader.Scheme.FILE.wrap(image.getLocalPath())
                        : CsManager.getDownCsUrlByRangeDen(image.getId());
                // If the image loader has not been set up, the cell is returned without starting a
                // load.
                if (ImageLoader.getInstance().isInited()) {
                    ImageLoader.getInstance().displayImage(uri, view);
                }
                return view;
            }
        });
    }
}
