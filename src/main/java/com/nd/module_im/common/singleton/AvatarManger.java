/*
 * Routes avatar display, click, bitmap and cache calls to a per-entity-type IAvatarManager kept in
 * a map, falling back to a default image when no manager is registered. The static block fills the
 * map after the enum constant is built, so the constructor's two image-loader option sets exist
 * before any call. PERSON avatars are drawn straight from the content service by numeric ID
 * instead of through the map, while the map's PERSON manager still serves the click, bitmap, cache
 * and URI calls.
 */
package com.nd.module_im.common.singleton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_im.R;
import com.nd.module_im.im.widget.CircleProcessor;
import com.nd.module_im.psp.IMRelevant.PspAvatarManager;
import com.nd.module_im.viewInterface.common.AgentAvatarManager;
import com.nd.module_im.viewInterface.common.FriendAvatarManager;
import com.nd.module_im.viewInterface.common.GroupAvatarManager;
import com.nd.module_im.viewInterface.common.IAvatarManager;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 根据对象类型, 显示头像
 */
public enum  AvatarManger {
    instance;

    /**
     * Keyed by entity type. Several keys can share one manager instance, as the five agent-like
     * types do.
     */
    private HashMap<MessageEntity, IAvatarManager> mManagerMap = new HashMap();
    /** 圆头像ImageLoader*/
    private DisplayImageOptions mCircleDisplayOptions;
    /** 正常头像ImageLoader*/
    private DisplayImageOptions mNormalDisplayOptions;


    static {
        // Enum constants are initialised before this static block runs, so instance is already set
        // here. Because registerAvatarManager keeps the first entry, these registrations cannot be
        // replaced later.
        instance.registerAvatarManager(MessageEntity.PERSON, new FriendAvatarManager(R.drawable.contentservice_ic_circle_default));
        instance.registerAvatarManager(MessageEntity.GROUP, new GroupAvatarManager(R.drawable.chat_group_face));

        // The app, friend, group and PSP agents and the file assistant all share this one manager
        // and its system-message default drawable.
        IAvatarManager systemAvatarManager = new AgentAvatarManager(R.drawable.chat_system_message);
        instance.registerAvatarManager(MessageEntity.APP_AGENT, systemAvatarManager);
        instance.registerAvatarManager(MessageEntity.FRIEND_AGENT, systemAvatarManager);
        instance.registerAvatarManager(MessageEntity.GROUP_AGENT, systemAvatarManager);
        instance.registerAvatarManager(MessageEntity.PSP_AGENT, systemAvatarManager);
        instance.registerAvatarManager(MessageEntity.FILE_ASSISTANT, systemAvatarManager);
        instance.registerAvatarManager(MessageEntity.PUBLIC_NUMBER, new PspAvatarManager(R.drawable.im_psp_default_circle));
    }

