/*
 * Shows a course's share content as a QR code. start() packs a ShareInfo into the intent, and
 * onCreate() reads it back, shows the course name as the title and renders the content into a
 * 400×400 bitmap. A missing ShareInfo or an encoding failure closes the screen.
 */
package com.nd.hy.android.share.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nd.hy.android.eleshare.R;
import com.nd.hy.android.share.constant.BundleKeys;
import com.nd.hy.android.share.model.ShareInfo;

/**
 * 二维码分享：把分享内容（ShareInfo.content）画成二维码，配上课程名。
 */
public class EleShareQrCodeActivity extends FragmentActivity {

    private static final int QR_SIZE = 400;

    public static void start(Context context, ShareInfo shareInfo) {
        Intent intent = new Intent(context, EleShareQrCodeActivity.class);
        intent.putExtra(BundleKeys.SHARE_INFO, shareInfo);
        // Launching from a non-Activity context, such as the application, requires a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_share_qrcode);
        ShareInfo shareInfo = (ShareInfo) getIntent().getSerializableExtra(BundleKeys.SHARE_INFO);
        // Started without a ShareInfo, the screen closes; the return keeps the null from reaching
        // getCourseName().
        if (shareInfo == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.ele_share_qrcode_title)).setText(shareInfo.getCourseName());
        ImageView image = (ImageView) findViewById(R.id.ele_share_qrcode_image);
        try {
            image.setImageBitmap(encode(shareInfo.getContent()));
        } catch (WriterException e) {
            // An encoding failure finishes the activity instead of showing an empty image.
            finish();
        }
    }

    private static Bitmap encode(String content) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
        int[] pixels = new int[QR_SIZE * QR_SIZE];
        for (int y = 0; y < QR_SIZE; y++) {
            for (int x = 0; x < QR_SIZE; x++) {
                // BitMatrix is indexed (x, y) while the pixel array is row-major, so module (3, 2)
                // lands at pixels[2 * 400 + 3] = 803.
                pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
    }
}
