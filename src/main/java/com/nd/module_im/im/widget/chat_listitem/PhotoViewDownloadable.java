/*
 * Lets a view accept a PhotoViewExtraDownloader through a single setter.
 */
package com.nd.module_im.im.widget.chat_listitem;

import com.nd.module_im.im.util.PhotoViewExtraDownloader;

public interface PhotoViewDownloadable {

    public void setPhotoViewExtraDownloader(PhotoViewExtraDownloader pPhotoViewExtraDownloader);

}
