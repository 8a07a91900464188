package nd.sdp.android.im.sdk.im.file;

import java.io.File;

import nd.sdp.android.im.sdk.exception.IMException;

/** A file a message carries: its content-service address, local copy and transfer progress. */
public interface ISDPFile {
    String getName();

    String getUrl();

    String getMd5();

    String getPath();

    String getLocalPath();

    String getMimeType();

    long getFilesize();

    long getTransmitBytes();

    double getTransmitProgress();

    /** Fetches the file from the content service into its local place. */
    void download() throws IMException;

    File getTransmitFile() throws IMException;
}
