/*
 * Long-press menu item that offers saving a smiley picture into the user's emotion collection.
 * isEnable must run first: it accepts only non-burn smiley picture messages whose code
 * EmotionManager reports as collectable, and stores that message for onClick.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.R;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 菜单项实现：添加到表情
 */
public class MenuItemAddToSmiley implements IChatListLongClickMenu {
    private IPictureMessage mPictureMessage;

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_add_to_smiley);
    }

    @Override
    public void onClick(Context context) {
        final String code = mPictureMessage.getOriPicture().getUrl().replace("smiley://" , "");
        MapScriptable param = new MapScriptable<>();
        param.put("code" , code);
        AppFactory.instance().triggerEvent(context, "emotionmall_collect_event_async", param);
    }

    @Override
    public boolean isEnable(ISDPMessage message) {
        boolean result = false;
        if(message != null && !message.isBurn()){
            try {
                // The check requires the concrete PictureMessageImpl class, not just the
                // IPictureMessage interface.
                if(message instanceof PictureMessageImpl && MessageUtils.isSmileyMessage(message)){
                    IPictureMessage pictureMessage = (PictureMessageImpl)message;
                    final String code = pictureMessage.getOriPicture().getUrl().replace("smiley://", "");
                    EmotionManager emotionManager = EmotionManager.getInstance();
                    if(emotionManager.isEmotionCollectable(code)){
                        mPictureMessage = pictureMessage;
                        result = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
