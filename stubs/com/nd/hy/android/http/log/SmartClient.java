package com.nd.hy.android.http.log;

import android.content.Context;

import com.nd.hy.androd.cache.log.model.HttpMessage;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;

/**
 * Stand-in for the e-learning HTTP log library's SmartClient: a retrofit client over
 * HttpURLConnection that hands each exchange (url, method, status, time taken, headers) to its
 * ILogger. With setExporterror(true) every exchange is logged, otherwise only failed ones
 * (status 400 and above, or an I/O error). Bodies are not read, so the response stream is left
 * to the caller.
 */
public class SmartClient extends UrlConnectionClient {

    private final Context mContext;
    private ILogger mLogger;
    private boolean mExportAll = false;

    public SmartClient(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setLogger(ILogger logger) {
        mLogger = logger;
    }

    public void setExporterror(boolean exportAll) {
        mExportAll = exportAll;
    }

    @Override
    public Response execute(Request request) throws IOException {
        long start = System.currentTimeMillis();
        try {
            Response response = super.execute(request);
            if (mExportAll || response.getStatus() >= 400) {
                log(request, response, start, null);
            }
            return response;
        } catch (IOException e) {
            log(request, null, start, e);
            throw e;
        }
    }

    private void log(Request request, Response response, long start, IOException error) {
        if (mLogger == null) {
            return;
        }
        HttpMessage message = new HttpMessage();
        message.url = request.getUrl();
        message.method = request.getMethod();
        message.stateCode = response == null ? (error == null ? "" : error.toString()) : String.valueOf(response.getStatus());
        message.responseTime = (System.currentTimeMillis() - start) + "ms";
        message.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(start));
        message.requestHeader = headersToString(request.getHeaders());
        message.responseHeader = response == null ? "" : headersToString(response.getHeaders());
        mLogger.saveLog(message);
    }

    private static String headersToString(List<Header> headers) {
        StringBuilder sb = new StringBuilder();
        if (headers != null) {
            for (Header header : headers) {
                sb.append(header.getName()).append(": ").append(header.getValue()).append('\n');
            }
        }
        return sb.toString();
    }
}
