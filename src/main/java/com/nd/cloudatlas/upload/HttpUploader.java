/*
 * Sends a SessionData batch through the native NDDataSdk. The constructor loads the library, and
 * upload initializes it on first use against the collection endpoint, then sends the JSON built by
 * PayloadBuilder. A failure to load, initialize or send is recorded through CloudAtlasCore with
 * code 3, and upload returns false.
 */
package com.nd.cloudatlas.upload;

import com.nd.cloudatlas.CloudAtlasCore;
import com.nd.cloudatlas.model.SessionData;
import com.nd.cloudatlas.log.Logger2;
import com.nd.cloudatlas.utils.Constant;
import com.nd.cloudatlas.utils.DeviceInfo;
import com.nd.cloudatlas.utils.PayloadBuilder;
import com.nd.datasdk.NDDataSdk;

public final class HttpUploader implements Uploader
{
    public HttpUploader() {
        NDDataSdk.load();
    }

    @Override
    public  boolean upload(SessionData sessionData)
    {
        boolean result = true;
        if (NDDataSdk.isJniLoad()) {
            if (!NDDataSdk.isJniInit()) {
                // HOST is read only while the native side is uninitialized, so a later DebugConfig
                // switch does not move a sender that is already initialized.
                String uri = Constant.HOST + "v0.1/" + DeviceInfo.getAppKey() + "/action/collect";
                NDDataSdk.initWithAppKey(uri, 8080);
            }
            if (NDDataSdk.isJniInit()) {
                String data = PayloadBuilder.buildPayload(sessionData);
                // A null payload, from no records or from a conversion failure, leaves result
                // true.
                if (data != null) {
                    Logger2.debug("Upload" + data);
                    result = NDDataSdk.sendBigDataJni(data, true);
                    String msg = "Result = " + result + (result ? "" : (" " +
                            NDDataSdk.getLastErrorJni()));
                    Logger2.debug(msg);
                    if (!result) {
                        CloudAtlasCore.recordErrorMessage(3, msg);
                    }
                } else {
                    Logger2.debug("No need to upload");
                }
            } else {
                CloudAtlasCore.recordErrorMessage(3, "Can not init jni, send later");
                result = false;
                Logger2.warn("Can not init jni, send later");
            }
        } else {
            CloudAtlasCore.recordErrorMessage(3, "Jni load not ready, wait for it");
            result = false;
            Logger2.warn("Jni load not ready, wait for it");
        }
        return result;
    }
}
