/*
 * Base for handlers that turn a stored repository into a resource creator for the download core.
 * The final query method calls the subclass's queryResource. If that throws an
 * UndeclaredThrowableException caused by a SysException, query rethrows it as a DownloadException
 * with the cause's message; other exceptions pass through unchanged. detectUrlValidity lets
 * subclasses pick a host that answers.
 */
package com.nd.hy.android.platform.course.view.download;

import android.util.Log;

import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.core.exception.DownloadException;
import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.platform.course.data.exception.SysException;

import java.io.IOException;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public abstract class AbsStudyRepositoryHandler extends AbsRepositoryHandler {

    abstract ResourceCreator queryResource(ResourceRepository resourceRepository, long taskId) throws Exception;

    /**
     * Returns the first base url, without extraQuery, for which url plus extraQuery answers with a
     * 2xx code. Hosts are tried in list order, and an IOException on one host is logged and that
     * host skipped. An empty list, or no host succeeding, throws DownloadException.
     */
    protected String detectUrlValidity(List<String> urls, String extraQuery) throws DownloadException {
        for (String url : urls) {
            HttpURLConnection httpURLConnection = null;
            try {
                URL u = new URL(url + extraQuery);
                httpURLConnection = (HttpURLConnection) u.openConnection();
                httpURLConnection.setConnectTimeout(20 * 1000);
                httpURLConnection.setInstanceFollowRedirects(true);
                httpURLConnection.setRequestProperty("Accept-Encoding", "identity");

                int code = httpURLConnection.getResponseCode();
                // Integer division gives the status class, e.g. 200 and 206 give 2 and pass, while
                // 404 gives 4.
                int status = code / 100;
                if (status == 2) {
                    return url;
                }

            } catch (IOException e) {
                e.printStackTrace();
                Log.e("RepositoryHandler", e.getMessage());
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
        }

        throw new DownloadException("Hosts Invalid");
    }

    @Override
    public final ResourceCreator query(ResourceRepository resourceRepository, long taskId) throws Exception {
        try {
            return queryResource(resourceRepository, taskId);
        } catch (UndeclaredThrowableException e) {
            if (e.getCause() instanceof SysException) {
                throw new DownloadException(e.getCause().getMessage());
            }
            throw e;
        }
    }
}
