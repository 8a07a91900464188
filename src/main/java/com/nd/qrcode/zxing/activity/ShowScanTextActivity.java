/*
 * Shows the scanned text passed under QRCodeManager.BUNDLEKEY_SCANURL in a selectable TextView, so
 * the user can copy it; a missing extra gives an empty view.
 */
package com.nd.qrcode.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.nd.qrcode.module.QRCodeManager;

/**
 * 显示扫描得到的纯文本
 */
public class ShowScanTextActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setTextIsSelectable(true);
		text.setText(getIntent().getStringExtra(QRCodeManager.BUNDLEKEY_SCANURL));
		setContentView(text);
	}
}
