/*
 * Shows an invitation QR code built from the shareQR text in InvitingComponent.mPropertyMap. On
 * creation it asks MainPresenter for the server URL of that text, with type qr_code. When setModel
 * receives the URL, it is cached under ServerShareQR, and share swaps it into the text and draws
 * the bitmap. Failures show a toast, loading state is ignored, and onDestroy cancels a pending
 * request.
 */
package com.nd.sdp.android.inviting.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.nd.sdp.android.inviting.InvitingComponent;
import com.nd.sdp.android.inviting.R;
import com.nd.sdp.android.inviting.presenter.impl.MainPresenter;
import com.nd.sdp.android.inviting.util.QRcodeUtil;
import com.nd.sdp.android.inviting.util.ToastUtil;
import com.nd.sdp.android.inviting.view.IView;

public class InvitingByCodeActivity extends Activity implements IView<String> {

    private TextView mDownloadTV;
    private ImageView mQRcodeImg;
    private TextView mFinishTv;
    private TextView mTitleTv;
    private MainPresenter mainPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inviting_by_code);

        initUi();
        mainPresenter = new MainPresenter();
        // The view must be set before start, because the presenter's subscriber calls it without a
        // null check.
        mainPresenter.setView(this);

        String qrCodeUrl = InvitingComponent.mPropertyMap.get("shareQR");
        mainPresenter.start(qrCodeUrl, "qr_code");
        // Appends the shareApp entry to the download hint from the layout.
        if (InvitingComponent.mPropertyMap != null) {
            mDownloadTV.setText(mDownloadTV.getText().toString() + InvitingComponent.mPropertyMap.get("shareApp"));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainPresenter != null) {
            mainPresenter.finish();
        }
    }

    private void initUi() {
        mDownloadTV = (TextView) findViewById(R.id.tvdownload);
        mFinishTv = (TextView) findViewById(R.id.invite_header_left_tv);
        mTitleTv = (TextView) findViewById(R.id.invite_header_title_tv);
        mQRcodeImg = (ImageView) findViewById(R.id.ivCode);
        mTitleTv.setText(R.string.inviting_qr);
        mFinishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void setLoading(boolean pullToRefresh) {

    }

    @Override
    public void setModel(String serverUrl) {
        // Cached in the shared map, from which share reads it back.
        InvitingComponent.mPropertyMap.put("ServerShareQR", serverUrl);
        share();
    }

    private void share() {
        String content;
        String serverUrl;
        try {
            content = InvitingComponent.mPropertyMap.get("shareQR");
            serverUrl = InvitingComponent.mPropertyMap.get("ServerShareQR");
            int start = content.indexOf("http");
            String tempUrl = content.substring(start);
            content = content.replace(tempUrl, serverUrl);
            // Both sides are the view's measured width plus 100, so a 300 px wide image gets a 400
            // by 400 code.
            mQRcodeImg.setImageBitmap(QRcodeUtil.EncodeStringToQRcodeBitmap(content, mQRcodeImg.getMeasuredWidth() + 100, mQRcodeImg.getMeasuredWidth() + 100));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void error(Throwable e) {
        //显示错误
        ToastUtil.showToast(this, R.string.inviting_qr_error);
    }
}
