package nd.sdp.android.im.sdk.im.file;

/** A video a message carries. */
public interface IVideoFile extends ISDPFile {
    int getDuration();

    int getWidth();

    int getHeight();

    String getEncoding();
}
