/*
 * Lazily created singleton that loads images from the content service into ImageViews through
 * Universal Image Loader. Its three display methods follow the same path: they build a download
 * URL from a dentry id and size, create their display options once and keep them in a field, and
 * start the load. If the load fails, they load that variant's local default drawable instead. The
 * variants differ only in the placeholder drawable and the options field they use. All option sets
 * cache in memory and in a 128 MiB disk cache under the app's "vote" cache directory.
 */
package com.nd.android.voteui.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.voteui.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageUtil {

    private static ImageUtil instance;
    private DisplayImageOptions cacheOptions;
    private DisplayImageOptions cacheOptionsForHeader;
    private DisplayImageOptions cacheOptionsForVoteItem;
    
    private ImageUtil(){}
    
    /**
     * Creates the instance on the first call, and every later call returns that same object.
     */
    public static ImageUtil getInstance(){
        if(instance == null){
            instance = new ImageUtil();
        }
        return instance;
    }
    
    public void displayIcon(ImageView imageView, String dentryId, CsManager.CS_FILE_SIZE cs_size){
        try{
            // Kept final so the failure listener can compare it against the URI that failed.
            final String uri = CsManager.getDownCsUrlByRangeDen(dentryId, cs_size);
            // The options are built once and reused for every later call of this method.
            if(cacheOptions == null){
                cacheOptions = getCacheOpt();
            }
            final String defaultDisplayUri = "drawable://" + R.drawable.vote_local_image_default;
            ImageLoader.getInstance().displayImage(uri, imageView, cacheOptions, new ImageLoadingListener() {
                
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }
                
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Falls back only when the failed URI is this call's URI and the view is still
                    // present; the fallback load reuses the same options.
                    if(uri.equals(imageUri) && view != null){
                        ImageLoader.getInstance().displayImage(defaultDisplayUri, (ImageView) view, cacheOptions);
                    }
                }
                
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }
                
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }

                @Override
                public void onLoadingProgress(long current, long total) {
                    
                }
            });
        }catch(Exception e){
            // Any exception from building the URL or starting the load is printed and swallowed,
            // so the view keeps whatever it was showing.
            e.printStackTrace();
        }
    }
    
    
    /**
     * Same flow as displayIcon, using the header placeholder drawable and its own options field.
     */
    public void displayIconForHeader(ImageView imageView, String dentryId, CsManager.CS_FILE_SIZE cs_size){
        try{
            final String uri = CsManager.getDownCsUrlByRangeDen(dentryId, cs_size);
            if(cacheOptionsForHeader == null){
                cacheOptionsForHeader = getCacheOptForHeader();
            }
            final String defaultDisplayUri = "drawable://" + R.drawable.vote_local_image_default_for_header;
            ImageLoader.getInstance().displayImage(uri, imageView, cacheOptionsForHeader, new ImageLoadingListener() {
                
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }
                
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if(uri.equals(imageUri) && view != null){
                        ImageLoader.getInstance().displayImage(defaultDisplayUri, (ImageView) view, cacheOptionsForHeader);
                    }
                }
                
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }
                
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }

                @Override
                public void onLoadingProgress(long current, long total) {
                    
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    
    /**
     * Same flow as displayIcon, using the vote-item placeholder drawable and its own options
     * field.
     */
    public void displayIconForVoteItem(ImageView imageView, String dentryId, CsManager.CS_FILE_SIZE cs_size){
        try{
            final String uri = CsManager.getDownCsUrlByRangeDen(dentryId, cs_size);
            if(cacheOptionsForVoteItem == null){
                cacheOptionsForVoteItem = getCacheOptForVoteItem();
            }
            final String defaultDisplayUri = "drawable://" + R.drawable.vote_local_image_default_for_vote_item;
            ImageLoader.getInstance().displayImage(uri, imageView, cacheOptionsForVoteItem, new ImageLoadingListener() {
                
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }
                
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if(uri.equals(imageUri) && view != null){
                        ImageLoader.getInstance().displayImage(defaultDisplayUri, (ImageView) view, cacheOptionsForVoteItem);
                    }
                }
                
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                
                }
                
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                
                }
                
                @Override
                public void onLoadingProgress(long current, long total) {
                    
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    
    /**
     * The null check inside repeats the caller's check, so a direct call still builds the options
     * only once. 1024 * 1024 * 128 = 134,217,728 bytes is the disk limit, and the placeholder is
     * shown while loading, for an empty URI and on failure.
     */
    @SuppressWarnings("deprecation")
    private DisplayImageOptions getCacheOpt(){
        if(cacheOptions == null){
            cacheOptions = new  DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.vote_local_image_default)
            .showImageForEmptyUri(R.drawable.vote_local_image_default)
            .showImageOnFail(R.drawable.vote_local_image_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .discCache(new TotalSizeLimitedDiscCache(this.getCacheImageFilePath(), 1024 * 1024 * 128))
            .setNeedCheckExpired(true)
            .build();
        }
        return cacheOptions;
    }
    
    /**
     * Same options as getCacheOpt apart from the placeholder; each builder creates its own disk
     * cache object over the same directory.
     */
    private DisplayImageOptions getCacheOptForHeader() {
        if (cacheOptionsForHeader == null) {
            cacheOptionsForHeader = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.vote_local_image_default_for_header)
                    .showImageForEmptyUri(R.drawable.vote_local_image_default_for_header)
                    .showImageOnFail(R.drawable.vote_local_image_default_for_header).cacheInMemory(true).cacheOnDisk(true)
                    .discCache(new TotalSizeLimitedDiscCache(this.getCacheImageFilePath(), 1024 * 1024 * 128))
                    .setNeedCheckExpired(true).build();
        }
        return cacheOptionsForHeader;
    }
    
    
    private DisplayImageOptions getCacheOptForVoteItem(){
        if(cacheOptionsForVoteItem == null){
            cacheOptionsForVoteItem = new  DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.vote_local_image_default_for_vote_item)
            .showImageForEmptyUri(R.drawable.vote_local_image_default_for_vote_item)
            .showImageOnFail(R.drawable.vote_local_image_default_for_vote_item)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .discCache(new TotalSizeLimitedDiscCache(this.getCacheImageFilePath(), 1024 * 1024 * 128))
            .setNeedCheckExpired(true)
            .build();
        }
        return cacheOptionsForVoteItem;
    }
    
    /**
     * Resolves the "vote" cache folder from the application context given by AppFactory rather
     * than from any caller's context.
     */
    private File getCacheImageFilePath(){
    
        return  StorageUtils.getIndividualCacheDirectory(AppFactory.instance().getApplicationContext(), "vote");
    
    }
}
