package nd.sdp.android.im.sdk.fileTransmit;

/** An upload to the content service: its file, progress and result. */
public interface IUploadInfo {
    String getMD5();

    String getPath();

    String getDentryId();

    long getNow();

    long getTotal();

    boolean isUploadSuccess();
}
