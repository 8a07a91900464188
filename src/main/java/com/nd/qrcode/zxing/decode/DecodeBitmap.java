/*
 * Wraps one Bitmap and hands decoding to the QRCodeManager singleton, decoding again on each
 * decodeBitmap call.
 */
package com.nd.qrcode.zxing.decode;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.nd.qrcode.module.QRCodeManager;

/**
 * 解析一张图片中的二维码
 */
public class DecodeBitmap {

	private final Bitmap mBitmap;

	public DecodeBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	/** @return 解码结果, 找不到二维码时为 null */
	public Result decodeBitmap() {
		return QRCodeManager.getInstance().decode(mBitmap);
	}
}
