package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.text.TextUtils;

import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.Util;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.IVideoFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

public class VideoItemPresenter {

    /**
     * Built on the first call to getDisplayImageOptions and kept for the lifetime of the class.
     */
    private static DisplayImageOptions videoDisplayOptions = null;

    private View mView;

    private IVideoFile mVideoFile;

    public VideoItemPresenter(View view) {
        mView = view;
    }

    public void setData(ISDPMessage message, IVideoFile videoFile) {
        mVideoFile = videoFile;
        // Burn messages from others get no thumbnail, but size and duration are shown in every
        // case.
        if (!message.isBurn() || message.isFromSelf())
        {
            showThumb(message);
        }
        showSizeAndDuration();
    }

    /**
     * Returns null unless the message is a video message whose file has a non-empty local path. In
     * that case it returns the file's getPath value.
     */
    public String getLocalVideoPath(ISDPMessage message) {
        String result = null;
        if (null != message && message instanceof IVideoMessage) {
            IVideoMessage vMsg = (IVideoMessage) message;
            IVideoFile vFile = vMsg.getVideoFile();
            if (null != vFile && !TextUtils.isEmpty(vFile.getLocalPath())) {
                result = vFile.getPath();
            }
        }
        return result;
    }

    public static DisplayImageOptions getDisplayImageOptions() {
        if (videoDisplayOptions == null) {
            videoDisplayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.chat_video_message_default)
                    .showImageForEmptyUri(R.drawable.chat_video_message_default)
                    .showImageOnFail(R.drawable.chat_video_message_default).cacheInMemory(true)
                    .cacheOnDisk(true).writeLog(true).build();
        }
        return videoDisplayOptions;
    }

    /**
     * Skipped when no video file is set. Any exception is logged and not rethrown, and the size
     * view may already be set when a later step fails.
     */
    private void showSizeAndDuration() {
        if (mVideoFile != null) {
            try {
                String sizeStr = Util.getSize(mVideoFile.getFilesize());
                int duration = mVideoFile.getDuration();
                mView.setSizeView(sizeStr);
                mView.setDurationView(getDisplayDura(duration));
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("ChatListItemVIew_Video", "makeContent error : " + e.toString());
            }
        }
    }

    /**
     * Converts milliseconds to m:ss. For example, 65500 ms floors to 65 s and gives "1:05".
     * Minutes are not wrapped into hours, so 3725000 ms gives 3725 s and "62:05".
     */
    public String getDisplayDura(long durat) {
        int sec = (int) Math.floor(durat / 1000f);
        int min = sec / 60;
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(min).append(":");
        int lastSec = sec % 60;
        if (lastSec < 10) {
            sBuilder.append("0");
        }
        sBuilder.append(lastSec);
        return sBuilder.toString();
    }

    private void showThumb(ISDPMessage message) {
        if (message != null && message instanceof IVideoMessage) {
            IVideoMessage scMen = (IVideoMessage) message;
            IPictureFile pictureFile = ((IVideoMessage) message).getThumb();
            if (pictureFile != null) {
                String thumbPath = scMen.getThumb().getLocalPath();
                String url;
                // An empty path or a missing file falls back to the remote url.
                if(!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
                    url = "file://" + thumbPath;
                } else {
                    String dentryID = pictureFile.getUrl();
                    url = IMStringUtils.getFullImageUrl(dentryID, IMConst.DEFAULT_THUMB_SIZE);
                }

                mView.displayImage(url, getDisplayImageOptions());
            }
        }
    }

    /**
     * Returns true only when the key is non-empty, the stored video file is also an IVideoMessage,
     * and its thumb path equals the key.
     */
    public boolean isThumbPath(String key) {
        boolean result = false;
        if (!TextUtils.isEmpty(key)) {
            if (mVideoFile instanceof IVideoMessage) {
                IVideoMessage scMen = (IVideoMessage) mVideoFile;
                IPictureFile pictureFile = scMen.getThumb();
                if (pictureFile != null && key.equals(pictureFile.getPath())) {
                    result = true;
                }
            }
        }
        return result;
    }

    public interface View {
        void displayImage(String path, DisplayImageOptions option);

        void setSizeView(String sizeStr);

        void setDurationView(String duration);


    }
}
