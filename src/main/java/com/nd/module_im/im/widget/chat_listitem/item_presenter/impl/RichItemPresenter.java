/*
 * Renders a chat message whose raw text is markup into spannable text for the view passed in
 * through the nested View interface. setText builds the spans twice with getRichSpan: first at
 * once, using only bitmaps already in the image loader's memory cache or a placeholder, then on an
 * io thread with a getter that loads each image synchronously, and that result replaces the first
 * on the main thread. Each image gets a click span that opens every image of the message in a
 * photo pager. The mSubscription field is shared by setText and cancel so that a pending load can
 * be dropped, and every GIF drawable redraws through the view via one shared callback.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.android.sdp.photoviewpager.longclick.PluginPictureLongClickListener;
import com.nd.android.sdp.photoviewpager.longclick.pojo.QRDetectClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.SaveClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.SystemShareClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.ViewInBrowseClickItem;
import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.ITextStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.TextReceiveStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.TextSendStragedy;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderFixUtils;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pl.droidsonroids.gif.GifDrawableBuilder;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RichItemPresenter {
    private Context mContext;
    private String mRawMsg;
    private int mMaxImgHeight;
    private int mMaxImgWidth;
    private int mMinImgHeight;
    private int mMinImgWidth;
    /**
     * Chosen once from isSelf in the constructor and used only to pick the link color in
     * getRichSpan.
     */
    private final ITextStragedy mTextStragedy;

    /**
     * Receives both passes of spans, is the target of the GIF callback and is read back by
     * ImageClickSpan to find the message's other images.
     */
    private View mView;

    /**
     * One callback instance is shared by every GIF drawable this presenter creates, all forwarding
     * to mView.
     */
    private final GifDrawableCallback mGifDrawableCallback = new GifDrawableCallback();

    public RichItemPresenter(Context context, View view, boolean isSelf) {

        mContext = context;
        mView = view;
        // These four bounds are used by getRichSpan to clamp each image's displayed size.
        mMaxImgHeight = mContext.getResources().getDimensionPixelSize(R.dimen.im_chat_rich_img_max_height);
        mMaxImgWidth = mContext.getResources().getDimensionPixelSize(R.dimen.im_chat_rich_img_max_width);
        mMinImgHeight = mContext.getResources().getDimensionPixelSize(R.dimen.im_chat_rich_img_min_height);
        mMinImgWidth = mContext.getResources().getDimensionPixelSize(R.dimen.im_chat_rich_img_min_width);

        if (isSelf) {
            mTextStragedy = new TextSendStragedy();
        } else {
            mTextStragedy = new TextReceiveStragedy();
        }
    }

    public void setText(final ISDPMessage message) {
        String sendMsg = message.getRawMessage();
        // Comparing with mRawMsg means that rebinding the same message leaves the shown spans and
        // any load in progress untouched.
        if (!sendMsg.equals(mRawMsg)) {
            mRawMsg = message.getRawMessage();
            // First pass makes no network call, so the text appears immediately with cached or
            // placeholder images.
            SpannableStringBuilder firstSpanned = getRichSpan(new ImageGetter() {
                @Override
                public Drawable getDrawable(String src, int width, int height) {
                    Drawable drawable;
                    ImageLoader mImageLoader = ImageLoader.getInstance();
                    MemoryCache memoryCache = mImageLoader.getMemoryCache();
                    // The helper returns the bitmaps cached for this uri at any size, and the
                    // first one found is used.
                    List<Bitmap> srcList = MemoryCacheUtils.findCachedBitmapsForImageUri(src, memoryCache);
                    if ((srcList == null || srcList.isEmpty()))  //无缓存
                    {
                        drawable = ContextCompat.getDrawable(mContext, R.drawable.general_picture_normal);
                    } else //有缓存，显示
                    {
                        Bitmap bitmap = srcList.get(0);
                        drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                    }
                    return drawable;
                }
            });
            // Shown now and replaced later by the subscriber below once the images have loaded.
            mView.setMessage(firstSpanned);
            //　后台线程去下载图片
            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }

            mSubscription = Observable
                    .create(new Observable.OnSubscribe<Spanned>() {
                        @Override
                        public void call(Subscriber<? super Spanned> subscriber) {
                            // getRichSpan reads mRawMsg when this runs on the io thread, not when
                            // setText was called.
                            SpannableStringBuilder spanned = getRichSpan(new ImageGetter() {
                                @Override
                                public Drawable getDrawable(String src, int width, int height) {
                                    Drawable drawable = null;
                                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                                            .cacheOnDisk(true)
                                            .cacheInMemory(true)
                                            .build();
                                    Logger.d("RicheItemPresenter", "begin load image url=" + src);
                                    // Blocks the io thread; the requested size is the clamped
                                    // display size that getRichSpan worked out.
                                    Bitmap bitmap = ImageLoaderFixUtils.loadImageSyncFix(src, new ImageSize(width, height), options);
                                    if (bitmap != null) {

                                        // The disk cache file is checked because the decoded
                                        // bitmap holds only a still frame, and the file is needed
                                        // to animate a GIF.
                                        File file = ImageLoader.getInstance().getDiscCache(options).get(src);
                                        if ((file != null) && file.exists()) {

                                            Logger.d("RicheItemPresenter", "end load image file=" + file.getAbsolutePath());
                                            // 自动识别ＧＩＦ图片，按照ＧＩＦ图片方式显示
                                            if (Utils.isGifFile(file.getAbsolutePath()) && file.length() < 50 * 1024) {
                                                try {
                                                    drawable = new GifDrawableBuilder().from(file).build();
                                                    // Without a callback the GIF frames would never
                                                    // trigger a redraw of the host view.
                                                    drawable.setCallback(mGifDrawableCallback);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                                                }
                                            } else {
                                                drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                                            }
                                        } else {
                                            drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                                        }
                                    } else {
                                        // Returning null makes getRichSpan show the error image,
                                        // with no click span.
                                        Logger.w("RichItemPresenter", String.format("drawable:null src:%s", src));
                                    }
                                    return drawable;
                                }
                            });
                            subscriber.onNext(spanned);
                            subscriber.onCompleted();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<Spanned>() {
                        @Override
                        public void call(Spanned spanned) {
                            mView.setMessage(spanned);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors are only printed, so the first-pass text stays on screen.
                            throwable.printStackTrace();
                        }
                    });
        }

    }

    /**
     * ImageSpan drawables have no view of their own, so invalidation and frame scheduling are
     * passed on to mView.
     */
    private class GifDrawableCallback implements Drawable.Callback {
        @Override
        public void invalidateDrawable(Drawable who) {
            mView.invalidateDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            mView.scheduleDrawable(who, what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            mView.unscheduleDrawable(who, what);
        }
    }

    @NonNull
    private SpannableStringBuilder getRichSpan(ImageGetter imageGetter) {

        SpannableStringBuilder spanned;
        try {

            String rawMessage = mRawMsg;
            //　把 &#x0D; 换行符替换成 <br>
            Document doc = Jsoup.parse(rawMessage.replaceAll("&#x0D;", "<br>"));
            Element body = doc.body();

            //　默认只有一个子元素 rich msg节点
            Element childAt = body.child(0);
            Elements richs = childAt.children();
            spanned = new SpannableStringBuilder();
            for (int i = 0, childCount = richs.size(); i < childCount; i++) {
                Element rich = richs.get(i);
                String tag = rich.tagName();
                if ("img".equals(tag)) {
                    if (i > 0) {
                        Element previousElement = richs.get(i - 1);
                        //　如果图片前面是换行,则不添加换行
                        boolean startWithChangeLine = previousElement.html().endsWith("<br>");
                        if (!startWithChangeLine) {
                            spanned.append("\n");
                        }
                    }
                    // Each image takes one space character, from start to start + 1, and the image
                    // and click spans are attached to it.
                    int start = spanned.length();
                    spanned.append(" ");
                    int end;
                    end = start + 1;
                    String dentryId = rich.attr("src");
                    // The src attribute holds a dentry id, which is turned into a thumbnail URL
                    // here and into thumbnail and big URLs again on click.
                    String url = IMStringUtils.getFullImageUrl(dentryId, IMConst.DEFAULT_THUMB_SIZE);
                    long size = 0;
                    try {
                        // The size attribute is optional, and a failed parse leaves 0.
                        size = Long.parseLong(rich.attr("size"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Defaults of 1 keep the ratios below finite when the attributes are missing
                    // or unparsable.
                    int height = 1, width = 1, bHeight = 1, bWidth = 1;
                    try {
                        height = Integer.parseInt(rich.attr("height"));
                        width = Integer.parseInt(rich.attr("width"));
                        bHeight = height;
                        bWidth = width;
                    } catch (NumberFormatException e) {
                        Logger.w(getClass().getName(), "wrong height");
                    }

                    // For positive sizes this is true only when width > height, so a square image
                    // takes the vertical branch.
                    boolean bHorizantal = ((float) width / height) > ((float) height / width);
                    if (bHorizantal) {//这张图片是横向的
                        // Width is clamped to the min and max, then height is scaled by the
                        // original ratio; e.g. if mMaxImgWidth were 300, an 800x400 image becomes
                        // 300 wide and 0.5 * 300 = 150 high.
                        if ((width == 0) || (width > mMaxImgWidth))
                            width = mMaxImgWidth;
                        if (width == 0 || width < mMinImgWidth) {
                            width = mMinImgWidth;
                        }
                        height = (int) (((float) bHeight / (float) bWidth) * width);
                    } else {//这张图片是竖向的
                        // Same clamp on height; e.g. if mMaxImgHeight were 400, a 300x600 image
                        // becomes 400 high and 0.5 * 400 = 200 wide.
                        if ((height == 0) || (height > mMaxImgHeight))
                            height = mMaxImgHeight;
                        if (height == 0 || height < mMinImgHeight) {
                            height = mMinImgHeight;
                        }
                        width = (int) (((float) bWidth / (float) bHeight) * height);
                    }

                    Drawable drawable = imageGetter.getDrawable(url, width, height);
                    if (drawable != null) {
                        // The bounds set the space the span takes in the text, whatever the
                        // bitmap's own size.
                        drawable.setBounds(0, 0, width, height);
                        ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                        spanned.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Only successfully loaded images are clickable; the error image below
                        // gets no click span.
                        spanned.setSpan(new ImageClickSpan(dentryId, size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        Drawable drawable1 = ContextCompat.getDrawable(mContext, R.drawable.general_picture_error);
                        if (drawable1 != null) {
                            drawable1.setBounds(0, 0, width, height);
                            ImageSpan span = new ImageSpan(drawable1, DynamicDrawableSpan.ALIGN_BASELINE);
                            spanned.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    //如果下一个是回车，则不添加换行
                    boolean isLastOne = i == childCount - 1;
                    if (!isLastOne) {
                        Element nextElement = richs.get(i + 1);
                        boolean startWithChangeLine = nextElement.html().startsWith("<br>");
                        if (!startWithChangeLine) {
                            spanned.append("\n");
                        }
                    }

                } else {
                    //非图片节点按 html 解析
                    Spanned spa = android.text.Html.fromHtml(rich.html());
                    spanned.append(spa);
                }

            }
            // The strategy gives a resource that is resolved through the skin utilities, and then
            // the view applies it to the links.
            int linkColor = CommonSkinUtils.getColor(mContext, mTextStragedy.getLinkColor(mContext));
            mView.setTextLinkColor(spanned, linkColor);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w("RichItemPresenter", e.getMessage());
            spanned = new SpannableStringBuilder();
        }
        return spanned;
    }

    /**
     * Returns a drawable for the URL at the given display size; null means the caller shows the
     * error image.
     */
    private interface ImageGetter {
        Drawable getDrawable(String src, int width, int height);
    }

    /**
     * Holds the image's dentry id and its size attribute; the click rebuilds the pager list from
     * every ImageClickSpan in the current text.
     */
    private class ImageClickSpan extends android.text.style.ClickableSpan {
        private final String src;
        private final long size;

        public ImageClickSpan(String src, long size) {
            this.src = src;
            this.size = size;
        }

        @Override
        public void onClick(android.view.View widget) {
            // A non-null tag on the clicked widget consumes this click: the tag is cleared and no
            // pager opens.
            if (widget.getTag() != null) {
                widget.setTag(null);
            } else {
                ArrayList<PicInfo> paths = new ArrayList<>();

                Spannable mess = (Spannable) mView.getMessageText();
                int index = 0;
                ImageClickSpan[] spans = mess.getSpans(0, mess.length(), ImageClickSpan.class);
                for (int i = 0, length = spans.length; i < length; i++) {
                    ImageClickSpan span = spans[i];
                    String thumb = IMStringUtils.getFullImageUrl(span.src, IMConst.DEFAULT_THUMB_SIZE);
                    String big = IMStringUtils.getFullImageUrl(span.src, IMConst.DEFAULT_BIG_SIZE);
                    paths.add(PicInfo.newBuilder().previewUrl(thumb).url(big).build());
                    // The pager opens at the last span whose dentry id matches this one, which
                    // matters when the same image appears twice.
                    if (src.equals(span.src)) {
                        index = i;
                    }
                }
                // mContext must be a FragmentActivity, or this cast fails.
                PhotoViewPagerFragment fragment = PhotoViewPagerManager.startView((FragmentActivity) mContext, null, paths, index, null);
                PluginPictureLongClickListener pictureLongClickListener = new PluginPictureLongClickListener.Builder()
                        .addLongClickItem(new ViewInBrowseClickItem())
                        .addLongClickItem(new SaveClickItem())
                        .addLongClickItem(new SystemShareClickItem())
                        .addLongClickItem(new QRDetectClickItem())
                        .build();
                // Long-press in the pager offers the four actions built above.
                fragment.setOnPictureLongClickListenerV2(pictureLongClickListener);
            }
        }
    }

    /**
     * Shared by setText, which replaces it, and cancel, which only unsubscribes it.
     */
    private Subscription mSubscription;

    /**
     * Stops a pending image load; mRawMsg is kept, so a later setText with the same message will
     * not start the load again.
     */
    public void cancel() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Implemented by the host list item, which owns the text widget these calls reach.
     */
    public interface View {
        CharSequence getMessageText();

        void invalidateDrawable(Drawable who);

        void scheduleDrawable(Drawable who, Runnable what, long when);

        void unscheduleDrawable(Drawable who, Runnable what);

        void setMessage(Spanned spannedMsg);

        void setTextLinkColor(Spanned spanned, @ColorInt int linkColor);

    }
}
