/*
 * Long-press menu item that turns a chat message into a to-do through Message2TodoManager.
 * isEnable accepts text, non-smiley picture, audio and file messages and stores the accepted
 * message, so it must run before onClick, which acts on that stored message. For picture, audio
 * and file messages, onClick first resolves a local copy, trying the message's local path and then
 * a download cache. It refuses with a toast when no file exists; text messages are handed over
 * directly.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.Message2TodoManager;
import com.nd.module_im.im.util.MessageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

public class MenuItem2Todo implements IChatListLongClickMenu {
    /**
     * Last message accepted by isEnable; it stays unchanged when isEnable returns false.
     */
    private ISDPMessage mMessage;

    /**
     * 获取显示菜单的文字
     *
     * @return 显示菜单的文字
     */
    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_msg2todo);
    }

    /**
     * Prefers the original picture at its local path; if the path is empty or the file is missing,
     * it falls back to the image loader's disk cache entry for the full URL built at the default
     * big size. It may return null or a nonexistent file, which onClick checks.
     */
    private File getFromPicMsg(Context context,IPictureMessage pictureMessage) {
        File result = null;
        IPictureFile pictureFile = pictureMessage.getOriPicture();
        String localPath = pictureFile.getLocalPath();
        if(!TextUtils.isEmpty(localPath)){
            result = new File(pictureFile.getLocalPath());// 原始大图
        }
        if (result == null || !result.exists()){
            result = ImageLoader.getInstance().getDiskCache().get(IMStringUtils.getFullImageUrl(pictureFile.getUrl(), IMConst.DEFAULT_BIG_SIZE));
        }
        return result;
    }

    /**
     * Same two-step lookup as for pictures, but the fallback asks CommonUtils for the downloaded
     * file of the audio URL built with size 0.
     */
    private File getFromAudioMsg(Context context,IAudioMessage audioMessage) {
        File result = null;
        String localPath = audioMessage.getAudioFile().getLocalPath();
        if(!TextUtils.isEmpty(localPath)){
            result = new File(localPath);
        }
        if (result == null || !result.exists()){
            result = CommonUtils.getDownloadFile(context,IMStringUtils.getFullImageUrl(audioMessage.getAudioFile().getUrl(), 0));
        }
        return result;
    }

    /**
     * Same lookup for generic file attachments, falling back to the downloaded file for the URL
     * built with size 0.
     */
    private File getFromFileMsg(Context context,IFileMessage fileMessage){
        File result = null;
        String localPath = fileMessage.getFile().getLocalPath();
        if(!TextUtils.isEmpty(localPath)){
            result = new File(localPath);
        }
        if (result == null || !result.exists()){
            result = CommonUtils.getDownloadFile(context,IMStringUtils.getFullImageUrl(fileMessage.getFile().getUrl(), 0));
        }
        return result;
    }
    /**
     * 响应菜单项点击事件
     */
    @Override
    public void onClick(Context context) {
        File file = null;
        boolean needFile = false;
        if(mMessage instanceof IPictureMessage){
            IPictureMessage pictureMessage = (IPictureMessage) mMessage;
            needFile = true;
            file = getFromPicMsg(context,pictureMessage);
        } else if(mMessage instanceof IAudioMessage){
            IAudioMessage audioMessage = (IAudioMessage) mMessage;
            needFile = true;
            file = getFromAudioMsg(context,audioMessage);
        } else if(mMessage instanceof IFileMessage){
            IFileMessage fileMessage = (IFileMessage)mMessage;
            needFile = true;
            file = getFromFileMsg(context,fileMessage);
        }

        // needFile stays false for text messages, so only attachment messages are blocked when no
        // local copy exists.
        if(needFile && (file == null || !file.exists())){
            ToastUtils.display(context, R.string.im_chat_download_file_first);
            return;
        }
        Message2TodoManager.INSTANCE.message2Todo(context,mMessage);
    }

    /**
     * 判断此菜单项对某个消息是否可用
     *
     * @param message 消息
     * @return 是否应该是菜单项
     */
    @Override
    public boolean isEnable(ISDPMessage message) {
        if(message instanceof ITextMessage){
            mMessage = message;
            return true;
        } else if(message instanceof IPictureMessage){
            // Smiley pictures are rejected and leave the stored message untouched.
            boolean result = !MessageUtils.isSmileyMessage(message);
            if(result){
                mMessage = message;
            }
            return result;
        }else if(message instanceof IAudioMessage || message instanceof IFileMessage){
            mMessage = message;
            return true;
        }
        return false;
    }

}
