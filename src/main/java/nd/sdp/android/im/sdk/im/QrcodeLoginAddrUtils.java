/*
 * Keeps one process-wide base address, replaced wholesale by each setBaseUrl call.
 */
package nd.sdp.android.im.sdk.im;

/**
 * 扫码登录服务的地址
 */
public final class QrcodeLoginAddrUtils {

    private static String sBaseUrl = "";

    private QrcodeLoginAddrUtils() {

    }

    public static void setBaseUrl(String url) {
        sBaseUrl = url;
    }
}
