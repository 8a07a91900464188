/*
 * Shows a square, centre-cropped image for a column leaf that fills the parent's width and
 * measures its height to match. The src and data-href are read at construction. On each attach, an
 * ImageUrlGetter from the Config may rewrite the URL for the column's width and supply a
 * placeholder. Universal Image Loader then displays the image with memory and disk caching.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.ImageUrlGetter;
import com.nd.android.sdp.im.boxparser.library.OnSpanClick;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.jsoup.nodes.Element;

/**
 * bs3 gird img-square
 */
public class SquareImageElement extends ImageView implements View.OnClickListener, ImageElement {
    /**
     * Column weight, turned into a pixel width hint for the ImageUrlGetter.
     */
    private final int mWeight;
    protected String mSrc;
    private final String mDataHref;
    private int mPosition;

    public SquareImageElement(Context context, Element pLeafElement, int pWeight) {
        super(context);
        mWeight = pWeight;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        setScaleType(ScaleType.CENTER_CROP);

        mSrc = pLeafElement.attr("src");
        String dataHref = Utils.unescapeXml(pLeafElement.attr("data-href"));
        if (!TextUtils.isEmpty(dataHref)) {
            setOnClickListener(this);
        }
        mDataHref = dataHref;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Config config = Config.getConfig(this);
        ImageUrlGetter imageUrlGetter = config.getImageUrlGetter();

        // The getter's default image for this src is tried first, then the Config's default image
        // when that is 0. The result is shown while loading, on failure and for an empty URI.
        int defaultImgRedId = 0;
        if (imageUrlGetter != null) {
            defaultImgRedId = imageUrlGetter.getDefaultImg(mSrc);
            // mSrc is replaced by the rewritten URL, so getSrc returns that URL after attach.
            mSrc = imageUrlGetter.getImageUrl(mSrc, Utils.colNotExactlyWidth(getContext(), mWeight));
        }
        if (defaultImgRedId == 0) {
            defaultImgRedId = Config.getConfig(this).getDefaultImg();
        }

        displayImg(defaultImgRedId);
    }

    protected void displayImg(int defaultImgRedId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(defaultImgRedId)
                .showImageOnLoading(defaultImgRedId)
                .showImageForEmptyUri(defaultImgRedId)
                .build();
        ImageLoader.getInstance().displayImage(mSrc, this, options);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the view as tall as it is wide, so a
        // 120px column gives a 120 by 120 image.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void onClick(View v) {

        if (!TextUtils.isEmpty(mDataHref)) {
            Config config = Config.getConfig(this);
            OnSpanClick onSpanClick = config.getOnSpanClick();

            if (onSpanClick != null) {

                onSpanClick.onClick(mDataHref);
            }
        }

    }

    @Override
    public String getSrc() {
        return mSrc;
    }

    @Override
    public void setPosition(int pPosition) {
        mPosition = pPosition;
    }
}
