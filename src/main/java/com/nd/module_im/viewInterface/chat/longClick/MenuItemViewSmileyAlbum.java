package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.im.util.MessageUtils;

import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 长按菜单的"查看表情包"选项
 */
public class MenuItemViewSmileyAlbum implements IChatListLongClickMenu
{
    private IPictureMessage mPictureMessage;
	
	@Override
	public String getLabel(Context ctx) {
		return ctx.getString(R.string.im_chat_view_smiley_ablum);
	}
	
	@Override
	public void onClick(Context context) {
	    // Relies on isEnable having stored a message; mPictureMessage is null until then.
	    String mallUid = mPictureMessage.getOriPicture().getUrl().replace("smiley://", "");
	    CommonUtils.gotoViewSmileyAlbum(context, mallUid);
	}

	/**
	 * 
	 * @param message : 当前操作的消息
	 * @return : 菜单是否可见
	 */
	@Override
	public boolean isEnable(ISDPMessage message) {
		if (message == null || message.isBurn()){
			return false;
		}

		if (!MessageUtils.isSmileyMessage(message))
		{
			return false;
		}
		
		PictureMessageImpl  pictureMessage = (PictureMessageImpl) message;
		String uri = pictureMessage.getOriPicture().getUrl();
		String smileyImageZipName = uri.replace("smiley://", "");
		if (EmotionManager.getInstance().isEmotionFromMall(smileyImageZipName)) {
		    mPictureMessage = pictureMessage;
		    return true;
		}
		return false;
	}

}
