/*
 * Shows the details of one forum section and lets permitted users edit it. A CommunityTask fetch
 * runs when the content view is set up, again on reload, and again after the sign or intro editor
 * returns RESULT_OK. A successful fetch stores the result in communityInfo, fills the avatar,
 * name, category, up to five tags and the intro, and then reveals the scroll view. Tapping the
 * avatar opens a pop menu whose result starts the camera or the photo picker; a picked image is
 * cropped, and a non-null bitmap from GetImageUtil is uploaded and then shown with a blurred copy
 * as background. The listeners and finish all read the shared communityInfo field, and finish
 * returns the new intro to the caller when it has changed.
 */
package com.nd.schoollife.ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.android.forum.bean.section.ForumCategoryInfo;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.tag.ForumTagInfo;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.schoollife.GlobalSetting;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.common.utils.NetWorkUtils;
import com.nd.schoollife.common.utils.ui.BlurUtil;
import com.nd.schoollife.common.utils.ui.LogUtil;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.base.interfaces.OnReloadClickedListener;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.util.GetImageUtil;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.schoollife.ui.community.adapter.CommunityTagList;
import com.nd.schoollife.ui.community.adapter.CommunityTagSelectGridviewAdapter;
import com.nd.schoollife.ui.community.task.CommunityTask;
import com.nd.schoollife.ui.team.view.PopMenuActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import lib.dependency.nd.com.forumui.R;

public class CommunityInfoActivity extends BaseSchoollifeActivity implements OnReloadClickedListener
{
	/**
	 * Request code for the photo picker, matched in onActivityResult before the GetImageUtil
	 * fallback.
	 */
	public static final int ALBUM_PICKED_WITH_DATA = 101;
	public static final int REQUEST_CODE = 1792;
    /** 最大选择图片数目 */
    private static final int MAX_SELECT_COUNT = 1;

