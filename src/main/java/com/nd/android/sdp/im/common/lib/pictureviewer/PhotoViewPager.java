package com.nd.android.sdp.im.common.lib.pictureviewer;

import android.content.Context;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nd.android.sdp.im.common.lib.R;
import com.nd.android.sdp.im.common.lib.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Pictures shown one per page, each zoomable, with a delete button (the listener is told which
 * picture to delete) and a save button (the picture the image loader fetched is copied to the
 * device's Pictures folder).
 */
public class PhotoViewPager extends RelativeLayout {

    /** The picture at url is to be deleted; the listener calls removePictureFromView when it is. */
    public interface OnDeleteListener {
        void onDelete(String url);
    }

    private final ViewPager mPager;
    private final Button mBtnDelete;
    private final Button mBtnSave;
    /**
     * The pager's only data. getCurrentUrl and the adapter both index into it, so each change is
     * followed by notifyDataSetChanged.
     */
    private final List<String> mUrls = new ArrayList<String>();
    private final PhotoAdapter mAdapter = new PhotoAdapter();
    private OnDeleteListener mOnDeleteListener;
    /**
     * Given to each page as it is made.
     */
    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;

    public PhotoViewPager(Context context) {
        this(context, null);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        // An id lets the ViewPager save and restore its current item.
        mPager.setId(R.id.imx_photo_pager_pages);
        mPager.setAdapter(mAdapter);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        mBtnDelete = new Button(context);
        mBtnDelete.setText(R.string.imx_photo_delete);
        mBtnSave = new Button(context);
        mBtnSave.setText(R.string.imx_photo_save);
        buttons.addView(mBtnDelete);
        buttons.addView(mBtnSave);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(buttons, lp);

        mBtnDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is removed here; the listener decides and calls removePictureFromView.
                String url = getCurrentUrl();
                if (url != null && mOnDeleteListener != null) {
                    mOnDeleteListener.onDelete(url);
                }
            }
        });
        mBtnSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                save(getCurrentUrl());
            }
        });
    }

    /** Shows the pictures, starting at position. */
    public void init(List<String> urls, int position) {
        // The caller's list is copied, so its later changes do not reach the pager. A null list
        // gives no pages.
        mUrls.clear();
        if (urls != null) {
            mUrls.addAll(urls);
        }
        mAdapter.notifyDataSetChanged();
        if (!mUrls.isEmpty()) {
            // The start is clamped into range; for example, 5 with 3 pictures shows the last one.
            // false means the move is not animated.
            mPager.setCurrentItem(Math.max(0, Math.min(position, mUrls.size() - 1)), false);
        }
    }

    public void setBtnDeleteVisibility(boolean visible) {
        mBtnDelete.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBtnSaveVisibility(boolean visible) {
        mBtnSave.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnDeleteClickListener(OnDeleteListener listener) {
        mOnDeleteListener = listener;
    }

    public void setOnPhotoViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mOnViewTapListener = listener;
        // Since every page reports POSITION_NONE, this rebuilds the pages, so pages already shown
        // get the new listener.
        mAdapter.notifyDataSetChanged();
    }

    /** Takes the picture out of the pages. */
    public void removePictureFromView(String url) {
        // Only the first equal url is removed, and an unknown url changes nothing.
        if (mUrls.remove(url)) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** The url of the picture shown; null when there is none. */
    public String getCurrentUrl() {
        // With an empty list the pager still reports item 0, hence the bounds check.
        int index = mPager.getCurrentItem();
        return index >= 0 && index < mUrls.size() ? mUrls.get(index) : null;
    }

    private void save(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        File cached = url.startsWith("file://") ? new File(url.substring("file://".length()))
                : ImageLoader.getInstance().getDiskCache() == null ? null : ImageLoader.getInstance().getDiskCache().get(url);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        boolean saved = false;
        if (cached != null && cached.exists()) {
            // The extension follows the content, so a GIF cached under a name with no extension is
            // still saved as .gif. Everything else is named .jpg.
            String ext = Utils.isGifFile(cached.getAbsolutePath()) ? ".gif" : ".jpg";
            // The millisecond time stamp keeps successive saves apart.
            File target = new File(dir, "IMG_" + System.currentTimeMillis() + ext);
            // copyfile makes the Pictures folder when it is missing and, with rewrite true,
            // overwrites.
            saved = Utils.copyfile(cached, target, true);
        }
        // Failure covers a picture with no local file and a failed copy; an empty url returned
        // earlier with no toast.
        Toast.makeText(getContext(), saved ? R.string.imx_photo_saved : R.string.imx_photo_save_failed, Toast.LENGTH_SHORT).show();
    }

    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new PhotoView with the current tap listener, filled by the image
            // loader asynchronously.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnViewTapListener(mOnViewTapListener);
            ImageLoader.getInstance().displayImage(mUrls.get(position), photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are removed and not kept, so instantiateItem always makes fresh views.
            container.removeView((View) object);
        }

        /**
         * Every page is rebuilt from mUrls after each notifyDataSetChanged, so the pages after a
         * removed url shift down by one.
         */
        @Override
        public int getItemPosition(Object object) {
            // pages are made again after a picture is removed
            return POSITION_NONE;
        }
    }
}
