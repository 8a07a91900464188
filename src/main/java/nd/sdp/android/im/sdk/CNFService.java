/*
 * Holds the conference service address in one static field, written by setMeetingAddr and read by
 * getMeetingAddr.
 */
package nd.sdp.android.im.sdk;

/**
 * 电视会议（CNF）服务的地址
 */
public final class CNFService {

    private static String sMeetingAddr = "";

    private CNFService() {

    }

    public static void setMeetingAddr(String url) {
        sMeetingAddr = url;
    }

    public static String getMeetingAddr() {
        return sMeetingAddr;
    }
}