	/**
	 * Request codes for the edit screens and the avatar pop menu; they must stay distinct from
	 * ALBUM_PICKED_WITH_DATA and from the codes GetImageUtil handles.
	 */
	private static final int START_ALTER_COMMUNITY_INTRO_REQUESTCODE = 2;
	private static final int START_ALTER_COMMUNITY_SIGN_REQUESTCODE = 3;
	private static final int START_CHAGE_USR_IMG_POPMENU_REQUESTCODE = 1;
	private CircleImageView civAvatar;
	String communityId;
    private TouchListener communityInfoOnTouchListener = null;
    private ClickListener communityInfoOnClickListener = null;
	private CommunityTagList taglist =null;	
	private GetImageUtil getImageUtil = null ;
	/**
	 * Set in the upload's pre-execute and cleared in its post-execute on success or failure;
	 * popChageImgMenu refuses to open while it is true.
	 */
	private boolean isUpdatingAvatar = false ;
    /**
     * Stays null until the first successful fetch, and is replaced by each later successful fetch.
     */
    ForumSectionInfo communityInfo = null;
	/**
	 * Set when the intro editor returns RESULT_OK; makes finish hand back the intro.
	 */
	boolean isCommunityIntroChange = false;
	private long beginTime = 0 ;
	@Override
	protected View initHeadView(Context context) {
		beginTime = System.currentTimeMillis() ;
		return null;
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.forum_activity_community_info);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.forum_community_info);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		civAvatar = (CircleImageView)findViewById(R.id.civ_community_avatar);

		// The same extra key is forwarded to both edit activities.
		communityId = getIntent().getStringExtra("LONG_TEAM_OR_COMMUNITY_ID") ;
		// The fetch starts only after civAvatar is looked up, because its callback draws into it.
		onGetCommunityInfoTask();
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		communityInfoOnTouchListener = new TouchListener();
        communityInfoOnClickListener = new ClickListener();
		taglist = new CommunityTagList();
        getImageUtil = new GetImageUtil(this,savedInstanceState);
	}

	@Override
	protected void initEvent() {
		findViewById(R.id.rl_community_info_sign).setOnTouchListener(communityInfoOnTouchListener);
		findViewById(R.id.rl_community_info_intro).setOnTouchListener(communityInfoOnTouchListener);
		findViewById(R.id.gv_community_info_signs).setOnTouchListener(communityInfoOnTouchListener);
		findViewById(R.id.civ_community_avatar).setOnClickListener(communityInfoOnClickListener);
		setOnReloadClickListener(this);
	}

	/**
	 * Start Activity
	 * Set Community Sign
	 */
	private void alterCommunitySign()
	{
		Intent intent = new Intent(this,AlterCommunitySignActivity.class);
		intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", communityId);			
		// The editor always receives five slots: filled slots carry tagname/tagid, and the rest
		// carry sign=none. With 2 tags it gets tagname0/tagid0, tagname1/tagid1 and sign2..sign4 =
		// "none". The fetch caps the list at five, so no tag is lost here.
		for(int i=0;i<5;i++){
			if(i<taglist.size()){
				intent.putExtra("tagname"+i,taglist.getTagInfoByIndex(i).getName());
				intent.putExtra("tagid"+i, taglist.getTagInfoByIndex(i).getId());
			}else{
				intent.putExtra("sign"+i,"none");
			}
		}
		startActivityForResult(intent, START_ALTER_COMMUNITY_SIGN_REQUESTCODE);
	}

	/**
	 * Start Activity
	 * Set Community Introduction
	 */
	private void alterCommunityIntro()
	{
		Intent intent = new Intent(this,AlterCommunityIntroActivity.class);
		// Passes the intro text currently on screen, which may differ from communityInfo if a
		// refetch is still pending.
		intent.putExtra("COMMUNITY_INTRO", ((TextView)findViewById(R.id.tv_community_info_intro)).getText());
		intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", communityId);
		startActivityForResult(intent, START_ALTER_COMMUNITY_INTRO_REQUESTCODE);
	}	
	
	/**
	 * 刷新头部 以及头部的背景
	 */
	private void updateUserImage(Bitmap bmp){
		ImageView ivAvatarImg = (ImageView)findViewById(R.id.iv_community_avatar_bk_img);
		try {
			// Uses a blur radius of 10. If blurring throws, the background keeps its old image,
			// but the sharp avatar is still set below.
			Bitmap bmpBlur = BlurUtil.blurFullBitmap(bmp, 10);
			ivAvatarImg.setImageBitmap(bmpBlur);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		civAvatar.setImageBitmap(bmp);
	}

	/**
	 * 更改图片任务
	 */
	private void onUpdateUserImageTask(final Bitmap bmp){
		CommunityTask.CommunityTaskCallback callback = new CommunityTask.CommunityTaskCallback(){
			@Override
			public void onProcessPreExecute() {
				isUpdatingAvatar = true;
                showLoading();
			}

			@Override
			public void onProcessingExecute(Object... args) {

			}

			@Override
			public void onProcessingPostExecute(Object result) {
                dismissLoading();
				// Only a ForumSectionInfo result counts as success; null or any other object is
				// passed to the error toast.
				if(result!=null&&result instanceof ForumSectionInfo){
					updateUserImage(bmp);
					LogUtil.d(CommunityInfoActivity.class.getSimpleName(), "版块详情页面 更改头像成功") ;
				}else{
                    CommunityUtils.showErrorShortToast(mCtx, result, getString(R.string.forum_change_head_fail));
					LogUtil.d(CommunityInfoActivity.class.getSimpleName(), "版块详情页面 更改头像失败") ;
				}
				isUpdatingAvatar = false ;
			}
		};
		CommunityTask task = new CommunityTask(this, CommunityTask.COMMIT_COMMUNITY_NEW_AVATAR, CallStyle.CALL_STYLE_SUBMIT, callback);
		// The upload reads the cropped file at GetImageUtil's crop URI, not bmp; bmp is only
		// displayed once the server accepts it.
		String uri = getImageUtil.getCropImgUri().getPath();
		task.execute(String.valueOf(communityId),uri);
	}
	
	/**
	 *  初始化版块信息 任务
	 */
	private void onGetCommunityInfoTask(){
		CommunityTask.CommunityTaskCallback callback = new CommunityTask.CommunityTaskCallback(){
			@Override
			public void onProcessPreExecute() {
			}

			@Override
			public void onProcessingExecute(Object... args) {
			}
		
			@Override
			public void onProcessingPostExecute(Object result) {
				// The same success test as the upload applies; every view below is filled only
				// from this result.
				if(result!=null&&result instanceof ForumSectionInfo){
					
					communityInfo = (ForumSectionInfo)result;
					/* 版块头像 */ 
					String key = communityInfo.getImageId();
					CommunityUtils.showAvatar(communityInfo.getFid(),key, civAvatar, null);

					String name = communityInfo.getName();
					TextView tvName = (TextView) findViewById(R.id.tv_community_info_community_name);
					tvName.setText(name);

					/* 版块分类 */
		    		ForumCategoryInfo categorys = communityInfo.getCategoryInfo();
                    if(categorys != null){
                        TextView tvCategory = (TextView) findViewById(R.id.tv_community_info_category);
                        tvCategory.setText(categorys.getName());
                    }
		    		
		    		/* 版块标签 */
					String tagStr = communityInfo.getTagList();
					// Cleared first so a refetch replaces the old tags; a null or empty tag string
					// leaves the grid empty.
					taglist.clear();
					if (!TextUtils.isEmpty(tagStr)) {
						// Tags arrive as one comma-separated string, and each piece becomes a
						// ForumTagInfo with only its name set.
						String[] tagArray = tagStr.split(",");
						ForumTagInfo[] tags = new ForumTagInfo[tagArray.length];

						for (int i = 0; i < tagArray.length; i++) {
							ForumTagInfo tag = new ForumTagInfo();
							tag.setName(tagArray[i]);
							tags[i] = tag;
						}
						taglist.clear();

                        // At most five tags are kept: "a,b,c,d,e,f,g" gives 7 pieces, and a to e
                        // are added.
                        int tagCount = tags.length<5 ? tags.length : 5;
                        for(int i=0;i<tagCount ;i++){
							taglist.addTagInfo(tags[i]);
						}
					}
					GridView gvcommunitySign = (GridView) findViewById(R.id.gv_community_info_signs);
					// A new adapter is built on every successful fetch, so the grid reflects the
					// refreshed taglist.
					gvcommunitySign.setAdapter(new CommunityTagSelectGridviewAdapter(CommunityInfoActivity.this, taglist,true));

					/* 社区介绍 */
					TextView tvIntro = (TextView) findViewById(R.id.tv_community_info_intro);
					tvIntro.setText(communityInfo.getIntro());
					
					ScrollView sv = (ScrollView)findViewById(R.id.sv_community_info);
					// The content becomes visible only after a successful fetch.
					sv.setVisibility(View.VISIBLE);
					LogUtil.d(CommunityInfoActivity.class.getSimpleName(), "版块详情界面 获取版块详情成功");
				}else{
                    CommunityUtils.showErrorShortToast(CommunityInfoActivity.this, result, getString(R.string.forum_loading_faild));
					LogUtil.d(CommunityInfoActivity.class.getSimpleName(), "版块详情界面 获取版块详情失败");
				}
			}
		};
		CommunityTask task = new CommunityTask(this, CommunityTask.GET_COMMUNITY_INFO, CallStyle.CALL_STYLE_INIT, callback);
		task.execute(String.valueOf(communityId));
	}
	
	/**
	 * 更改用户头像菜单：
	 */
	private void popChageImgMenu(){
		if(!isUpdatingAvatar){
			int[] viewIds = { 
					R.id.btn_chage_img_from_camera,
					R.id.btn_chage_img_from_photos,
					R.id.btn_chage_img_cancel,
					R.id.rl_chage_usr_img_popmenu
			};
			// Parallel to viewIds: camera returns 1, photos returns 2, and cancel or the outer
			// layout return 0. These values come back as resultCode in onActivityResult.
			int[] results = {1, 2, 0, 0};
			Intent intent = PopMenuActivity.getPopMenuIntent(this, R.layout.forum_popmenu_change_usrimg, viewIds, results, viewIds.length);
			startActivityForResult(intent, START_CHAGE_USR_IMG_POPMENU_REQUESTCODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// After an intro edit, the screen refetches and flags the change for finish.
		if (requestCode == START_ALTER_COMMUNITY_INTRO_REQUESTCODE && resultCode == AlterCommunityIntroActivity.RESULT_OK) {
			beginTime = System.currentTimeMillis() ;
			onGetCommunityInfoTask();
			isCommunityIntroChange = true;
		}
		if (requestCode == START_ALTER_COMMUNITY_SIGN_REQUESTCODE && resultCode == AlterCommunitySignActivity.RESULT_OK) {
			beginTime = System.currentTimeMillis() ;
			onGetCommunityInfoTask();
		}
		if (requestCode == START_CHAGE_USR_IMG_POPMENU_REQUESTCODE) {
			// Result 1 starts the camera, 2 opens the picker, and anything else (cancel or a back
			// press) does nothing.
			switch (resultCode) {
				case 1:
					// 从相机
					getImageUtil.doTakePhoto();	
					break;
				case 2:
					// 从相册
					startPickFromAlbum();
					break;
				default:
					break;
			}
		} else if (requestCode == ALBUM_PICKED_WITH_DATA) {
            // A null result, as after a back press in the picker, leaves the avatar unchanged.
            if(data == null) return;
			PhotoPickerResult selectedImageResult = data.getParcelableExtra("SELECTED_PHOTOS_V2");

            ArrayList<String> imageList = selectedImageResult.getPathList();
            if(imageList != null){
                // only the first picked image is used
                Iterator<String> iterator = imageList.iterator();
                // Only the first path is used, matching MAX_SELECT_COUNT of 1.
                if(iterator.hasNext()){
                    String path = iterator.next();
                    File file = new File(path);
                    // Rejects a GIF larger than 5242880 bytes (5 MiB); any other picked file goes
                    // to cropping whatever its size.
                    if(PostUtils.isGifPicture(path) && file.length()> 5242880L){
                        ToastUtil.showShortToast(this,R.string.forum_gif_file_exceed_limit);
                    }else{
                        getImageUtil.doCropPhoto(Uri.fromFile(file));
                    }
                }
            }

		} else {
			// Every request code not matched above reaches GetImageUtil, including the intro and
			// sign codes. Only a non-null bitmap starts an upload.
			beginTime = System.currentTimeMillis() ;
			Bitmap bmp = getImageUtil.onActivityResult(requestCode, resultCode, data);
			if(bmp != null){
				onUpdateUserImageTask(bmp);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void startPickFromAlbum() {

        // Allows one photo, shows a camera tile in the picker and excludes videos.
        PickerConfig config = new PickerConfig.Builder()
                .setMaxCount(MAX_SELECT_COUNT)
                .setShowCamera(true)
                .setVideo(false)
                .setDoneTextRes(R.string.forum_finish)
                .build();

        PhotoPickerActivity.startWithConfig(this,ALBUM_PICKED_WITH_DATA,config);
	}

	@Override
	public void onBackPressed() {
		// Routed through finish so the intro result is set on back as well.
		finish();
	}

	@Override
    public void finish() {
		// The intro comes from whatever communityInfo holds at that moment; it is the refetched
		// value only once the refetch has completed.
		if(isCommunityIntroChange){
			Intent data = new Intent();
			data.putExtra("forum_intro_change", communityInfo.getIntro());
			setResult(RESULT_OK, data);
		}
		super.finish();
    }
	
	@Override
	public void onReloadClicked() {
		onGetCommunityInfoTask();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// GetImageUtil is rebuilt from savedInstanceState in initData, so its state is saved here
		// for that rebuild.
		if(getImageUtil!=null)
			getImageUtil.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	private class ClickListener implements View.OnClickListener
	{

        @Override
        public void onClick(View v) {
            final int viewId = v.getId();

            if (viewId == R.id.civ_community_avatar) {
                // Avatar editing is gated on the member role, and the network is checked before
                // the menu opens, unlike sign and intro, which use an owner uid match.
                if (RoleAuthority.CommunityRole.isAlterCommunityInfoEnable(communityInfo.getRole())) {
                    if (!NetWorkUtils.judgeNetWorkStatus(CommunityInfoActivity.this)) {
                        ToastUtil.showShortToast(CommunityInfoActivity.this, getString(R.string.forum_network_error));
                    } else {
                        popChageImgMenu();
                    }
                }
            }
        }
	}

	private class TouchListener implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View view, MotionEvent event)
		{
			// Acts only on ACTION_UP and returns false, so the views still receive and handle the
			// event themselves.
			if(event.getAction()== MotionEvent.ACTION_UP) {
				final int viewId = view.getId();

				if (viewId == R.id.rl_community_info_sign || viewId == R.id.gv_community_info_signs) {
					// Only the section owner, whose uid equals the logged-in uid, may edit tags
					// and the intro.
					if (communityInfo.getUid() == GlobalSetting.getUid()) {
						alterCommunitySign();
					}
				} else if (viewId == R.id.rl_community_info_intro) {
					if (communityInfo.getUid() == GlobalSetting.getUid()) {
						alterCommunityIntro();
					}
				}
			}
			return false;
		}
	}

}
