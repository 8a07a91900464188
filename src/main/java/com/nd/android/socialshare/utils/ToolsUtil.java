/*
 * Static helpers for the share feature: two lazily built image-loader option sets, image display
 * by URL or by content-service dentry id, SMS text assembly within a size limit, and a jump to the
 * login page. Both option sets are created on first request under the class lock and then reused,
 * so a Context passed on a later call has no effect. The dentry path turns an id into a size-160
 * download URL and then follows the URL path, which always uses the circle-processed options.
 */
package com.nd.android.socialshare.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.android.socialshare.R;
import com.nd.android.socialshare.ShareObject;
import com.nd.contentService.utils.ContentServiceCircleProcessor;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class ToolsUtil {

    /**
     * Built on the first getCacheOpt call and null until then; the synchronized getter keeps two
     * threads from both building it.
     */
    private static DisplayImageOptions mImageOption;
    /**
     * Built on the first getCircleCacheOpt call; only displayImageByURL uses it in this file.
     */
    private static DisplayImageOptions mCircleImageOption;

    public static synchronized DisplayImageOptions getCacheOpt(Context context) {
        if (mImageOption == null) {
            // Loading, empty-URI and failure states all show the same default drawable; the disc
            // cache sits in the "store" subdirectory and is capped at 64 * 1024 * 1024 =
            // 67,108,864 bytes.
            mImageOption = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.share_default_image)
                    .showImageForEmptyUri(R.drawable.share_default_image)
                    .showImageOnFail(R.drawable.share_default_image)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.NONE_SAFE)
                    .considerExifParams(true)
                    .discCache(new TotalSizeLimitedDiscCache(StorageUtils.getIndividualCacheDirectory(context, "store"), 64 * 1024 * 1024))
                    .build();
        }
        return mImageOption;
    }

    public static synchronized DisplayImageOptions getCircleCacheOpt(Context context) {
        if (mCircleImageOption == null) {
            // Same settings as getCacheOpt plus ContentServiceCircleProcessor as pre-processor,
            // and it uses the same "store" directory and the same 64 MB limit.
            mCircleImageOption = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.share_default_image)
                    .showImageForEmptyUri(R.drawable.share_default_image)
                    .showImageOnFail(R.drawable.share_default_image)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.NONE_SAFE)
                    .considerExifParams(true)
                    .preProcessor(new ContentServiceCircleProcessor())
                    .discCache(new TotalSizeLimitedDiscCache(StorageUtils.getIndividualCacheDirectory(context, "store"), 64 * 1024 * 1024))
                    .build();
        }
        return mCircleImageOption;
    }

    public static void displayImageByURL(Context context, String url, ImageView imageView) {
        // Always passes the circle options, so every image shown through here goes through the
        // circle pre-processor.
        ImageLoader.getInstance().displayImage(url, imageView, ToolsUtil.getCircleCacheOpt(context));
    }


    public static void displayImageByDentry(Context context, String dentryId, ImageView imageView) {
        // CsManager builds the SIZE_160 download URL for the dentry; the image then loads like any
        // other URL.
        String url = CsManager.getDownCsUrlByRangeDen(dentryId, CsManager.CS_FILE_SIZE.SIZE_160);
        displayImageByURL(context, url, imageView);
    }
    
    /**
     * 获取短信内容
     * 规则如下：
     * 1.  title+url
     * 2.  [title]+url
     * 3.  [title]+content+url
     * 4.  [title]+content[0-n]+...+url
     * 5.  title[0-n]+url
     * 6.  url[0-max]
     * 此方法基于以上规则约束，不得轻易修改,
     */
    public static String getSMSContent(ShareObject shareObj) {
        String title = shareObj.getTitle();
        String url = shareObj.getTargetUrl();
        String content = shareObj.getContent();
        String splitString = "...";
        // Null or empty fields become empty strings, so the concatenations below never insert the
        // text "null".
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        
        String shareContent = null;
        
        // step1 title+url
        if (SMSUtils.isAvailable(url)) {
            String url_prefix = " " + url;
            shareContent = title + url_prefix;
            if (SMSUtils.isAvailable(shareContent)) {
                // step2 [title]+url
                String title_prefix_suffix = "[" + title + "]";
                String titleWithUrl = title_prefix_suffix + url_prefix;
                if (SMSUtils.isAvailable(titleWithUrl)) {
                    // step3 [title]+content+url
                    shareContent = title_prefix_suffix + content + url_prefix;
                    
                    // Content is cut only when the whole of it does not fit. Example: title
                    // "News", content "abcdef"; if "[News]abc... url" passes but "[News]abcd...
                    // url" fails, the loop stops at i = 3 and keeps "[News]abc... url".
                    if (!SMSUtils.isAvailable(shareContent)) {
                        int contentLength = content.length();
                        // step4  [title]+content[0-n]+...+url
                        for (int i = 0; i < contentLength; i++) {
                            shareContent = title_prefix_suffix + content.substring(0, i+1)
                                    + splitString + url_prefix;
                            
                            if (!SMSUtils.isAvailable(shareContent)) {
                                // Not even one content character fits with the ellipsis, so the
                                // bracket form is dropped in favour of plain title+url.
                                if (i == 0) {
                                    shareContent = title + url_prefix;
                                    break;
                                }
                                shareContent = title_prefix_suffix + content.substring(0, i)
                                        + splitString + url_prefix;
                                break;
                            }
                        }
                    }
                }
            } else {
                // Reached when title+url is too long. The title is cut to the longest prefix that
                // still fits in front of the URL, with no ellipsis.
                int titleLength = title.length();
                // step5 title[0-n]+url
                shareContent = url_prefix;
                if (SMSUtils.isAvailable(shareContent)) {
                    for (int i = 0; i < titleLength; i++) {
                        shareContent = title.substring(0, i + 1) + url_prefix;
                        if (!SMSUtils.isAvailable(shareContent)) {
                            // Even one title character fails, so only the space-prefixed URL is
                            // used.
                            if (i == 0) {
                                shareContent = url_prefix;
                                break;
                            }
                            shareContent = title.substring(0, i) + url_prefix;
                            break;
                        }
                    }
                } else {
                    // The space-prefixed URL fails although the bare URL passed, so the bare URL
                    // is used.
                    shareContent = url;
                }
            }
        } else {
            // step6 url[0-max]
            int maxSize = SMSUtils.getMaxSMSSize(url);
            shareContent = url.substring(0, maxSize);
        }
        return shareContent; 
    }

    public static void goToLogin(Context context) {
        // Opens the user-center component's login page through the app factory's page routing.
        AppFactory.instance().goPage(context, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=fasle");
    }
}
