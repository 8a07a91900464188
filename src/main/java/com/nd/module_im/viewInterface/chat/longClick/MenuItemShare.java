/*
 * Shares a text, rich or picture message with other apps through the system chooser. isEnable
 * records the message, and onClick dispatches on its interface type. Text is converted from rich
 * form and decoded from emotion markup. A picture is located on disk, given a MIME-type extension
 * if needed, and sent as a file URI. mLabel is filled only by getLabel, so getLabel must run
 * before onClick for the chooser title and subject to be set.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.IMConst;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.IRichMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/**
 * 长按菜单的"分享"选项
 */
public class MenuItemShare implements IChatListLongClickMenu {
	private ISDPMessage mMessage;
	private String mLabel;
    private static final String ND_IM_TEXT = "content";
	
	@Override
	public String getLabel(Context ctx) {
		// Cached here because both share paths use it as the subject and chooser title.
		mLabel = ctx.getString(R.string.im_chat_share);
		return mLabel;
	}
	
	private void shareText(String content,final Context context) {
    	final String finalText = EmotionManager.getInstance().decodeToText(context, content);
         CommonUtils.shareContent(context, finalText, mLabel, mLabel);
    }


	/**
	 * 分享图片
	 */
	private void sharePicture(IPictureMessage pictureMessage, Context context)
	{
		if (pictureMessage == null || context == null)
		{
			return;
		}

		if (pictureMessage.getOriPicture() == null)
		{
			return;
		}

		IPictureFile picFile = pictureMessage.getOriPicture();
        String path = picFile.getPath();
        // When the message's own path is missing or its file is gone, falls back to the image
        // loader's disk cache for the full-size URL. If neither file exists, path becomes null and
        // a toast is shown below.
        if(path==null||!new File(path).exists()){
            String imgUrl = IMStringUtils.getFullImageUrl(picFile.getUrl(), IMConst.DEFAULT_BIG_SIZE);
            path = ImageLoader.getInstance().getDiscCacheFileAbsPath(IMGlobalVariable.chatDisplayOptions, imgUrl);
            if(!(new File(path)).exists()){
                path= null;
            }
        }



        if (TextUtils.isEmpty(path))
        {
            ToastUtils.display(context, R.string.im_chat_org_file_not_exist);
        }
        else
        {
        	String cacheImgPath = path;
            String mimeType = picFile.getMimeType();
            if(mimeType!=null){
				// The type string is appended as an extension, so /cache/abc with type jpg becomes
				// /cache/abc.jpg. The file is copied there only if that copy does not exist yet. A
				// path already ending in the type is used as it is.
				if(!cacheImgPath.endsWith(mimeType)){
					cacheImgPath= cacheImgPath +"."+mimeType;
					if(!(new File(cacheImgPath)).exists()){
						IMFileUtils.copyFile(path, cacheImgPath);
					}
				}
			}

			// 格式化文件路径
			if (!cacheImgPath.startsWith("file://")){
				cacheImgPath = "file://" + cacheImgPath;
			}
			Uri uri = Uri.parse(cacheImgPath);

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, mLabel);
			// Lets the chooser start even when the context is not an Activity.
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(Intent.createChooser(shareIntent, mLabel));
		}
	}
	
	@Override
	public void onClick(Context context) {
		EventAspect.triggerEvent("IM_talk_news", "\u5206\u4eab");

		// Dispatch here uses interface types, while isEnable used the content type string. Any
		// other message type does nothing.
		if (mMessage instanceof ITextMessage || mMessage instanceof IRichMessage)
		{
			String content = MessageUtils.rich2Text(mMessage);
			shareText(content, context);
		}
		else if (mMessage instanceof IPictureMessage)
		{
			sharePicture((IPictureMessage)mMessage, context);
		}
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

		this.mMessage = message;

		String  msgType =  message.getContentType();
		ContentType contentType =  ContentType.getTypeByString(msgType);
		
		// Text and rich messages are offered only when they convert to non-empty text. Pictures
		// are always offered.
		if((contentType == ContentType.TEXT) || (contentType == ContentType.RICH)){
			String content = MessageUtils.rich2Text(mMessage);
			return  !TextUtils.isEmpty(content);
		}
		
		if(contentType == ContentType.PICTURE){
			return true;
		}
		
		
		return false;
	}
}
