/*
 * Builds the attachment view for a Favorite from its content_type: "AUDIO" gives an
 * AttachAudioView, "VIDEO" gives an AttachVideoView, and any other type returns null. The view
 * gets only the click listener, so the caller still has to call setAttachInfo.
 */
package com.nd.module_collections.ui.widget.attachView;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.module_collections.sdk.bean.Favorite;

/**
 * 附件view工厂
 * <p/>
 */
public class AttachViewFactory {
    /**
     * 根据收藏条目获取附件view
     *
     * @param context
     * @param f
     * @param l       点击事件监听
     * @return
     */
    public static View createAttachView(Context context, Favorite f, onAttachActionListener l) {
        RelativeLayout attachView = null;

        String mContentType = f.content_type;
        if (mContentType.equals("AUDIO")) {//音频
            attachView = new AttachAudioView(context);
        } else if (mContentType.equals("VIDEO")) {//视频
            attachView = new AttachVideoView(context);
        }

        // The listener is attached before the view is returned, but the Favorite itself is not
        // bound here.
        if (null != attachView && attachView instanceof AttachView) {//设置监听事件
            ((AttachView) attachView).setAttachActionListener(l);
        }

        return attachView;
    }

    /**
     * 附件控件接口，为了可以自定义附件、同时又要保持的一些公用的方法
     */
    public interface AttachView {
        /**
         * 设置附件信息
         * @param f     新的附件内容
         */
        void setAttachInfo(Favorite f);

        /**
         * 设置附件的事件监听器
         * @param listener
         */
        void setAttachActionListener(onAttachActionListener listener);

        /**
         * 点击回调方法
         */
        void onAttachItemClick();
    }

    /**
     * 附件布局的点击事件监听
     */
    public interface onAttachActionListener{
        /**
         * Returning true marks the click as handled, which in the audio view suppresses its own
         * playback; the video view ignores the result.
         */
        boolean onAttachItemClick(View v, Favorite f);
    }
}
