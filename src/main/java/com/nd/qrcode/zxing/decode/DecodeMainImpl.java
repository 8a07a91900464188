/*
 * Implements IDecodeMain: startCapture launches CaptureActivity for a result, and decodeImg runs
 * DecodeBitmap on a Bitmap and returns the decoded text.
 */
package com.nd.qrcode.zxing.decode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.nd.qrcode.zxing.activity.CaptureActivity;

public class DecodeMainImpl implements IDecodeMain {
	@Override
	public void startCapture(Activity activity, int requesCode) {
		Intent intent = new Intent(activity, CaptureActivity.class);
		// The result comes back in the caller's onActivityResult under the same request code.
		activity.startActivityForResult(intent, requesCode);
	}

	@Override
	public String decodeImg(Bitmap bm) {
		DecodeBitmap decodeBitmap = new DecodeBitmap(bm);
		Result rs = decodeBitmap.decodeBitmap();
		return rs.getText();
	}
}
