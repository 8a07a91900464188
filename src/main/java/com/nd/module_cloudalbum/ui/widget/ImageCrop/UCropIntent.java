/*
 * Opens the crop screen for one image, with the crop result going to a file in the album's local
 * folder. The name of that file is the current user id joined to the source file name. Four entry
 * points take either a Uri or a Photo and start the crop either plainly or with a request code.
 * All four build the destination the same way, fix a 3:4 aspect ratio and set the compression
 * format and quality before starting.
 */
package com.nd.module_cloudalbum.ui.widget.ImageCrop;

import android.app.Activity;
import android.net.Uri;

import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;

import java.io.File;
import java.io.IOException;

/**
 * 启动UCrop的辅助类
 */
public class UCropIntent {
    /**
     * The source is a Uri; its path supplies the file name used for the cropped output.
     */
    public static void startActivity(Activity context,Uri uri) {
        String path = uri.getPath();
        String UID = CloudalbumGlobalParam.getCurrentUid();
        try {

            // Everything after the last '/' becomes the output name; for example, user "123" and
            // path "/sdcard/DCIM/a.jpg" give "123_a.jpg" under the base path. A path with no '/'
            // is used whole, because lastIndexOf returns -1 and the +1 makes the start index 0.
            Uri mFinalImageUri =  Uri.fromFile(new File(
                    LocalFileUtil.getBasePath(),
                    UID+"_"+path.substring(path.lastIndexOf("/") + 1, path.length())));

            UCrop uCrop = UCrop.of(uri, mFinalImageUri);
            // Every entry point requests the same 3 wide by 4 high crop frame.
            uCrop.withAspectRatio(3,4);

            UCrop.Options options = new UCrop.Options();
            options.setCompressionFormat(UCrop.DEFAULT_COMPRESS_FORMAT);
            options.setCompressionQuality(90);
            uCrop.withOptions(options);

            uCrop.start(context);

        } catch (IOException e) {
            // An IOException anywhere in the block is only printed, and the method returns without
            // telling the caller, so nothing can be retried or reported.
            e.printStackTrace();
        }
    }
    /**
     * The source is the photo's image src string, parsed as a Uri, and the Photo itself is handed
     * to UCrop.of as well.
     */
    public static void startActivity(Activity context,Photo photo){
        String path = photo.getImage().getSrc();
        String UID = CloudalbumGlobalParam.getCurrentUid();
        try {

            Uri mFinalImageUri =  Uri.fromFile(new File(
                    LocalFileUtil.getBasePath(),
                    UID+"_"+path.substring(path.lastIndexOf("/") + 1, path.length())));

            UCrop uCrop = UCrop.of(Uri.parse(path), mFinalImageUri, photo);
            uCrop.withAspectRatio(3,4);

            UCrop.Options options = new UCrop.Options();
            options.setCompressionFormat(UCrop.DEFAULT_COMPRESS_FORMAT);
            options.setCompressionQuality(90);
            uCrop.withOptions(options);

            uCrop.start(context);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the Uri variant of startActivity, except that start receives requestCode so the
     * caller's activity can match the result.
     */
    public static void startActivityForResult(Activity context,Uri uri,int requestCode) {
        String path = uri.getPath();
        String UID = CloudalbumGlobalParam.getCurrentUid();
        try {

            Uri mFinalImageUri =  Uri.fromFile(new File(
                    LocalFileUtil.getBasePath(),
                    UID+"_"+path.substring(path.lastIndexOf("/") + 1, path.length())));

            UCrop uCrop = UCrop.of(uri, mFinalImageUri);
            uCrop.withAspectRatio(3,4);

            UCrop.Options options = new UCrop.Options();
            options.setCompressionFormat(UCrop.DEFAULT_COMPRESS_FORMAT);
            options.setCompressionQuality(90);
            uCrop.withOptions(options);

            uCrop.start(context,requestCode);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Combines the Photo source handling with the request code passed to start.
     */
    public static void startActivityForResult(Activity context,Photo photo,int requestCode){
        String path = photo.getImage().getSrc();
        String UID = CloudalbumGlobalParam.getCurrentUid();
        try {

            Uri mFinalImageUri =  Uri.fromFile(new File(
                    LocalFileUtil.getBasePath(),
                    UID+"_"+path.substring(path.lastIndexOf("/") + 1, path.length())));

            UCrop uCrop = UCrop.of(Uri.parse(path), mFinalImageUri, photo);
            uCrop.withAspectRatio(3,4);

            UCrop.Options options = new UCrop.Options();
            options.setCompressionFormat(UCrop.DEFAULT_COMPRESS_FORMAT);
            options.setCompressionQuality(90);
            uCrop.withOptions(options);

            uCrop.start(context,requestCode);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
