/*
 * A singleton that holds the registered IQRAction handlers and wraps ZXing for QR generation,
 * decoding and detection. Camera scanning starts CaptureActivity with the handling flag and the
 * identification as extras. decode shrinks the bitmap to fit 480x480, then tries a single-code
 * reader and then a multi-code reader; detect and both decodeBitmap overloads build on it.
 * filterAction offers decoded text to each handler in registration order. If none claims it, the
 * text goes to handleScanResult, a web view or a text screen, depending on its prefix.
 */
package com.nd.qrcode.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import com.google.zxing.qrcode.QRCodeReader;
import com.nd.qrcode.webview.WebViewManager;
import com.nd.qrcode.zxing.activity.CaptureActivity;
import com.nd.qrcode.zxing.activity.ShowScanTextActivity;
import com.nd.qrcode.zxing.encoding.EncodingHandler;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 二维码内容管理类, 扫描,解析,生成
 */

public class QRCodeManager {

	/**
	 * filterAction checks this prefix before the generic http test, so matching links go to
	 * handleScanResult instead of the web view.
	 */
	public static final String HANDLE_URL = "http://scan.example/s";

    public static final String BUNDLEKEY_SCANURL = "bundlekey_scanurl";

    /**
     * Handlers are offered results in the order they were registered.
     */
    private ArrayList<IQRAction> mActionList = new ArrayList<IQRAction>();

    private static QRCodeManager mQRCodeManager = null;

	public static final int DEFAULT_QRCODE_WIDTH_HEIGHT = 200;
    
