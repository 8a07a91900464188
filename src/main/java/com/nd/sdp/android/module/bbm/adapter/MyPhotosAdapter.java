/*
 * Shows photo thumbnails in a grid with a delete icon on each and an add-photo cell after them, up
 * to nine cells. Camera photos are decoded from their file path on a background BitmapLoadTask,
 * shrunk by sampling and JPEG quality, then kept in mapCache keyed by path. Online images go to
 * SimpleImageLoader. listFilePath records paths whose decode has started, so each path is decoded
 * at most once. Deleting calls the listener and then redraws. release recycles the cached bitmaps.
 */
package com.nd.sdp.android.module.bbm.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.sdp.android.module.bbm.R;
import com.nd.sdp.android.module.bbm.bean.Component;
import com.nd.sdp.android.module.bbm.utils.SimpleImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 拍照上传或者网上找资料时显示“相关资料” 上传的缩略图到ImageView以及完成对删除键的响应
 */
public class MyPhotosAdapter extends BaseAdapter {
    /**
     * Decoded thumbnails keyed by file path; only BitmapLoadTask.onPostExecute adds entries and
     * only release removes them.
     */
    private Map<String, Bitmap> mapCache = new HashMap<String, Bitmap>();
    /**
     * Paths whose decode has been started. Entries are never removed, so a path is not queued
     * again, even if its decode returned null.
     */
    private List<String> listFilePath = new ArrayList<String>();
    private List<Component> datas;
    private Activity mContext;
    private OnRemoveIconClickListener myListener;
    private DisplayImageOptions options;
    /**
     * Display width in pixels, read once in the constructor and used to size each cell.
     */
    private int screenWidth = 0;

