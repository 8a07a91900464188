/*
 * Runs the avatar flow: pick an image from the camera or gallery, crop it in CropImageActivity,
 * then report two image URIs to a listener. openImageCaptureMenu and openPhotoLibraryMenu start
 * the pick, and the host activity must pass its results to myOnActivityResult. That method starts
 * the crop for request codes 1 and 2 and handles the crop result for code 3. mOriginFile carries
 * the source image across these calls. Camera capture sets it to a new temp file, a gallery pick
 * clears it and then fills it from the returned URI, and a finished crop clears it again.
 */
package com.product.android.ui.cropimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.common.android.ui.gif.BitmapToolkit;
import com.common.android.utils.ImageUtils;
import com.common.android.utils.StringUtils;
import com.common.android.utils.ToastUtils;
import com.nd.schoollife.common.utils.ui.LogUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lib.dependency.nd.com.forumui.R;

/**
 * 修改对应的头像<br>
 * <p>
 * 负责处理头像的修改<br>
 */

public class PortraitModify {
	/**
	 * Longest side of the display copy; larger images are sampled down below this.
	 */
	private static final int MAX_SIZE_FOR_SHOWAVATAR = 1920;//缩放图片显示的大小
	/**
	 * Images whose long side exceeds 2.5 times the short side get no display copy.
	 */
	private static final double MAX_RATE_FOR_SHOW = 2.5;
	private static final int SIZE_FOR_MY_AVATAR = 640;  //头像的大小
	/**
	 * Request codes 1, 2 and 3 mark camera, gallery and crop results in myOnActivityResult.
	 */
	public final static int CAMERA_PICKED_WITH_DATA = 1;
	public final static int PHOTO_PICKED_WITH_DATA = 2;
	public final static int CROP_PHOTO_WITH_DATA = 3;
	//保存拍摄图片的主目录及临时文件夹
	public final static String PATH = "forum";
	public final static String DIR = "temp";
	
	/**
	 * The platform's file separator, or '/' when the property is missing.
	 */
	public static char separatorChar = System.getProperty("file.separator", "/").charAt(0);
	public static final String TAG = "LSM";	
	private Activity mActivity = null;
	private OnActivityListener mListener = null;
	private File mOriginFile = null; //采集原始图片的存放地址
	
	public PortraitModify(Activity activity, OnActivityListener listener, String originFileAbsolutePath){
		mActivity = activity;
		mListener = listener;
		// An empty or null path leaves no origin file, and a later result then falls back to the
		// returned intent data.
		if(!TextUtils.isEmpty(originFileAbsolutePath)){
			mOriginFile = new File(originFileAbsolutePath);
		}else{
			mOriginFile = null;
		}		
	}
	public String getOriginFileAbsolutePath(){//获取文件的绝对路径
		if(null != mOriginFile){
			return mOriginFile.getAbsolutePath();
		}else{
			return null;
		}
	}
	
