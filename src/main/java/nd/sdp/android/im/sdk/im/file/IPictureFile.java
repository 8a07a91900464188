package nd.sdp.android.im.sdk.im.file;

/** A picture a message carries. */
public interface IPictureFile extends ISDPFile {
    int getWidth();

    int getHeight();

    /** Whether the original picture is sent rather than a smaller copy. */
    boolean isFullImage();
}