	/**
	 * 每个Uri针对不同的处理方法需要实现{@link IQRAction}接口
	 * @return 二维码操作类
	 */
    public static synchronized QRCodeManager getInstance(){
		if(mQRCodeManager == null){
			mQRCodeManager = new QRCodeManager();
		}
    	return mQRCodeManager;
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain the shared instance.
     */
    private QRCodeManager(){}
    
    /**
     * 注册对应处理
     * @param action
     */
    public void registerAction(IQRAction action) {
        // contains uses equals, so registering the same handler again is ignored.
        if(!mActionList.contains(action)) {
            mActionList.add(action);
        }
    }
    
    /**
     * 去注册
     * @param action
     */
    public void unRegisterAction(IQRAction action) {
    	// Only the first equal entry is removed, and removing an unregistered handler does
    	// nothing.
    	if(mActionList != null){
    		mActionList.remove(action);
    	}
    	
	}
    
    /**
     * 打开摄像头扫描
     * @param context
     * @param isShouldHandleResult
     * @param identification
     */
    public void startScan(Context context,boolean isShouldHandleResult , String identification){
    	// With a null context, nothing is launched.
    	if(context != null){
            Intent openCameraIntent = new Intent(context, CaptureActivity.class);
            openCameraIntent.putExtra(QRCodeComponent.PARAMS_KEY_SHOULDHANDLERESULT, isShouldHandleResult);
            openCameraIntent.putExtra(QRCodeComponent.PARAMS_KEY_IDENTIFICATION, identification);
            context.startActivity(openCameraIntent);
    	}
    }
    /**
     * 生成二维码图片
     * @param content 内容
     * @param widthAndHeight 大小
     * @return
     */
    public Bitmap createQRCode(String content , int widthAndHeight){
		Bitmap bm = null;
		try {
			 // Any exception thrown while encoding is swallowed, and the caller gets null.
			 bm = EncodingHandler.createQRCode(content, widthAndHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}
         return bm;
    }

	/**
	 * 生成二维码图片
	 * @param content
	 * @return
	 */
	public Bitmap createQRCode(String content){
		Bitmap bm = null;
		try {
			bm = EncodingHandler.createQRCode(content, DEFAULT_QRCODE_WIDTH_HEIGHT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bm;
	}


	/**
	 * 解析二维码图片
	 * @param bitmap 图片
	 * @return zxing result
	 */
	public Result decode(Bitmap bitmap) {
		Result result = null;
		if(null == bitmap){
			return result;
		}else{
			// A 1000x600 image is scaled by 0.48 to 480x288. Images that already fit are used as
			// they are.
			Bitmap bmp = scaleBitmap(bitmap, 480, 480);//扫描前先缩小大图
			int height = bmp.getHeight();
			int width = bmp.getWidth();
			int[] pixels = new int[bmp.getByteCount()];
			Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
			// TRY_HARDER makes ZXing spend more time looking for a code in exchange for better
			// accuracy.
			hints.put(DecodeHintType.TRY_HARDER, true);
			bmp.getPixels(pixels, 0, width, 0, 0, width, height);
			RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
			//尝试用各种reader进行解码，有些类型的码会被某些解码器误解，所以会尝试其他类型解码器的解析
			//尝试第一种类型解码
			QRCodeReader reader = new QRCodeReader();
			try {
				result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
				// Only the scaled copy is recycled. scaleBitmap returns the caller's own object
				// when no scaling is needed, and that object is left alone.
				if(bmp != bitmap && !bmp.isRecycled()){
					bmp.recycle();
				}
				return result;
			} catch (NotFoundException e) {
				e.printStackTrace();
			} catch (ChecksumException e) {
				e.printStackTrace();
			} catch (FormatException e) {
				e.printStackTrace();
			}
			//尝试第二种多二维码类型解码
			QRCodeMultiReader multiReader = new QRCodeMultiReader();
			try{
				Result[] rs = multiReader.decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
				if(bmp != bitmap && !bmp.isRecycled()){
					bmp.recycle();
				}
				if(rs != null && rs.length > 0){
					// When the image holds several codes, only the first one found is returned.
					return rs[0];
				} else{
					return result;
				}
				
			} catch (NotFoundException e) {
				e.printStackTrace();
			}
			// This returns null once both readers have failed.
			return result;
		}
	}

    /**
     * 检测是否包含二维码
     * @param bmp
     * @return <li>true: 是二维码 <li>false：不是二维码
     */
    public boolean detect(Bitmap bmp){
        // Any image that decode cannot read counts as not a QR code, including a null bitmap.
        Result res = decode(bmp);
        return res != null;
    }
	/**
	 * 解析二维码图片
	 * @param bitmap 图片
	 * @return 解析内容
	 */
	public String decodeBitmap(Bitmap bitmap) {
		// Start and end timestamps are logged at error level to measure how long decoding takes.
		Log.e("decode start time", "" + System.currentTimeMillis());
		Result result = decode(bitmap);
		Log.e("decode end time", "" + System.currentTimeMillis());
		return result==null?null:result.getText();
	}
	
	/**
	 * 解析二维码图片
	 * @param picPath  二维码图片路径
	 * @return 结果
	 */
    public String decodeBitmap(String picPath) {
    	// decodeFile returns null for a missing or unreadable file, and that leads to a null
    	// result.
    	Bitmap bitmap = BitmapFactory.decodeFile(picPath);
    	return decodeBitmap(bitmap);
	}

	/**
	 * 先去路由选择其他code，无法处理时扫描后进行链接处理
	 * <p>用于链接分享和分享后的信息交给其他模块处理</p>
     * <p>方法必须实现{@link IQRAction} 接口</p>
	 * @param context
	 * @param stringResult 结果
	 * @return
	 */
	public MapScriptable filterAction(Context context, String stringResult, boolean isScan, String identification) {
		MapScriptable result = new MapScriptable();
		
		// The first handler that returns true stops the search, and the empty map is returned
		// without any default routing.
		for(IQRAction action : mActionList) {

			if(action.onAfterScan(context, stringResult)){
				return result;
			}
		}
		// Null or empty text that no handler claimed returns an empty map and opens nothing.
		if(!TextUtils.isEmpty(stringResult)) {
			if (stringResult.startsWith(HANDLE_URL)) {
				// handleScanResult uses only its arguments and AppFactory, so a fresh component
				// instance works here without init.
				QRCodeComponent component = new QRCodeComponent();
				result = component.handleScanResult(context, stringResult, isScan, identification);
			}else if(stringResult.startsWith("http://") || stringResult.startsWith("https://")) {
				// Other http or https text opens in the web view, and the returned map stays
				// empty.
				WebViewManager.openUrl(context, stringResult, "");
			}else{
				// Any other text, for example a mailto: link, is shown by ShowScanTextActivity
				// under BUNDLEKEY_SCANURL.
				Intent intent = new Intent(context ,ShowScanTextActivity.class);
				intent.putExtra(BUNDLEKEY_SCANURL, stringResult);
				context.startActivity(intent);
			}
		}
		return result;
	}

    /************************************************************************************/
	/**** Private ****/
    /************************************************************************************/

	/**
     * 缩小图片至最大宽高
     * @param bmp
     * @param maxWidth 指定最大宽度限制
     * @param maxHeight 指定最大高度限制
     * @return
     */
    private Bitmap scaleBitmap(Bitmap bmp, int maxWidth, int maxHeight){
    	Bitmap finalBitmap = null;
    	if(null == bmp){
    		return finalBitmap;
    	}
    	// The smaller of the width and height ratios is used so that both limits hold. For
    	// 960x2400 with a 480 limit, the ratios are 0.5 and 0.2, so the scale is 0.2 and the
    	// result is 192x480.
    	float scale = 1.0f;
    	int sWidth = bmp.getWidth();
		int sHeight = bmp.getHeight();
    	if(sWidth > maxWidth){
    		scale = (float) maxWidth/sWidth;
    	}
    	if(sHeight > maxHeight){
    		float temp = (float) maxHeight/sHeight;
    		if(temp < scale){
    			scale = temp;
    		}
    	}
    	// The same object is returned when no shrinking is needed. decode relies on this identity
    	// to avoid recycling the caller's bitmap.
    	if(scale >= 1.0f){//无需缩放
    		finalBitmap = bmp;
    	}else{
    		Matrix matrix = new Matrix(); 
        	matrix.postScale(scale,scale);
        	//TODO source(原图)是否需要回收
    		finalBitmap = Bitmap.createBitmap(bmp, 0, 0, sWidth, sHeight, matrix, true);
    	}
    	return finalBitmap;
    }
}