	private Intent getCropImageIntent(Activity activity, Uri cropUri, int outputX, int outputY) {
		Intent intent = new Intent();
		intent.setClass(activity, CropImageActivity.class);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("mCropUri", cropUri.toString());
		return intent;
	}

	
	/**
	 * 修改头像发生动作
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void myOnActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores results that are not RESULT_OK and results that arrive without a listener or
		// activity.
		if(Activity.RESULT_OK != resultCode || null == mListener || null == mActivity){
			return;
		}
		if (CAMERA_PICKED_WITH_DATA == requestCode || PHOTO_PICKED_WITH_DATA == requestCode) {
			// When the expected file is missing, as after a gallery pick, the source comes from
			// the result data URI. A URI that maps to no existing file shows a toast and stops.
			if(null == mOriginFile || !mOriginFile.exists()){//判断图片是否拍摄成功
				try {
					if(data == null || data.getData() == null){
						return;
					}
					Uri photoUri = data.getData();
						String path = ImageUtils.getImgLocalPathByUri(mActivity, photoUri);
						mOriginFile = TextUtils.isEmpty(path) ? null : new File(path);
						if(null == mOriginFile || !mOriginFile.exists()){
							ToastUtils.display(mActivity, R.string.forum_please_select_pic_file);
							return;
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			Uri mOriginFileUri = Uri.fromFile(mOriginFile); //获取原始的URI，
			// The crop screen is always asked for a 640x640 output.
			Intent intent = getCropImageIntent(mActivity, mOriginFileUri, SIZE_FOR_MY_AVATAR, SIZE_FOR_MY_AVATAR);
			mActivity.startActivityForResult(intent, CROP_PHOTO_WITH_DATA);
		} else if (CROP_PHOTO_WITH_DATA == requestCode) {
			//返回两个图片资源，一个是裁剪后的头像，另一个用来显示的		
			String mMyAvatarUriString = data.getStringExtra("mCropUri");
			//使用decodeSampledBitmapFromFile方法加载显示在本地用的bitmap，避免内存溢出
			Bitmap mMyShowAvatar = decodeSampledBitmapFromFile(mOriginFile.getAbsolutePath(), MAX_SIZE_FOR_SHOWAVATAR,MAX_RATE_FOR_SHOW);
			String mMyShowAvatarUriString;
			if (mMyShowAvatar == null) {
				mMyShowAvatarUriString = mMyAvatarUriString;
			} else {
				int degree = BitmapToolkit.getDegree(mOriginFile.getAbsolutePath());
				if (degree > 0) {
					mMyShowAvatar = BitmapToolkit.rotateBitmap(mMyShowAvatar, degree);
				}
				Uri mMyShowAvatarUri = insertImageToSD(mActivity,mMyShowAvatar);
				mMyShowAvatarUriString = mMyShowAvatarUri != null ? mMyShowAvatarUri.toString() : mMyAvatarUriString;
				if (mMyShowAvatar != null && !mMyShowAvatar.isRecycled()) {
					mMyShowAvatar.recycle();
					mMyShowAvatar = null;
				}
			}
			// Cleared so the next camera or gallery result does not reuse this source.
			mOriginFile = null;
			mListener.succeedChanging(mMyAvatarUriString, mMyShowAvatarUriString);
		}
	}
	
	/**
	 * 采样法加载图片，以防加载时OOM
	 * @param filePath 缩放图片的源路径
	 * @param reqMaxWidth 图片要显示出来的最大宽度
	 * @param maxRate 图片可以容忍的宽高比，比例越大就是长图或宽图
	 * @return 加载的图片，若超过了maxRate指定的宽高比，则返回null
	 */
	public static Bitmap decodeSampledBitmapFromFile(String filePath, int reqMaxWidth,double maxRate) {
		// First reads only the image bounds, then rejects extreme aspect ratios and decodes with a
		// sample size. For example, 4000x3000 gives rate 1.33, which passes; 4000/1920=2 with a
		// remainder of 160, so inSampleSize becomes 3. A 4000x1000 image gives rate 4, which is
		// above 2.5, so the method returns null.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		double rate = options.outWidth < options.outHeight ? (double) options.outHeight / options.outWidth : (double) options.outWidth / options.outHeight;
		if (rate > maxRate) {
			return null;
		};// 如果宽高之比大于指定的最大比例，则返回null
		options.inSampleSize = 1;
		int maxData = options.outHeight > options.outWidth ? options.outHeight : options.outWidth;
		if (maxData > reqMaxWidth) {
			// 计算实际缩放比例
			options.inSampleSize = maxData / reqMaxWidth;
			if (maxData % reqMaxWidth > 0) {
				options.inSampleSize++;
			}
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
	
	/**
	 * Fills sbPath with "<external storage>/forum/temp/", ending in a separator, and creates both
	 * folders when missing. It returns 0 on success, or the "SD card not found" string resource id
	 * when storage is not mounted or an exception is thrown.
	 */
	private static int getNotePath(StringBuilder sbPath) {
		int ireturn = R.string.forum_sdcard_not_found;
		try {
			String sdcardpath = "";
			sbPath.delete(0, sbPath.length());//先清除原有信息
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				sdcardpath = Environment.getExternalStorageDirectory().getAbsolutePath();
				sbPath.append(sdcardpath).append(separatorChar).append(PATH);	
				
				File noteDir = new File(sbPath.toString());
				if (!noteDir.exists()) {
					noteDir.mkdir();
				} 
				
				sbPath.append(separatorChar).append(DIR);
				sbPath.append(separatorChar);
				File noteDir1 = new File(sbPath.toString());
				if (!noteDir1.exists()) {
					noteDir1.mkdir();
					// The .nomedia marker is written only when the temp folder is newly created.
					createNomedia(sbPath);
				}
				
				ireturn = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ireturn;
	}
	
	/**
	 * Appends ".nomedia" straight to the path, so sbPath must end with a separator.
	 */
	public static void createNomedia(StringBuilder sbPath){
		
		File file = new File(sbPath.toString() + ".nomedia");
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
	}
	
	public void openImageCaptureMenu() {
		if(null == mActivity) return;
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ToastUtils.display(mActivity, mActivity.getString(R.string.forum_sdcard_not_exist));
		} else {
			try{
				StringBuilder sbPath = new StringBuilder();
				int iReturn = getNotePath(sbPath);
				if (0 == iReturn) {
					// The photo gets a unique name in the temp folder, and the camera app is told
					// to write it there; myOnActivityResult later checks that this file exists.
					sbPath.append(StringUtils.getGUID()).append(".jpg");
					mOriginFile = new File(sbPath.toString());
					if(null != mOriginFile){
						Uri photoUri = Uri.fromFile(mOriginFile);
						Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
						intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
						mActivity.startActivityForResult(intent, CAMERA_PICKED_WITH_DATA);
					}
				} else {
					ToastUtils.display(mActivity, iReturn);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void openPhotoLibraryMenu() {
		if(null == mActivity) return;
		// Cleared so myOnActivityResult reads the chosen image from the result URI and not from an
		// earlier capture.
		mOriginFile = null;
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ToastUtils.display(mActivity, mActivity.getString(R.string.forum_sdcard_not_exist));
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");		 
			try {
				mActivity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
			} catch (Exception e) {
				ToastUtils.display(mActivity, R.string.forum_photolibrary_not_found);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 将图片保存到SD卡的相机目录
	 * @param context
	 * @param bitmap
	 * @return 显示图片的URI 
	 */
	public static Uri insertImageToSD(Context context,Bitmap bitmap){
		
		// Writes the bitmap as a JPEG under DCIM/camera, named by the current time down to
		// milliseconds. It returns a file URI, or null when storage is not mounted or the file is
		// not there after saving.
		Uri uri = null;
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			LogUtil.e(TAG, context.getString(R.string.forum_sdcard_not_exist));
		} else {
			String saveDirectory = Environment.getExternalStorageDirectory() + "/DCIM/camera/";
			
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.CHINA);
			Date curDate = new Date(System.currentTimeMillis());
			String imageName = formatter.format(curDate) + ".jpg";
	
			boolean isSaveSuccee = BitmapToolkit.saveBitmap(saveDirectory,imageName, bitmap);
			// Once storage is mounted, the bitmap passed in is recycled whether or not the save
			// worked, so callers must not use it afterwards.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle(); // 回收图片，防止OOM
				bitmap = null;
			}		
			if (isSaveSuccee) {
				File imageFile = new File(saveDirectory + imageName);
				if(null != imageFile && imageFile.exists()){
					uri = Uri.fromFile(imageFile);
				}
			}
		}
		return uri;
	}
	
	/**
	 * 修改头像的接口，需要Activity实现
	 * 
	 */
	public interface OnActivityListener {
		/**
		 * 头像修改成功
		 * @param myAvatarUri 裁剪后头像的uri
		 * @param myShowAvatar 用于显示的图片的uri
		 */
		public void succeedChanging(String myAvatarUri,String myShowAvatar);
	}
}
