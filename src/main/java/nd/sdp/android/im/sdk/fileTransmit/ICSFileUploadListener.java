package nd.sdp.android.im.sdk.fileTransmit;

import com.nd.smartcan.content.model.Dentry;

/** Told how an upload to the content service goes. */
public interface ICSFileUploadListener {
    void onSuccess(Dentry inEntry, String path);

    void onFail(String path, Exception inException);

    void onProgress(String path, long beginInSize, long complete);
}
