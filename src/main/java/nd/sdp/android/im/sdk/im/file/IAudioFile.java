package nd.sdp.android.im.sdk.im.file;

import java.io.File;

import nd.sdp.android.im.sdk.exception.IMException;

/** A voice recording a message carries. */
public interface IAudioFile extends ISDPFile {
    int getDuration();

    File getDownloadFile() throws IMException;
}
