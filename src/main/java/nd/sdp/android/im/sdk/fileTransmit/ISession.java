package nd.sdp.android.im.sdk.fileTransmit;

/** A content-service session: its id and the path files go under. */
public interface ISession {
    String getSession();

    String getPath();
}
