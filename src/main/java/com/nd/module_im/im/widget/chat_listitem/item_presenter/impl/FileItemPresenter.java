/*
 * Fills a file message row with the file's name, formatted size and icon. The icon comes from a
 * ready local file when there is one, otherwise from a remote thumbnail for image types, or from
 * the file name for other types.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.text.TextUtils;

import com.nd.module_im.IMConst;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.Util;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.ISDPFile;

public class FileItemPresenter {

    private View mView;

    public FileItemPresenter(View mView) {
        this.mView = mView;
    }

    public void setData(ISDPFile sdpFile, BaseItemFileManager fileManager) {
        // A null file leaves the view untouched; any exception while filling it is printed and
        // logged as a warning instead of propagating.
        if (sdpFile != null) {
            try {
                String name = sdpFile.getName();
                if (TextUtils.isEmpty(name)) {
                    name = "";
                }
                String size = Util.getSize(sdpFile.getFilesize());
                mView.setFileSize(size);
                mView.setFileName(name);

                setFileIcon(fileManager, sdpFile, name);

            } catch (Exception e) {
                e.printStackTrace();
                Logger.w("ChatListItemVIew_File", "makeContent error : " + e.toString());
            }

        }
    }

    private void setFileIcon(BaseItemFileManager fileManager, ISDPFile sdpFile, String name) {
        File imagePreviewFile = fileManager.getLocalFileIfReady();
        if (imagePreviewFile != null && imagePreviewFile.exists()) {
            mView.setFileIcon(imagePreviewFile.getAbsolutePath(), null, true);
        } else {
            String ext = sdpFile.getMimeType();
            // getMimeType is compared case-insensitively against image extensions; these get a
            // thumbnail URL at IMConst.DEFAULT_THUMB_SIZE with the name as placeholder, and gif
            // also appends an ext=jpg parameter.
            if ("jpg".equalsIgnoreCase(ext)
                    || "jpeg".equalsIgnoreCase(ext)
                    || "png".equalsIgnoreCase(ext)
                    || "gif".equalsIgnoreCase(ext)
                    ) {

                String imageUrl = IMStringUtils.getFullImageUrl(sdpFile.getUrl(), IMConst.DEFAULT_THUMB_SIZE);
                if ("gif".equalsIgnoreCase(ext)) {
                    imageUrl = imageUrl + "&ext=jpg";
                }
                mView.setFileIcon(imageUrl, name, false);
            } else {
                // Non-image files pass the name as a local path with no placeholder.
                mView.setFileIcon(name, null, true);
            }
        }
    }

    public interface View {
        /**
         * Receives the size string from Util.getSize despite the parameter name.
         */
        void setFileSize(String path);

        void setFileName(String name);

        void setFileIcon(String path, String placeholder, boolean isLocal);
    }
}
