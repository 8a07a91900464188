/*
 * Lets the user pan, pinch-zoom and double-tap an image inside a fixed crop frame, then saves the
 * framed square as the cropped result. onCreate reads the source URI and output size from the
 * intent and starts LoadImageTask, which decodes and rotates the bitmap. It then calls init, which
 * waits through mHandler until the crop view has a size and then fits and centres the image.
 * onTouch edits mMatrix for each gesture, starting from mSaveMatrix. Saving runs SaveCropTask,
 * which takes a screenshot, cuts out the frame area, scales it, writes a file and returns its URI
 * to the caller.
 */
package com.product.android.ui.cropimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.android.ui.gif.BitmapToolkit;
import com.common.android.utils.ImageUtils;
import com.common.android.utils.ToastUtils;
import com.common.android.utils.task.progressTask.ProgressTask;
import com.nd.android.skin.base.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import lib.dependency.nd.com.forumui.R;

public class CropImageActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener{
	
	/**
	 * Default output size; values from the intent override it in onCreate.
	 */
	private int mAvatarHeight = 640;
	private int mAvatarWidth = 640;
	
	/*图片缩放比例*/
	private float mScale;
	/*缩放起始位置*/
	private float mSubX, mSubY;

	private Button mBtnSave;
	private ImageButton mReturnBtn;
	
	private final static int OBTAIN_VIEW = 1;
	
	/*操作Image的矩阵*/
	private Matrix mMatrix = new Matrix();
	/**
	 * Snapshot of mMatrix taken when a drag or pinch starts; each move rebuilds mMatrix from it,
	 * so offsets are measured from the gesture start and do not add up.
	 */
	private Matrix mSaveMatrix = new Matrix();
	/*点的定义*/
	private PointF mStartPoint = new PointF();
	/**
	 * Midpoint between the two fingers when a pinch starts; the pinch scales around this point.
	 */
	private PointF mMultiPoint = new PointF();
	
	/*0为无操作，1为拖拽图片，2为缩放图片*/
	private int mMode = 0;
	private final static int NONE = 0;
	private final static int DRAG_IMAGE = 1;
	private final static int ZOOM_IMAGE = 2;
	
	private float mOldDistance;
	/**
	 * Finger gaps of 10 px or less are ignored, which keeps newDistance / mOldDistance away from a
	 * tiny divisor.
	 */
	private final static float DISTANCE_AT_LEAST = 10f;
	
	private boolean isBigImg = false;
	
	/**
	 * Event time of the last ACTION_DOWN; two downs less than 250 ms apart count as a double tap.
	 */
	private long mLastClickTime = 0l;
	private final static int DOUBLE_CLICK_TIME_SPACE = 250;//双击时间间隔为250毫秒
	
	/**
	 * Zoom factor for a double tap; init lowers it when the fitted image was only slightly shrunk.
	 */
	private float mBigScale = 3;
	
	private boolean isSavePhoto = false;
	private TextView tvSaveAlbum;
	
	private CropView mCropView;
	
	private ImageView mIvImg;
	
	private int mStatusBarHeight = 0;
	
	private SaveCropTask processTask;
	
