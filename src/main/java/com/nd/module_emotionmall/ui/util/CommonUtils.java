package com.nd.module_emotionmall.ui.util;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_emotionmall.R;
import com.nd.module_emotionmall.sdk.EmotionMallConfig;
import com.nd.module_emotionmall.sdk.EmotionMallRequestConst;
import com.nd.module_emotionmall.ui.widget.IOSDialog;
import com.nd.module_emotionmall.ui.widget.helper.OnStartDownEmotionListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Screen, network and emotion-address helpers of the mall's pages.
 */
public final class CommonUtils {

    /** No network. */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    /** A mobile (metered) network. */
    public static final int NETWORK_MOBILE = 2;

    private CommonUtils() {
    }

    /** NETWORK_NONE, NETWORK_WIFI or NETWORK_MOBILE (any other connected network counts as Wi-Fi). */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_WIFI;
    }

    public static void showIsWiFiDownDialog(Context context, OnStartDownEmotionListener listener) {
        showIsWiFiDownDialog(context, listener, null);
    }

    /**
     * Starts a download at once on Wi-Fi; on a mobile network the user confirms first. Without
     * a network the failure is told. The view (the download button), when given, takes clicks
     * again when the download does not start.
     */
    public static void showIsWiFiDownDialog(Context context, final OnStartDownEmotionListener listener, final View view) {
        int type = getNetworkType(context);
        if (type == NETWORK_WIFI) {
            listener.onStartDownEmotionListener();
        } else if (type == NETWORK_NONE) {
            Toast.makeText(context, R.string.emotionmall_down_fail, Toast.LENGTH_SHORT).show();
            if (view != null) {
                view.setClickable(true);
            }
        } else {
            new IOSDialog.Builder(context).setTitle(R.string.emotionmall_wifi_download_hint)
                    .setPositiveButton(R.string.emotionmall_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            listener.onStartDownEmotionListener();
                        }
                    }).setNegativeButton(R.string.emotionmall_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (view != null) {
                                view.setClickable(true);
                            }
                        }
                    }).create().show();
        }
    }

    public static int getWindowWith(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static void showMoveSuccess(Context context) {
        Toast.makeText(context, R.string.emotionmall_remove_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * The image of an emotion code ("[pkg:emot]"): its file when the package is installed, else
     * the mall's address of it.
     */
    public static String getEmotionUri(Context context, String emotCode) {
        String path = TextUtils.isEmpty(emotCode) ? null : EmotionManager.getInstance().decodePic("smiley://" + emotCode);
        if (!TextUtils.isEmpty(path) && path.startsWith("file://")) {
            return path;
        }
        return getEmotionThumbnailHttp(emotCode);
    }

    /** The small picture of an emotion in a package's grid; the same image as getEmotionUri. */
    public static String getEmotionThumbnailUri(Context context, String emotCode) {
        return getEmotionUri(context, emotCode);
    }

    /** The mall's address of an emotion's image. */
    public static String getEmotionThumbnailHttp(String emotCode) {
        String code = emotCode == null ? "" : emotCode;
        try {
            code = URLEncoder.encode(code, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always there
        }
        return EmotionMallConfig.INSTANCE.getBaseUrl()
                + EmotionMallRequestConst.GET_PACKAGES_EMOTONE.replace("_codeId_", code);
    }
}
