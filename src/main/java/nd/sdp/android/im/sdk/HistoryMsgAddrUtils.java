/*
 * Holds the history-message service address in one static field. setHistoryMsgService replaces it
 * for every later getHistoryMsgService caller in the process.
 */
package nd.sdp.android.im.sdk;

/**
 * 消息记录（历史消息检索）服务的地址
 */
public final class HistoryMsgAddrUtils {

    private static String sHistoryMsgService = "";

    private HistoryMsgAddrUtils() {

    }

    public static void setHistoryMsgService(String url) {
        sHistoryMsgService = url;
    }

    public static String getHistoryMsgService() {
        return sHistoryMsgService;
    }
}
