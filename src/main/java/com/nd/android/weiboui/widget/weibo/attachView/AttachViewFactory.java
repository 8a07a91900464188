/*
 * Builds the view for one attachment. createAttachView picks a view class from the attachment's
 * type. When the result implements AttachView, it hands the view the action listener.
 * AttachViewConfig carries the display options an AttachView receives together with its
 * AttachInfo.
 */
package com.nd.android.weiboui.widget.weibo.attachView;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.weiboui.bean.AttachInfo;

public class AttachViewFactory
{
    public static class AttachViewConfig
    {
        public boolean isEditMode;
        public boolean isInDetail;
        public boolean isLocal;
        public boolean isSingleItem;
        public int width;
        public int height;
        public ImageView.ScaleType scaleType;
    }

    public static interface onAttachActionListener
    {
        public boolean onAttachItemClick(View attachView, AttachInfo attachItem);

        public void onAttachDelete(AttachInfo attachItem);
    }

    public static interface AttachView
    {
        public void setAttachInfo(AttachInfo attachInfo, AttachViewConfig config);

        public void onAttachItemClick();

        public void setAttachActionListener(onAttachActionListener listener);
    }

    /**
     * Returns null for any type other than image, video, audio or add, so callers must check the
     * result before adding it to a layout.
     */
    public static View createAttachView(Context context, AttachInfo attachInfo, onAttachActionListener listener)
    {
        View view = null;

        switch (attachInfo.type)
        {
            case AttachInfo.TYPE_IMAGE: // image
                view = new AttachImageView(context);
                break;
            case AttachInfo.TYPE_VIDEO: // video
                view = new AttachVideoView(context);
                break;
            case AttachInfo.TYPE_AUDIO: // audio
                view = new AttachAudioView(context);
                break;
            case AttachInfo.TYPE_ADD: // "add" placeholder
                view = new AttachAddView(context);
                break;
            default:
                break;
        }

        // The listener is set only on views that implement AttachView, and a null listener is
        // passed on as it is.
        if (null != view && view instanceof AttachView)
        {
            ((AttachView) view).setAttachActionListener(listener);
        }

        return view;
    }

}
