package com.nd.qrcode.zxing.decode;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * 扫描与图片解码入口
 */
public interface IDecodeMain {

	/** 打开扫描页, 结果以 requesCode 回到 activity */
	void startCapture(Activity activity, int requesCode);

	/** 解析图片中的二维码文本 */
	String decodeImg(Bitmap bm);
}
