/*
 * Scans QR codes from the live camera preview. A SurfaceView hosts the preview, onResume opens the
 * camera and onPause releases it. Preview starts only once both a camera and a surface exist,
 * whichever comes second. Each preview frame is decoded in the callback until the first non-empty
 * text, which a flag locks in before the result is routed and the activity finishes.
 */
package com.nd.qrcode.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nd.qrcode.module.QRCodeComponent;
import com.nd.qrcode.module.QRCodeManager;

import java.io.IOException;
import java.util.Hashtable;

/**
 * 扫描页: 打开摄像头, 逐帧解码预览画面, 识别到二维码后交给结果处理
 * (以 startActivityForResult 打开时, 结果以 {@link #EXTRA_RESULT} 返回).
 */
public class CaptureActivity extends Activity implements Camera.PreviewCallback {

	private static final String TAG = "CaptureActivity";

	public static final String EXTRA_RESULT = "result";

	private Camera mCamera;
	/**
	 * Read from the intent with a default of true, so callers that omit the extra get
	 * QRCodeManager handling.
	 */
	private boolean mShouldHandleResult;
	private String mIdentification;
	/**
	 * Set on the first successful decode, so frames that arrive later are ignored and the result
	 * is handled only once.
	 */
	private boolean mHandled;
	private SurfaceHolder mSurfaceHolder;
	/**
	 * Tracks the surface's lifetime so onResume can start preview straight away when the surface
	 * survived a pause.
	 */
	private boolean mHasSurface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfaceView surfaceView = new SurfaceView(this);
		mSurfaceHolder = surfaceView.getHolder();
		mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				mHasSurface = true;
				// Covers the case where the surface is created after onResume has already opened
				// the camera.
				startPreview(holder);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				mHasSurface = false;
				// Preview draws into this surface, so it must stop when the surface goes away; the
				// camera itself is released in onPause.
				if (mCamera != null) {
					mCamera.stopPreview();
				}
			}
		});
		setContentView(surfaceView);
		mShouldHandleResult = getIntent().getBooleanExtra(QRCodeComponent.PARAMS_KEY_SHOULDHANDLERESULT, true);
		mIdentification = getIntent().getStringExtra(QRCodeComponent.PARAMS_KEY_IDENTIFICATION);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Camera.open throws a RuntimeException when the camera is busy or missing; the activity
		// then stays open with a blank view and mCamera null.
		try {
			mCamera = Camera.open();
			mCamera.setPreviewCallback(this);
			if (mHasSurface) {
				startPreview(mSurfaceHolder);
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "camera not available", e);
			mCamera = null;
		}
	}

	@Override
	protected void onPause() {
		if (mCamera != null) {
			// The callback is cleared before release, so no frame arrives for a released camera.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		super.onPause();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (mHandled || data == null) {
			return;
		}
		// Frame data is laid out at the current preview size, so the dimensions are read from the
		// camera for each frame.
		Camera.Size size = camera.getParameters().getPreviewSize();
		String text = decodeFrame(data, size.width, size.height);
		if (!TextUtils.isEmpty(text)) {
			mHandled = true;
			handleDecode(text);
		}
	}

	/**
	 * Does nothing without a camera; an IOException from the display is logged and preview stays
	 * off.
	 */
	private void startPreview(SurfaceHolder holder) {
		if (mCamera == null) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException e) {
			Log.e(TAG, "preview display not available", e);
		}
	}

	/** 解码一帧 NV21 预览画面, 无二维码时返回 null */
	private String decodeFrame(byte[] data, int width, int height) {
		// TRY_HARDER trades speed for accuracy on each frame. The luminance source spans the whole
		// frame, with no crop and no horizontal flip.
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		hints.put(DecodeHintType.TRY_HARDER, true);
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
			return result.getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	/**
	 * A calling activity, one that used startActivityForResult, takes priority over both handling
	 * paths and gets the text under EXTRA_RESULT with RESULT_OK. Otherwise the flag chooses
	 * QRCodeManager.filterAction or QRCodeComponent.handleScanResult. In every case the activity
	 * finishes.
	 */
	private void handleDecode(String text) {
		if (getCallingActivity() != null) {
			Intent data = new Intent();
			data.putExtra(EXTRA_RESULT, text);
			setResult(RESULT_OK, data);
		} else if (mShouldHandleResult) {
			QRCodeManager.getInstance().filterAction(this, text, true, mIdentification);
		} else {
			new QRCodeComponent().handleScanResult(this, text, true, mIdentification);
		}
		finish();
	}
}