	/*裁剪原图*/
	private Bitmap mPrimaryBitmap = null;
	/*需要裁剪图片的uri，SD卡，相册路径*/
	Uri mOriginalUri = null;
	/**
	 * Leaves with a toast when no "mCropUri" extra is present; otherwise loads the image in the
	 * background.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.forum_activity_portrait_crop);
		TextView tvMove = (TextView)findViewById(R.id.tv_move_zoom);
		tvMove.getBackground().setAlpha(77);
		tvSaveAlbum = (TextView)findViewById(R.id.tv_save_to_album);
		tvSaveAlbum.setOnClickListener(this);
		mIvImg = (ImageView)findViewById(R.id.src_img);
		mIvImg.setOnTouchListener(this);
		
		mReturnBtn = (ImageButton)findViewById(R.id.imgBtn_portrait_return);
		mReturnBtn.getBackground().setAlpha(0);
		mReturnBtn.setOnClickListener(this);
		
		// Returning here skips the save-button setup and the load task, so no later code runs
		// without a source URI.
		if(getIntent() == null || !getIntent().hasExtra("mCropUri")){
			ToastUtils.display(CropImageActivity.this, CropImageActivity.this.getResources().getString(R.string.forum_portrait_no_picture));
			this.finish();
			return;
		}
		
		Intent intent = getIntent();
		mOriginalUri = Uri.parse(intent.getStringExtra("mCropUri"));
		mAvatarHeight = intent.getIntExtra("outputX", mAvatarHeight);
		mAvatarWidth = intent.getIntExtra("outputY", mAvatarWidth);
		mBtnSave = (Button)findViewById(R.id.btn_crop_save);
		mBtnSave.setOnClickListener(this);
		
		LoadImageTask loadImageTask = new LoadImageTask(this, R.string.forum_wait_for_loading_image);
		loadImageTask.execute(new Void[0]);
		
	}
	
	/**
	 * 初始化图片大小及位置
	 */
	private void init(){
		// Fits the whole bitmap into the crop view and centres it, then stores the scale and
		// offsets that a double tap restores later.
		mCropView = (CropView)findViewById(R.id.iv_crop_image);
		if(null == mCropView) return;
		
		// Before layout the width is 0, so a message is posted that calls init again; this repeats
		// until the view has a size.
		int mContentW = mCropView.getWidth();//视图未完成布局时宽高为0，所以先判断宽高的大小
		int mContentH = mCropView.getHeight();
		if(mContentW == 0 || null == mCropView){
			Message msg = mHandler.obtainMessage();
			msg.what = OBTAIN_VIEW;
			mHandler.sendMessage(msg);
			return;
		}
		float mPrimaryW = (float) mPrimaryBitmap.getWidth();
		float mPrimaryH = (float) mPrimaryBitmap.getHeight();
		
		// The smaller ratio fits both sides; e.g. a 1080x1200 view and a 2000x1000 bitmap give
		// ax=0.54 and ay=1.2, so mScale=0.54.
		float ax = (float)mContentW / mPrimaryW;
		float ay = (float)mContentH / mPrimaryH;
		
		if (ax < ay) {
			mScale = ax;
		}else{
			mScale = ay;
		}
		
		if(mScale < 1){
			// Only a mild shrink lowers the double-tap zoom: mScale=0.5 gives 1/0.5=2, which is
			// below 3, so mBigScale becomes (2+0.5)/2=1.25.
			if((1 / mScale) < mBigScale){
				mBigScale = (float)((1 / mScale) + 0.5) / 2;
			}
		}
		
		// Centres the scaled image; with the numbers above, mSubX=(1080-1080)/2=0 and
		// mSubY=(1200-540)/2=330.
		mSubX = (mContentW - mScale * mPrimaryW) / 2;
		mSubY = (mContentH - mScale * mPrimaryH) / 2;
		
		mMatrix.postScale(mScale, mScale);
		mMatrix.postTranslate(mSubX, mSubY);
		
		mIvImg.setImageMatrix(mMatrix);
		getBarHeight();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case OBTAIN_VIEW:
				init();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Every event ends by applying mMatrix to the view and returning true, so the view keeps
	 * getting the rest of the gesture.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView iv = (ImageView)v;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A second down within 250 ms toggles zoom and starts no drag, so a move after it
			// leaves the matrix unchanged.
			if(event.getEventTime() - mLastClickTime < DOUBLE_CLICK_TIME_SPACE){
				changeSize(event.getX(), event.getY());
			}else{
				mSaveMatrix.set(mMatrix);
				mStartPoint.set(event.getX(), event.getY());
				mMode = DRAG_IMAGE;
			}
			mLastClickTime = event.getEventTime();
			break;
		case MotionEvent.ACTION_MOVE:
			if(mMode == DRAG_IMAGE){
				mMatrix.set(mSaveMatrix);
				mMatrix.postTranslate(event.getX() - mStartPoint.x, event.getY() - mStartPoint.y);
			}else if(mMode == ZOOM_IMAGE){
				float newDistance = spacing(event);
				if(newDistance > DISTANCE_AT_LEAST){
					mMatrix.set(mSaveMatrix);
					float scale = newDistance / mOldDistance;
					mMatrix.postScale(scale, scale, mMultiPoint.x, mMultiPoint.y);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A pinch starts only when the two fingers are more than 10 px apart; otherwise the
			// mode stays as it was.
			mOldDistance = spacing(event);
			if(mOldDistance > DISTANCE_AT_LEAST){
				mSaveMatrix.set(mMatrix);
				multidPoint(mMultiPoint, event);
				mMode = ZOOM_IMAGE;
			}
			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture, so the remaining finger does not drag until it
		// touches down again.
		case MotionEvent.ACTION_POINTER_UP:
			mMode = NONE;
			break;
		default:
			break;
		}
		iv.setImageMatrix(mMatrix);
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btn_crop_save){
			// A new save starts only when no save task is running, so repeated taps do not save
			// twice.
			if(processTask == null || processTask.getStatus() != AsyncTask.Status.RUNNING){
				processTask = new SaveCropTask(this, R.string.forum_wait);
				processTask.execute(new Void[0]);
			}
		}else if (id == R.id.imgBtn_portrait_return){
			finish();
		}else if(id == R.id.tv_save_to_album){
			// Toggles the flag and swaps the round icon to show its state.
			isSavePhoto = !isSavePhoto;
			if(isSavePhoto){
				tvSaveAlbum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_portrait_round_select, 0, 0, 0);
			}else{
				tvSaveAlbum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_portrait_round_no, 0, 0, 0);
			}
		}
	}
	
	/**
	 * Returns null when opening or decoding throws; the stream is closed in finally on every path.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * 双击时在放大显示和初始显示之间切换
	 */
	private void changeSize(float eventX, float eventY) {
		// The zoomed-out branch rebuilds the matrix from mScale, mSubX and mSubY, dropping any pan
		// or pinch.
		if (isBigImg) {
			mMatrix.reset();
			mMatrix.postScale(mScale, mScale);
			mMatrix.postTranslate(mSubX, mSubY);
			isBigImg = false;
		} else {
			isBigImg = true;
			float translateX = 0;
			float translateY = 0;
			// This post-multiplies the current matrix, so zoom stacks on whatever pan or pinch was
			// applied. The translation keeps the tapped point fixed. The touch coordinates are
			// already relative to the image view.
			translateX = -((mBigScale - 1) * eventX);
			translateY = -((mBigScale - 1) * eventY);
			mMatrix.postScale(mBigScale, mBigScale);
			mMatrix.postTranslate(translateX, translateY);
		}
	}

	/**
	 * 计算两个手指之间的距离。
	 */
	private float spacing(MotionEvent event) {
		// Uses the first two pointers; call it only while at least two fingers are down.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt((x * x) + (y * y));
	}
	
	/**
	 * 计算两个手指之间的中点
	 */
	private void multidPoint(PointF point, MotionEvent event){
		float bs1 = event.getX(0) + event.getX(1);
		float bs2 = event.getY(0) + event.getY(1);
		point.set(bs1/2, bs2/2);
	}
	
	/**
	 * 获取截图
	 */
	private Bitmap getBitmap(){
		// The status bar height is refreshed first because it shifts the vertical offset of the
		// cut. The cut is a square of side finallength-6, placed at the crop view's offsets, 3 px
		// inside the frame on each side.
		getBarHeight();
		Bitmap finalBitmap = null;
		if(mCropView == null) return null;
		Bitmap screenShoot = takeScreenShot();
		if(screenShoot != null){
			finalBitmap = Bitmap.createBitmap(screenShoot, mCropView.requestWidth + 3, mCropView.requestHeight + mStatusBarHeight + 3, mCropView.finallength - 6, mCropView.finallength -6);
		}
		// createBitmap may return the source itself, so the screenshot is recycled only when a
		// separate bitmap came back.
		if (finalBitmap != screenShoot && screenShoot != null && !screenShoot.isRecycled()) {
			screenShoot.recycle(); // 回收Activity截图，防止OOM
			screenShoot = null;
		}
		return finalBitmap;
	}
	
	/**
	 * 获取状态栏高度
	 */
	private void getBarHeight(){
		// The top of the window's visible frame is used as the status bar height.
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		mStatusBarHeight = frame.top;
	}
	
	/**
	 * 获取当前界面截图
	 */
	private Bitmap takeScreenShot(){
		View view = getWindow().getDecorView();
		// Turning the cache off and on again drops any old cache, so the capture shows the image
		// with its current matrix.
		view.setDrawingCacheEnabled(false);
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return view.getDrawingCache();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the decoded source bitmap, which the activity keeps for as long as it lives.
		if (mPrimaryBitmap != null && !mPrimaryBitmap.isRecycled()) {
			mPrimaryBitmap.recycle();
			mPrimaryBitmap = null;
		}
	}
	
	class LoadImageTask extends ProgressTask{

		public LoadImageTask(Context _context, int _strRes) {
			super(_context,_strRes);
		}

		@Override
		protected void doSuccess() {
			mIvImg.setImageBitmap(mPrimaryBitmap);
			init();
		}

		@Override
		protected void doFail(int _failCode) {
			CropImageActivity.this.finish();
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			return loadBitmap(params);
		}
		
		protected Integer loadBitmap(Void... params) {
			
			// Returns -1 when the URI cannot be decoded.
			mPrimaryBitmap = decodeUriAsBitmap(mOriginalUri);
			if(mPrimaryBitmap == null){
				return -1;
			}
			
			// The rotation from BitmapToolkit.getDegree is applied only when the URI maps to an
			// existing local file and the degree is positive.
			File cropCameraFile = new File(ImageUtils.getImgLocalPathByUri(CropImageActivity.this, mOriginalUri));
			if(null != cropCameraFile && cropCameraFile.exists()){
				int degree = 0;
				if(null != cropCameraFile)
					degree = BitmapToolkit.getDegree(cropCameraFile.getAbsolutePath());
				if (degree > 0){
					mPrimaryBitmap = BitmapToolkit.rotateBitmap(mPrimaryBitmap, degree);
				}
			}
			return 0;
		}
		
	}
	
	class SaveCropTask extends ProgressTask{
		private final int failureCode = -1;
		private Uri savedUri;
		private Bitmap cropBitmap;
		
		public SaveCropTask(Context _context, int _strRes) {
			super(_context, _strRes);
			// The screenshot is taken here, on the thread that builds the task in onClick, before
			// the background work starts.
			cropBitmap = getBitmap();
		}

		@Override
		protected void doSuccess() {
			Intent intent = new Intent();
			intent.putExtra("mCropUri", savedUri.toString());
			setResult(RESULT_OK, intent);
			finish();
		}

		@Override
		protected void doFail(int _failCode) {
			if(failureCode == _failCode){
				ToastUtils.display(mContext, R.string.forum_pic_crop_fail);
			}
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			 return cropAndSave(params);
		}
		
		protected Integer cropAndSave(Void... params){
			// The task takes the bitmap and clears the field so no second reference stays behind.
			Bitmap finalBmp = cropBitmap;
			cropBitmap = null;
			if(null == finalBmp){
				return failureCode;
			}else{
				if(finalBmp.getHeight() != mAvatarHeight && finalBmp.getWidth() != mAvatarWidth ){
					Bitmap bakBit = BitmapToolkit.zoomBitmap(finalBmp, mAvatarHeight, mAvatarWidth);
					finalBmp.recycle();
					finalBmp = bakBit;
				}
				// insertImageToSD recycles the bitmap it gets, so the check below finds it
				// recycled once external storage was mounted.
				savedUri = PortraitModify.insertImageToSD(mContext, finalBmp);
				if (finalBmp != null && !finalBmp.isRecycled()) {
					finalBmp.recycle();
					finalBmp = null;
				}
				// A null URI means the file was not written, and the same failure code makes
				// doFail show the crop-failed toast.
				if (savedUri == null) {
					return failureCode;
				}
				return 0;
			}
		}
	}
}
