/*
 * Long-press menu item that opens AudioToTextActivity to transcribe a voice message. It is offered
 * only for non-burn audio messages while the system language is Chinese. onClick needs a local
 * audio file: it uses the transmit file if present, or else the path recorded by DownloadManager
 * for the audio URL. Without one, it shows a not-downloaded toast and starts the download so a
 * later tap can work.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.audio.transform.activity.AudioToTextActivity;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.Locale;

import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.IAudioFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 语音Message转文本
 */
public class MenuItemAudioToText implements IChatListLongClickMenu {

    /**
     * Label cached by getLabel and refreshed on every call.
     */
    private String mLabel;
    /**
     * Stored by isEnable whenever the language check passes, even for non-audio messages; onClick
     * ignores anything that is not an IAudioMessage.
     */
    private ISDPMessage mMessage;

    /**
     * 获取显示菜单的文字
     *
     * @return 显示菜单的文字
     */
    @Override
    public String getLabel(Context ctx) {
        mLabel = ctx.getString(R.string.im_chat_audio_convert_to_text);
        return mLabel;
    }

    /**
     * 响应菜单项点击事件
     */
    @Override
    public void onClick(final Context context) {
        if(mMessage instanceof IAudioMessage){
            IAudioMessage audioMessage = (IAudioMessage) mMessage;
            IAudioFile audioFile = audioMessage.getAudioFile();
            String filePath = null;
            if(audioFile != null){
                try {
                    File file = audioFile.getTransmitFile();
                    // Only a transmit file that exists on disk is used; otherwise the download
                    // record is consulted.
                    if(file != null && new File(file.getAbsolutePath()).exists()){
                        filePath = file.getAbsolutePath();
                    }else if(!TextUtils.isEmpty(audioFile.getUrl())){
                        String fullImageUrl = IMStringUtils.getFullImageUrl(audioFile.getUrl(), 0);
                        // The record is keyed by the full audio URL built with size 0; a null
                        // record leaves filePath null.
                        IDownloadInfo downloadInfo = DownloadManager.INSTANCE.getDownloadInfo(context, BaseDownloadInfo.class, fullImageUrl);
                        if (downloadInfo != null) {
                            filePath = downloadInfo.getFilePath();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Checks existence again, since the download record's path is not verified above.
                if(!TextUtils.isEmpty(filePath) && new File(filePath).exists()){
                    AudioToTextActivity.start(context,filePath,audioFile.getMd5());
                }else{
                    ToastUtils.display(context, R.string.im_chat_un_download);
                    try {
                        // Starts a download so a later tap can succeed; a failure is only logged.
                        audioFile.download();
                    } catch (IMException e) {
                        e.printStackTrace();
                        Logger.e("MenuItemAutioToText", "do download action fail:" + e.getMessage());
                    }
                }

            }else{
                ToastUtils.display(context, R.string.im_chat_un_download);
            }
        }

    }

    /**
     * 判断此菜单项对某个消息是否可用
     *
     * @param message 消息
     * @return 是否应该是菜单项
     */
    @Override
    public boolean isEnable(ISDPMessage message) {
        boolean result = false;
        if( message != null && !message.isBurn()){
            String currSysLanguage = CommonUtils.getCurrSysLanguage();
            // Compares the system language, ignoring case, with the language code of
            // Locale.CHINESE; any other language disables the item.
            if(Locale.CHINESE.getLanguage().equalsIgnoreCase(currSysLanguage)) {
                mMessage = message;
                String contentType = message.getContentType();
                ContentType type = ContentType.getTypeByString(contentType);
                if (type == ContentType.AUDIO) {
                    result = true;
                }
            }
        }
        return result;
    }
}