    /**
     * Circle options cache in memory and on disk and round the image through CircleProcessor.
     * Normal options cache neither way.
     */
    private AvatarManger(){
        //初始化圆头像ImageLoader
        mCircleDisplayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.contentservice_ic_circle_default)
                .showImageForEmptyUri(R.drawable.contentservice_ic_circle_default)
                .showImageOnFail(R.drawable.contentservice_ic_circle_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .preProcessor(new CircleProcessor())
                .build();
        //初始化正常头像ImageLoader
        mNormalDisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.contentservice_ic_circle_default)//设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.contentservice_ic_circle_default)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.contentservice_ic_circle_default)
                .resetViewBeforeLoading(false)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build();
    }

    /**
     * Keeps the first manager registered for an entity. A second call for the same key is silently
     * ignored, so a manager cannot be swapped without removing the entry first.
     */
    public void registerAvatarManager(MessageEntity pEntity, IAvatarManager pManager) {
        if(!mManagerMap.containsKey(pEntity)) {
            mManagerMap.put(pEntity, pManager);
        }
    }

    /**
     * Delegates with no custom options and, in turn, no size.
     */
    public void displayAvatar(MessageEntity pEntity, String pId, ImageView pView, boolean circle) {
        displayAvatar(pEntity, pId, pView, circle, null);
    }

    public void displayAvatar(MessageEntity pEntity, String pId, ImageView pView, boolean circle, DisplayImageOptions pOptions) {
        displayAvatar(pEntity, pId, pView, circle, null, pOptions);
    }

    /**
     * 显示头像
     * @param pEntity 对象类型
     * @param pId 对象ID
     * @param pView ImageView
     * @param circle 是否圆形
     * @param sizeEnum 大小
     * @param pOptions options
     */
    public void displayAvatar(MessageEntity pEntity, String pId, ImageView pView, boolean circle, CsManager.CS_FILE_SIZE sizeEnum, DisplayImageOptions pOptions) {
        // A null entity shows the default image through the circle or normal options, or through
        // pOptions when given.
        if(pEntity == null) {
            displayDefaultAvatar(pView, circle, pOptions);
        }

        if(MessageEntity.PERSON == pEntity){
            // An empty ID becomes "0" so it still parses as a number. The size defaults to SIZE_80
            // when none is passed. The circle flag and pOptions are not used on this path unless
            // the ID fails to parse.
            if (TextUtils.isEmpty(pId)) pId = "0";
            CsManager.CS_FILE_SIZE size = sizeEnum == null ? CsManager.CS_FILE_SIZE.SIZE_80 : sizeEnum;
            try {
                // A non-numeric ID such as "abc" throws here and lands in the default-avatar
                // branch below.
                long id = Long.parseLong(pId);
                ContentServiceAvatarManager.displayAvatar(id, pView, size);
            } catch (NumberFormatException e) {
                //ID不是数字时显示默认头像
                displayDefaultAvatar(pView, circle, pOptions);
            }
        } else {
            IAvatarManager manager = mManagerMap.get(pEntity);
            if(manager == null) {
                displayDefaultAvatar(pView, circle, pOptions);
            } else {
                manager.displayAvatar(pId, pView, circle, sizeEnum, pOptions);
            }
        }
    }

    /**
     * Does nothing for a null entity or an unregistered type. The manager gets a null third
     * argument.
     */
    public void clickAvatar(MessageEntity pEntity, String pId, Context pContext) {
        if(pEntity != null){
            IAvatarManager manager = mManagerMap.get(pEntity);
            if(manager != null){
                manager.clickAvatar(pContext, pId, null);
            }
        }
    }

    /**
     * Unknown or null entity types get the application's launcher icon as a bitmap.
     */
    public Bitmap getAvatarBitmap(MessageEntity pEntity, Context pContext, String pId){
        if(pEntity == null) return getDefaultAvatarBitmap(pContext);

        IAvatarManager manager = mManagerMap.get(pEntity);
        if(manager != null){
            return manager.getAvatarBitmap(pContext, pId);
        }else {
            return getDefaultAvatarBitmap(pContext);
        }
    }

    public void removeCache(MessageEntity pEntity, String pId) {
        if(pEntity != null) {
            IAvatarManager manager = mManagerMap.get(pEntity);
            if(manager != null) manager.removeCache(pId);
        }
    }

    /**
     * 取默认头像
     * @param pContext Context
     * @return Bitmap图像
     */
    private Bitmap getDefaultAvatarBitmap(Context pContext){

        // Decodes the application's own icon resource rather than an avatar drawable.
        return BitmapFactory.decodeResource(pContext.getResources(), pContext.getApplicationInfo().icon);
    }

    /**
     * 使用属性及传入的属性显示默认头像
     * @param pView ImageView
     * @param circle 是否圆形
     * @param pOptions options
     */
    private void displayDefaultAvatar(ImageView pView, boolean circle, DisplayImageOptions pOptions){
        //显示默认头像
        DisplayImageOptions options = mCircleDisplayOptions;
        // The precedence is caller options first, then circle or normal by the flag.
        if (!circle) {
            options = mNormalDisplayOptions;
        }
        if(pOptions != null){
            options = pOptions;
        }
        // An empty URI makes the image loader show the options' empty-URI drawable, which here is
        // the default circle avatar.
        ImageLoader.getInstance().displayImage("", pView, options);
    }

	public String getDisplayUri(MessageEntity pEntity, String pId){
		
		// A null entity also finds no manager, because no null key is ever put in the map, so the
		// method returns "".
		IAvatarManager manager = mManagerMap.get(pEntity);
        if(manager == null){
        	return "";
        }
        
        return manager.getDisplayUri(pId);
	}
	
	/**
	 * Same as above, but passes the requested content-service size to the manager.
	 */
	public String getDisplayUri(MessageEntity pEntity, String pId, CsManager.CS_FILE_SIZE size){
		
		IAvatarManager manager = mManagerMap.get(pEntity);
		if(manager == null){
			return "";
		}
        
        return manager.getDisplayUri(pId, size);
    }
}
