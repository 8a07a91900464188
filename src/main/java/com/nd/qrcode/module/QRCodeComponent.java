/*
 * Exposes QR scanning, image decoding, QR generation and QR detection to the app framework as
 * component events. afterInit registers four event names, each paired with the name of one public
 * method below, and the actual work is delegated to the QRCodeManager singleton. Decoded text is
 * reported back through handleScanResult, which fires one of two processing events depending on
 * whether an identification was supplied. The lifecycle and page callbacks only forward to the
 * static testComponentInterface when one is set.
 */
package com.nd.qrcode.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nd.qrcode.webview.WebViewManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * <p>二维码模块</p> 
 */
public class QRCodeComponent extends ComponentBase {

	private static final String PARAMS_KEY_CONTENT  = "content";
	private static final String PARAMS_KEY_RESULT  = "result";
	private static final String PARAMS_KEY_IMAGE = "image";
    private static final String PARAMS_KEY_ISQRCODE = "isQrcode";
    private static final String PARAMS_KEY_ISSCAN = "isScan";
	private static final String PARAMS_KEY_IMGSIZE = "size";
	/**
	 * These two keys are public because QRCodeManager also uses them as Intent extras when it
	 * launches the camera screen.
	 */
	public static final String PARAMS_KEY_SHOULDHANDLERESULT = "shouldHandleResult";
	public static final String PARAMS_KEY_IDENTIFICATION  = "identification";

	/**
	 * Each string equals the name of a public method of this class and is paired with an event
	 * name in afterInit.
	 */
	private static final String QRCODE_START_SCAN = "qrcodeStartScan";
	private static final String QRCODE_DECODE_IMAGE = "qrcodeDecodeImage";
	private static final String QRCODE_ENCODE_CONTENT = "qrcodeEncodeContent";
    private static final String QRCODE_DETECT_IMAGE = "qrcodeDetectImage";

    /**
     * The first four event names are registered in afterInit. The two processing events are never
     * registered here; handleScanResult only triggers them.
     */
    private static final String EVENT_QRCODE_CLICK_SCAN = "qrcode_scan";
	private static final String EVENT_QUCODE_CLICK_DECODE = "qrcode_decode";
	private static final String EVENT_QRCODE_CLICK_ENCODE = "qrcode_encode";
    private static final String EVENT_QRCODE_CLICK_DETECT = "qrcode_detect";
	private static final String EVENT_QRCODE_PROCESS_CONTENT = "qrcode_processcontent";
	private static final String EVENT_QRCODE_PROCESS_CONTENT_WITHIDENTIFICATION = "qrcode_processcontent_withidentification";
	
	/**测试接口**/
	public static TestComponentInterface testComponentInterface;

	@Override
	public void onInit() {
		if( null != testComponentInterface ) {
			testComponentInterface.onInit();
		}
	}

	/**
	 * The test hook runs first. Then the four events are registered and WebViewManager is
	 * initialised, which filterAction later uses to open plain http links.
	 */
	@Override
	public void afterInit() {
		if( null != testComponentInterface ) {
			testComponentInterface.afterInit();
		}

		//注册二维码扫描事件
		AppFactory.instance().registerEvent(getContext(), EVENT_QRCODE_CLICK_SCAN, getId()
				, QRCODE_START_SCAN, true);

        //注册解析二维码图片事件
        AppFactory.instance().registerEvent(getContext(), EVENT_QUCODE_CLICK_DECODE, getId()
                , QRCODE_DECODE_IMAGE, true);

        //注册生成二维码图片事件
        AppFactory.instance().registerEvent(getContext(), EVENT_QRCODE_CLICK_ENCODE, getId()
                , QRCODE_ENCODE_CONTENT, true);

        //注册检测图片是否为二维码图片
        AppFactory.instance().registerEvent(getContext(), EVENT_QRCODE_CLICK_DETECT, getId()
                , QRCODE_DETECT_IMAGE, true);


        //初始化WebView
		WebViewManager.init(getContext());

	}

	@Override
	public void onDestroy() {
		if( null != testComponentInterface ) {
			testComponentInterface.onDestroy();
		}
	}

	@Override
	public void goPage(Context context, PageUri pageUri) {
		if( null != testComponentInterface ) {
			testComponentInterface.goPage(context, pageUri);
		}
	}

	@Override
	public PageWrapper getPage(Context context, PageUri pageUri) {
		// The hook's page is ignored, so this method always returns null.
		if( null != testComponentInterface ) {
			testComponentInterface.getPage(context, pageUri);
		}
		return null;
	}

