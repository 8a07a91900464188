/*
 * Offers saving a file or picture message to the network disk. When chosen, it raises an app event
 * carrying the file's md5 and name for another component to handle. isEnable records the message,
 * and onClick reads it and then clears it, so a click works only after an isEnable call that
 * stored a message.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 *  长按菜单的"转存到网盘"选项
 */
public class MenuItemForwardNetDisk implements IChatListLongClickMenu {
    private ISDPMessage mMessage;

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_save_netdisk);
    }

    @Override
    public void onClick(Context context) {
        saveToNetDisk(context);
        mMessage = null;
    }

    /**
     *
     * @param message : 当前操作的消息
     * @return : 菜单是否可见
     */
	@Override
    public boolean isEnable(ISDPMessage message) {
        if (message == null){
            return false;
        }

        if (message.isBurn()) {
            return false;
        }
        // Stored before the status check, so a refused message is still kept until the next call
        // or click.
        mMessage = message;

        
        if ((mMessage.getStatus() != MessageStatus.SEND_SUCCESS)
             && (mMessage.getStatus() != MessageStatus.RECEIVED) ) {
            return false;
        }

        if (mMessage instanceof IFileMessage){
            return true;
        } else if (mMessage instanceof IPictureMessage){
            ISDPFile file = ((IPictureMessage) mMessage).getOriPicture();
            if (file != null){
                String uri = file.getUrl();
                if (!TextUtils.isEmpty(uri) && !uri.startsWith("smiley://")){
                    return true;
                }
            }
        }
        return false;
    }

    private void saveToNetDisk(Context context) {

        EventAspect.triggerEvent("IM_talk_news", "\u8f6c\u5b58\u4e91\u76d8");

        ISDPFile file = null;
        // The message is cast according to its content type, not an instanceof check. A message
        // whose type string is neither FILE nor PICTURE leaves file null, and nothing happens.
        String msgType = mMessage.getContentType();
        final ContentType contentType = ContentType.getTypeByString(msgType);
        if (contentType == ContentType.FILE){
            file = ((IFileMessage) mMessage).getFile();
        }
        if (contentType == ContentType.PICTURE){
            file = ((IPictureMessage) mMessage).getOriPicture();
        }

        if (file != null){
            String md5 = file.getMd5();
            // Without an md5 the event is not raised and a toast is shown instead.
            if (TextUtils.isEmpty(md5)){
                ToastUtils.display(context, "md5 is null");
            } else {
                MapScriptable<String, String> data = new MapScriptable<>();
                data.put("md5", md5);
                data.put("filename", file.getName());
                AppFactory.instance().triggerEvent(context, "event_save_to_netdisk", data);
            }
        }
    }
}
