/*
 * Builds a UcLogClient whose HTTP log detail is set by an HttpLogLevel: ALL calls
 * setExporterror(true) and ONLY_ERROR calls setExporterror(false). Constructors that take no level
 * use ONLY_ERROR. The no-argument constructor also supplies a listener that writes each log line
 * to the platform Logger at level 5 under the tag "ele-http-log".
 */
package com.nd.sdp.android.uc.client;

import com.nd.sdp.android.uc.client.log.HttpLogLevel;
import com.nd.smartcan.commons.util.logger.Logger;

public class UcClient extends UcLogClient {

    public UcClient() {
        super(new HttpLogListener() {
            @Override
            public void onHttpLog(String log) {
                Logger.write(5, "ele-http-log", log);
            }
        });
        setHttpLogLevel(HttpLogLevel.ONLY_ERROR);
    }

    public UcClient(HttpLogListener httpLogListener) {
        super(httpLogListener);
        setHttpLogLevel(HttpLogLevel.ONLY_ERROR);
    }

    public UcClient(HttpLogListener httpLogListener, UcRequestInterceptor requestInterceptor) {
        super(httpLogListener, requestInterceptor);
        setHttpLogLevel(HttpLogLevel.ONLY_ERROR);
    }

    public UcClient(HttpLogListener httpLogListener, HttpLogLevel httpLogLevel) {
        super(httpLogListener);
        setHttpLogLevel(httpLogLevel);
    }

    public UcClient(HttpLogListener httpLogListener, UcRequestInterceptor requestInterceptor, HttpLogLevel httpLogLevel) {
        super(httpLogListener, requestInterceptor);
        setHttpLogLevel(httpLogLevel);
    }

    private void setHttpLogLevel(HttpLogLevel httpLogLevel) {
        // A null level throws NullPointerException here. Any other enum value matches no case and
        // leaves the export flag as it was.
        switch (httpLogLevel) {
            case ALL:
                setExporterror(true);
                break;
            case ONLY_ERROR:
                setExporterror(false);
                break;
        }
    }
}