	@Override
	public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
		if( null != testComponentInterface ) {
			testComponentInterface.goPageForResult(pageUri, callBackListener);
		}
	}

	@Override
	public MapScriptable receiveEvent(Context context, String eventId, MapScriptable params) {
		// The hook's return value is discarded, and the answer always comes from the base class.
		if( null != testComponentInterface ) {
			testComponentInterface.receiveEvent(context, eventId, params);
		}
		return super.receiveEvent(context, eventId, params);
	}


	/**
	 * 扫描二维码
	 * @param context  上下文
	 * @param par  参数 当前参数 PARAMS_KEY_SHOULDHANDLERESULT ：boolean
	 *
	 * @hide
	 */
	public MapScriptable qrcodeStartScan(Context context, MapScriptable par) {
		// These defaults apply when par is null or the key is absent. A non-Boolean value fails
		// the cast, and a null value fails on unboxing.
		boolean shouldHandleResult = true;
		String identification = null;
		if(par != null && par.containsKey(PARAMS_KEY_SHOULDHANDLERESULT)){
			shouldHandleResult =(Boolean) par.get(PARAMS_KEY_SHOULDHANDLERESULT);
		}
		if(par != null && par.containsKey(PARAMS_KEY_IDENTIFICATION)){
			// String.valueOf accepts any object, so a stored null becomes the text "null".
			identification = String.valueOf(par.get(PARAMS_KEY_IDENTIFICATION));
		}
		QRCodeManager.getInstance().startScan(context, shouldHandleResult, identification);
		// The scan result is not returned here. Scanning happens in the launched camera activity.
		return null;
	}
	
	/**
	 * 解析bitmap二维码
	 * @param context  上下文
	 * @param par 参数 包括参数 shouldHandleResult ：boolean 分别是是否需要界面跳转和识别的图片 bitmap、identification
	 * @return
	 */
	public MapScriptable qrcodeDecodeImage(Context context, MapScriptable par) {

		 Bitmap bm = null;
		boolean shouldHandleResult = true ;
		String identification = null;
		 // Unlike qrcodeStartScan, par must be non-null here. If the image key is missing, bm
		 // stays null and decodeBitmap returns null.
		 if(par.containsKey(PARAMS_KEY_IMAGE)){
			 bm = (Bitmap)par.get(PARAMS_KEY_IMAGE);
		 }
		 if(par.containsKey(PARAMS_KEY_SHOULDHANDLERESULT)){
			 shouldHandleResult = (Boolean) par.get(PARAMS_KEY_SHOULDHANDLERESULT);
		 }
		if(par.containsKey(PARAMS_KEY_IDENTIFICATION)){
			identification = String.valueOf(par.get(PARAMS_KEY_IDENTIFICATION));
		}
		String result = QRCodeManager.getInstance().decodeBitmap(bm);
		// 相册解码后
		return shouldHandleResult?
				QRCodeManager.getInstance().filterAction(context, result, false , identification) : handleScanResult(context, result , false, identification);
	}

	/**
	 * 生成二维码，如果只是在相册分享二维码图片，建议直接上层操作，否则子线程操作bitmap
	 * @param context  上下文
	 * @param arg  参数 包括参数 size ：int, decode content ：string
	 * @return
	 */
	public MapScriptable qrcodeEncodeContent(Context context, MapScriptable arg) {
		
		// The content key is required: without it, get returns null and toString throws.
		String content = arg.get(PARAMS_KEY_CONTENT).toString();
		Bitmap bmp = null;

		if(arg.containsKey(PARAMS_KEY_IMGSIZE)){//指定大小
			// The size must be stored as an Integer, or the cast fails.
			int size = (Integer) arg.get(PARAMS_KEY_IMGSIZE);
			bmp = QRCodeManager.getInstance().createQRCode(content, size);
		}else{//默认200
			// With no size given, createQRCode uses DEFAULT_QRCODE_WIDTH_HEIGHT, which is 200.
			bmp = QRCodeManager.getInstance().createQRCode(content);
		}
		MapScriptable ret = new MapScriptable();
		// createQRCode returns null on any exception, so result is true only when a bitmap was
		// produced.
		ret.put(PARAMS_KEY_RESULT, bmp!=null);
		ret.put(PARAMS_KEY_IMAGE, bmp);
		return ret;
	}

	/**
	 * 检测bitmap是否为二维码
	 * @param context
	 * @param params
	 * @return
	 */
	public MapScriptable qrcodeDetectImage(Context context, MapScriptable params) {
		// A missing image gives a null bitmap, and detect then returns false because decode
		// returns null for null input.
		Bitmap bmp = (Bitmap)params.get(PARAMS_KEY_IMAGE);
		boolean isQrcode = QRCodeManager.getInstance().detect(bmp);

		MapScriptable result = new MapScriptable();
		result.put(PARAMS_KEY_ISQRCODE, isQrcode);
		return result;
	}

	/**
	 * 处理二维码识别结果
	 * @param context 上下文
	 * @param result 结果
	 * @return
	 */
	public MapScriptable handleScanResult(Context context, String result , boolean isScan, String identification) {
		
		MapScriptable para = new MapScriptable();
		// The result flag is false for both null and "" content, and true for any non-empty text.
		para.put(PARAMS_KEY_RESULT, !TextUtils.isEmpty(result));
		para.put(PARAMS_KEY_CONTENT, result);
		para.put(PARAMS_KEY_ISSCAN, isScan);
		// With a null or empty identification, the plain processing event fires. Otherwise the
		// identification is added to the map and the other event fires, for example identification
		// "chat" plus content "abc".
		if(TextUtils.isEmpty(identification)) {
			AppFactory.instance().triggerEvent(context, EVENT_QRCODE_PROCESS_CONTENT, para);
		}else{
			para.put(PARAMS_KEY_IDENTIFICATION,identification);
			AppFactory.instance().triggerEvent(context,EVENT_QRCODE_PROCESS_CONTENT_WITHIDENTIFICATION,para);
		}
		
		// The returned map is the same object that was passed to the triggered event.
		return para;
	}

	
	
}