    public MyPhotosAdapter(Activity context, List<Component> datas, OnRemoveIconClickListener listener) {
        this.mContext = context;
        this.datas = datas;
        this.myListener = listener;
        this.options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bbm_img_defult)
                .showImageForEmptyUri(R.drawable.bbm_img_defult)
                .showImageOnFail(R.drawable.bbm_img_defult)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
    }

    private void initImageViewWidth() {
    }

    @Override
    public int getCount() {
        // Below nine photos there is one extra cell for the add button: 3 photos give 4 cells. At
        // nine or more photos there are exactly 9 cells and no add cell.
        return datas.size() < 9 ? datas.size() + 1 : 9;
    }

    @Override
    public Object getItem(int position) {
        // At the add cell's position (position == datas.size()) this index is past the end of the
        // list.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 重写Adapter的getView函数，最后一项为添加图片按钮
     *
     * @param position 图片的位置
     * @return 显示该项的View
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhotoViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PhotoViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_photo_item, null);
            viewHolder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            ViewGroup.LayoutParams mParams = viewHolder.photo.getLayoutParams();
            // Each cell is a square of a quarter of the screen plus 20 px, for example 720 / 4 +
            // 20 = 200 px. It is set only when a view is inflated, and recycled views keep it.
            mParams.height = screenWidth / 4 + 20;
            mParams.width = screenWidth / 4 + 20;
            viewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete_photo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PhotoViewHolder) convertView.getTag();
        }
        // Marks which path this ImageView is now bound to, with null for the add cell.
        // BitmapLoadTask compares against this tag before drawing, so a recycled view is not given
        // another row's image.
        viewHolder.photo.setTag(R.id.iv_photo, position < datas.size() ? datas.get(position).filePath : null);
        // The position just past the last photo is the add-photo button, which has no delete icon.
        if (position == datas.size()) {
            viewHolder.deleteIcon.setVisibility(View.GONE);
            viewHolder.photo.setImageResource(R.drawable.btn_add_photo);
            if (position == 9) {
                viewHolder.photo.setVisibility(View.GONE);
            }
        } else {
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
            String filePath = datas.get(position).filePath;
            // A non-empty filePath is taken as a local camera photo; otherwise the Component is
            // treated as an online image.
            if ((filePath != null && filePath.length() > 0)) {//如果是用相机照的相
                Bitmap bitmap = mapCache.get(filePath);
                if (bitmap == null) {
                    // When a path is already queued but not yet cached, the default image is shown
                    // until the decode finishes and the list is refreshed.
                    viewHolder.photo.setImageResource(R.drawable.bbm_img_defult);
                    // A path already in listFilePath but not in mapCache is still decoding, or its
                    // decode failed, so no second task is started.
                    if (!listFilePath.contains(filePath)) {
                        listFilePath.add(filePath);
                        new BitmapLoadTask(mContext, filePath, viewHolder.photo)
                                .execute();
                    }

                } else {
                    viewHolder.photo.setImageBitmap(bitmap);
                }
            } else if (datas.get(position).cs_path.length() > 0) {//网上找图
                SimpleImageLoader.display(viewHolder.photo, datas.get(position).cs_url);
            }
        }

        // A new listener is bound on each call so that it captures this call's position; the
        // position for a recycled view would otherwise be stale.
        viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter does not remove anything itself. It hands the Component to the
                // listener and then redraws from whatever datas holds.
                myListener.removeComponent(datas.get(position));
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * 更换图片列表并刷新
     *
     * @param datas 图片列表
     */
    public void setListRefresh(List<Component> datas) {
        // mapCache and listFilePath are kept across the swap, so paths already decoded show at
        // once in the new list.
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Decodes a file in two passes. The first pass reads only the dimensions. The second decodes
     * with a sample size based on how much larger than the screen the image is. The result then
     * goes through quality compression.
     */
    private Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设为true，即只读边不读内容
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are decoded; only outWidth and outHeight are
        // filled in.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int ww1 = wm.getDefaultDisplay().getWidth();
        int hh1 = wm.getDefaultDisplay().getHeight();
        // The ratios use integer division. On a 720x1280 screen, a 3000x4000 photo gives 4 against
        // 3, so be = 4 * 4 = 16.
        if (newOpts.outWidth / ww1 > newOpts.outHeight / hh1) {//如果宽度大的话根据宽度固定大小缩放
            be = (newOpts.outWidth / ww1) * 4;
        } else {//如果高度高的话根据高度固定大小缩放
            be = (newOpts.outHeight / hh1) * 4;
        }
        // An image smaller than the screen in both directions gives ratios of 0 and so be 0; it is
        // raised to 1, meaning no sampling.
        if(be<= 0) {
            be=1;
        }
        //设置采样率（缩放）
        newOpts.inSampleSize = be;
        //重新读入图片，注意这次要把options.inJustDecodeBounds 设回 false
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        //压缩好比例大小后再进行质量压缩
        return bitmap == null ? null : compressImage(bitmap);
    }
    /**
     * 质量压缩方法
     *
     * @param image 原始位图
     * @return 压缩后位图
     */
    private Bitmap compressImage(Bitmap image) {

        // Compresses to JPEG at quality 100 first. While the output is over 100 KB, it compresses
        // again at lower quality: 100, 80, 60, 40, 20, 0 in turn.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Runs until the JPEG is at most 100 KB; quality stops at 0 if the image never
        // gets that small.
        while ( baos.toByteArray().length / 1024>100 && options >= 0) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 20;//每次都减少20
        }
        // The bitmap passed in is recycled here, so the caller must not use it after this call.
        // getimage only passes its own sampled decode.
        image.recycle();
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // The 100 KB bound applies to the JPEG bytes only. The returned bitmap keeps the width and
        // height of the sampled decode.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            isBm.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Recycles every cached bitmap and empties mapCache. listFilePath is not cleared, so getView
     * does not queue those paths again.
     */
    public void release() {
        for(String str : mapCache.keySet()) {
            Bitmap bmp = mapCache.get(str);
            bmp.recycle();
        }
        mapCache.clear();
    }

    /**
     * Implemented by the screen that owns the Component list; it is called with the tapped item
     * before the adapter redraws.
     */
    public interface OnRemoveIconClickListener {
        /**
         * 用户点击"删除"时的接口，在该接口中进行对Component的删除工作
         *
         * @param data 移除的图片
         */
        void removeComponent(Component data);
    }

    private class PhotoViewHolder {
        ImageView photo;
        ImageView deleteIcon;
    }

    private static class FadeInImageListener extends SimpleImageLoadingListener {
        /**
         * Static and synchronized, so all listener instances share one record of URIs already
         * shown. Only the first completed load of each URI fades in. The list only grows.
         */
        static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUris.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUris.add(imageUri);
                }
            }
        }
    }

    /**
     * 异步进行压缩图片操作的AsyncTask
     */
    class BitmapLoadTask extends AsyncTask<Void, Integer, Bitmap> {
        private String filePath;
        private Context context;
        private ImageView imageView;

        BitmapLoadTask(Context context, String filePath, ImageView imageView) {
            this.context = context;
            this.filePath = filePath;
            this.imageView = imageView;
        }

        @Override
        protected void onPreExecute() {
            // 显示默认图片
            imageView.setImageResource(R.drawable.bbm_img_defult);
        }

        @Override
        protected Bitmap doInBackground(Void... aVoid) {
            // File decoding and compression run on the background thread; the other callbacks run
            // on the main thread.
            Bitmap bitmap = getimage(filePath);
            return bitmap;
        }

        @Override
        protected void onProgressUpdate(Integer ... values) {
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            // A failed decode is not cached; since its path stays in listFilePath, that cell keeps
            // showing the default image.
            if (bmp != null) {
                mapCache.put(filePath, bmp);
            }
            // The ImageView is the one given when the task started; it is drawn only if it still
            // shows this path.
            if (filePath.equals(imageView.getTag(R.id.iv_photo))) {
                imageView.setImageBitmap(bmp);
            }
            // Redraws so that any other visible view for this path now takes the bitmap from
            // mapCache.
            notifyDataSetChanged();
        }
    }
}
