/*
 * Builds a user's extended nick name by joining the strings that each provider registered under
 * the business nick name filter returns for the user id. It then turns [key] markers in that text
 * into inline images. getExpressionString finds each bracketed token, dealExpression strips the
 * brackets to get an image path, and getBitmap loads that image from drawable resources or assets.
 * getBitmap also samples and scales the image to the requested height and caches it in a static
 * LRU cache keyed by path and height. Each image is wrapped in a VerticalCenterImageSpan so it
 * sits centred in the line.
 */
package com.nd.sdp.android.ucx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 扩展昵称的帮助类
 *
 */
public final class BusinessNickNameHelper {

    private static final String                                          TAG                        = "BusinessNickNameHelper";

    /**
     * Filter passed to the data center to find every provider that contributes nick name
     * fragments.
     */
    public final static String PROVIDER_FILTER_BUSINESS_NICK_NAME = "com.nd.sdp.uc.provider.filter.BUSINESS_NICK_NAME";

    /**
     * Maximum heap size in kilobytes. One eighth of it bounds the bitmap cache.
     */
    final static int MAX_MEMORY = (int) (Runtime.getRuntime().maxMemory() / 1024);

    /**
     * Entries are sized in kilobytes to match MAX_MEMORY, so a 100x100 ARGB_8888 bitmap of 40000
     * bytes counts as 39. The cache is static and shared by all calls.
     */
    private static LruCache<String, Bitmap>    mBitmapLruCache = new LruCache<String, Bitmap>(MAX_MEMORY / 8) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmapSizeInKb(key, bitmap);
        }

        protected int bitmapSizeInKb(String key, Bitmap bitmap) {
            // Integer division sizes a bitmap under 1024 bytes as 0, so it adds nothing toward the
            // limit.
            return bitmap.getByteCount() / 1024;
        }
    };

    /**
     * Image span that draws its drawable centred between the line's top and bottom rather than on
     * the baseline.
     */
    static class VerticalCenterImageSpan extends ImageSpan {

        public VerticalCenterImageSpan(Drawable drawable) {
            super(drawable);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                int bottom, @NonNull Paint paint) {
            Drawable drawable = getDrawable();
            int transY = 0;
            canvas.save();
            // Centres using the drawable's bounds bottom. With top 0, bottom 60 and drawable
            // bottom 40, this gives (60 - 40) / 2 + 0 = 10.
            transY = ((bottom - top) - drawable.getBounds().bottom) / 2 + top;
            // Translating by x keeps the span's horizontal place. The drawable's own left bound
            // then adds the padding set in dealExpression.
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 获取指定用户ID对应的昵称
     * 昵称中的图片使用[key]这样的标记显示，如:[happy_3]
     *
     * @param userId
     *            用户ID标识
     * @return 指定包含在指定用户ID对应的昵称
     */
    @NonNull
    public static String getBusinessNickName(String userId) {
        // Same as the two-argument form without sorting, so providers keep the order the data
        // center returns.
        return getBusinessNickName(userId, null);
    }

    /**
     * 获取指定用户ID对应的昵称
     * 昵称中的图片使用[key]这样的标记显示，如:[happy_3]
     *
     * @param userId
     *            用户ID标识
     * @param comparator
     *            排序比较器,null的就不排序
     * @return 指定包含在指定用户ID对应的昵称
     */
    @NonNull
    public static String getBusinessNickName(String userId, Comparator<IKvDataProvider> comparator) {
        // Fragments are joined with no separator, and null or empty ones are skipped. With no
        // providers, or a null list, the result is an empty string.
        StringBuilder result = new StringBuilder();
        List<IKvDataProvider> kvDataProviders = getBusinessNickNameProvider();
        if (kvDataProviders != null && !kvDataProviders.isEmpty()) {
            if (comparator != null) {
                // Sorts the queried list in place, and that order decides the order in which
                // fragments are appended.
                Collections.sort(kvDataProviders, comparator);
            }
            for (IKvDataProvider kvDataProvider : kvDataProviders) {
                String businessNickName = kvDataProvider.getString(userId);
                if (!TextUtils.isEmpty(businessNickName)) {
                    result.append(businessNickName);
                }
            }
        }
        return result.toString();
    }

    /**
     * 获取指定昵称对应的扩展表达式
     *
     * @param context
     *            业务Context
     * @param businessNickName
     *            指定的昵称
     * @return 扩展昵称的可显示表达式
     */
    public static SpannableString getBusinessNickNameSpannableString(Context context,
            String businessNickName) {
        // Padding 0 and height 0 mean no gap and the image's natural height.
        return getBusinessNickNameSpannableString(context, businessNickName, 0, 0);
    }

    /**
     * 获取指定昵称对应的扩展表达式
     *
     * @param context
     *            业务Context
     * @param businessNickName
     *            指定的昵称
     * @param drawablePadding
     *            图片资源与文本数据之间的间距
     * @param drawableHeight
     *            显示图片资源的高度
     * @return 扩展昵称的可显示表达式
     */
    public static SpannableString getBusinessNickNameSpannableString(Context context,
            String businessNickName, int drawablePadding, int drawableHeight) {
        // The pattern matches "[", then one or more characters other than "]", then "]". So
        // "a[x]b" yields the token "[x]", while "[]" is not matched.
        return getExpressionString(context, businessNickName, "\\[[^\\]]+\\]", drawablePadding, drawableHeight);
    }

    /**
     * 获取提供昵称功能的Provider后续可对应排序
     *
     * @return 提供昵称功能的Provider
     */
    @Nullable
    public static List<IKvDataProvider> getBusinessNickNameProvider() {
        // May return null, which getBusinessNickName checks for.
        return AppFactory.instance().getDataCenter().queryKvProviderByFilter(PROVIDER_FILTER_BUSINESS_NICK_NAME);
    }

    /**
     * Puts a span over each matched token's character range and keeps the text itself, so a token
     * whose image cannot be loaded stays visible as plain text.
     */
    protected static void dealExpression(Context context, SpannableString spannableString, Pattern patten,
            int drawablePadding, int drawableHeight) {
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            Log.d(TAG, "key" + key);
            // A token under three characters has no path between its brackets and is skipped.
            if (key.length() < 3) {
                continue;
            }
            // Dropping the first and last characters turns "[happy_3]" into "happy_3".
            String imagePath = key.substring(1, key.length() - 1);
            Log.d(TAG, "imagePath" + imagePath);

            Bitmap bitmap = getBitmap(context, imagePath, drawableHeight);
            if (bitmap != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                // Bounds start at drawablePadding. With padding 4 and a 20-pixel-wide bitmap they
                // run from 4 to 24, so the span takes width 24, including the gap.
                bitmapDrawable.setBounds(drawablePadding, 0,
                        bitmapDrawable.getIntrinsicWidth() + drawablePadding,
                        bitmapDrawable.getIntrinsicHeight());
                VerticalCenterImageSpan span = new VerticalCenterImageSpan(bitmapDrawable);
                // 用一个ImageSpan来包装bitmap
                spannableString.setSpan(span, matcher.start(), matcher.end(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 从assets或是drawable中获取到这个图片
     *
     * @param context
     *            上下文
     * @param imagePath
     *            文件资源标记地址 格式：drawable/icon_whatever.png 或是：
     *            apps/plateform/expression/whatever.png
     * @param requirementHeight
     *            图片的显示高度 如果想按图片本身高度显示这个值传入0
     * @return 解析目标资源获得的图像
     */
    private static Bitmap getBitmap(Context context, String imagePath, int requirementHeight) {
        // 检查是否在图片缓存中
        String bitmapKey = imagePath + "_" + requirementHeight;
        // The key joins path and requested height, so one image asked for at heights 20 and 0 is
        // cached twice.
        Bitmap bitmap = mBitmapLruCache.get(bitmapKey);
        if (bitmap != null) {
            return bitmap;
        }
        try {
            // 先得到这个图片
            if (imagePath.startsWith("drawable/")) {
                // Only the first "drawable/" is removed, leaving the name that getIdentifier looks
                // up in the app's own package.
                String resourceName = imagePath.replaceFirst("drawable/", ""); // 取得图片文件名
                int resourceId = context.getResources().getIdentifier(resourceName, "drawable",
                        context.getPackageName());
                // getIdentifier returns 0 when no such drawable exists. The bitmap then stays null
                // and nothing is cached.
                if (resourceId >= 1) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
                }
            } else {
                // 从assets里读取图片
                InputStream is = context.getAssets().open(imagePath);
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the image size without allocating pixels, so the
                    // sample size can be chosen before the real decode.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(is, null, options);
                    // 实际的图片高度
                    int actualHeight = options.outHeight;
                    // 实际高度和希望显示的高度之间有一个比例值，这个比例值可以用来确定取样时的缩小比例
                    options.inSampleSize = calculateInSampleSize(actualHeight, requirementHeight);
                    options.inJustDecodeBounds = false;

                    // Rewinds the stream so the second decode reads the image from its first byte
                    // again.
                    is.reset();
                    // 取出经过缩小取样得到的bitmap对象
                    bitmap = BitmapFactory.decodeStream(is, null, options);
                } finally {
                    is.close();
                }
            }
            // 将生成的bitmap对象缩放到需求大小
            if (bitmap != null) {
                // Sampling only shrinks by whole factors, so the result is then scaled to the
                // exact requested height. Height 0 keeps the decoded size.
                if (requirementHeight >= 1) {
                    bitmap = bitmapZoomByHeight(bitmap, requirementHeight);
                }
                // Only successful loads are cached, so a failed load is tried again on the next
                // call.
                mBitmapLruCache.put(bitmapKey, bitmap);
            }

        } catch (IOException e) {
            // A missing asset or a read error is logged, and null is returned.
            Log.w(TAG, "dealExpression:" + e.getMessage());
        }

        return bitmap;
    }

    /**
     * <p>
     * 计算BitmapFactory的inSampleSize参数。
     * </p>
     * <p>
     * 判断 实际高度大于要求的高度，则返回 | 实际高度 / 要求的高度 | ，否则返回 1
     * </p>
     *
     * @param actualHeight
     *            资源的实际高度
     * @param requirementHeight
     *            资源的期望高度
     * @return inSampleSize
     */
    public static int calculateInSampleSize(int actualHeight, int requirementHeight) {
        int inSampleSize = 1;
        // A requirementHeight of 0 or less means the natural size, so no sampling is applied.
        if (requirementHeight > 0 && actualHeight > requirementHeight) {
            // 计算实际高度和要求高度的比率
            final float heightRatio = 1f * actualHeight / requirementHeight;
            // Rounds the ratio: actual 100 and required 30 give 3.33, so 3; actual 50 and required
            // 40 give 1.25, so 1.
            inSampleSize = Math.round(heightRatio);
        }
        return inSampleSize;
    }

    /**
     * 将str字符串转化为可以显示表情代码的SpannableString
     *
     * @param context
     *            业务Context
     * @param str
     *            待处理的文本字符串
     * @return string
     */
    protected static SpannableString getExpressionString(Context context, String str, String regularExpression,
            int drawablePadding, int drawableHeight) {
        SpannableString spannableString = new SpannableString(str);
        Pattern sinaPatten = Pattern.compile(regularExpression, Pattern.CASE_INSENSITIVE); // 通过传入的正则表达式来生成一个pattern
        try {
            // Any exception while matching or loading is logged. The string comes back with
            // whatever spans were set before the failure.
            dealExpression(context, spannableString, sinaPatten, drawablePadding, drawableHeight);
        } catch (Exception e) {
            Logger.w(TAG, "getExpressionString:" + e.getMessage());
        }
        return spannableString;
    }

    /**
     * 按伸缩比例对图片进行缩放
     *
     * @param bitmap
     *            原图片
     * @param newHeight
     *            指定图片新高度
     * @return 按高度缩放后的图片
     */
    protected static Bitmap bitmapZoomByHeight(Bitmap bitmap, float newHeight) {
        int height = bitmap.getHeight();
        // One factor on both axes keeps the aspect ratio: height 60 and target 20 give 0.333,
        // turning a 90x60 bitmap into 30x20.
        float scale = newHeight / height;
        return bitmapZoomByScale(bitmap, scale, scale);
    }

    /**
     * 按伸缩比例对图片进行缩放
     *
     * @param bitmap
     *            原图片
     * @param scaleWidth
     *            宽度的缩放比例
     * @param scaleHeight
     *            高度的缩放比例
     * @return 缩放后的图片
     */
    protected static Bitmap bitmapZoomByScale(Bitmap bitmap, float scaleWidth, float scaleHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        if (newBitmap == null) {
            newBitmap = bitmap;
        }
        return newBitmap;
    }
}
