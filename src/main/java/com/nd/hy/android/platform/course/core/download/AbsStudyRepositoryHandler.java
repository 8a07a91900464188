/*
 * Base for the course repository handlers in the download module. query is final and delegates to
 * the subclass hook queryResource; it turns an UndeclaredThrowableException caused by a
 * SysException into a DownloadException with the same message and rethrows any other unchanged.
 * detectUrlValidity and putExtraData are helpers for subclasses: the first picks the first host
 * answering 2xx, the second adds a serialized value to a JSON extra-data string.
 */
package com.nd.hy.android.platform.course.core.download;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.hy.android.platform.course.core.exception.SysException;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;

import java.io.IOException;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载模块共享的Handler
 */
public abstract class AbsStudyRepositoryHandler extends AbsRepositoryHandler {

    /**
     * 快请求，响应返回头，只检测可用性
     */
    protected String detectUrlValidity(List<String> hosts, String url) throws DownloadException {
        int codeNo;
        for (String host : hosts) {
            HttpURLConnection connection = null;
            try {
                URL urlObj = new URL(host + url);
                connection = (HttpURLConnection) urlObj.openConnection();
                // 网络连接超时设置为20秒
                connection.setConnectTimeout(20 * 1000);
                // 设置此 HttpURLConnection 实例是否应该自动执行 HTTP 重定向
                connection.setInstanceFollowRedirects(true);
                // 请求不压缩的响应
                connection.setRequestProperty("Accept-Encoding", "identity");
                // Integer division keeps only the status class: 204 / 100 = 2 passes, while 302 /
                // 100 = 3 or 404 / 100 = 4 sends the loop on to the next host.
                codeNo = connection.getResponseCode() / 100;
                if (codeNo == 2) {
                    return host;
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("RepositoryHandler", e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        throw new DownloadException("Hosts Invalid");
    }


    abstract ResourceCreator queryResource(ResourceRepository repository, long position) throws Exception;

    @Override
    public final ResourceCreator query(ResourceRepository res, long pos) throws Exception {
        try {
            return queryResource(res, pos);
        } catch (UndeclaredThrowableException e) {
            if (e.getCause() instanceof SysException) {
                throw new DownloadException(e.getCause().getMessage());
            }
            throw e;
        }
    }

    /**
     * The value is nested as a JSON string, not as an object; if parsing or serialization fails,
     * the input string comes back unchanged.
     */
    protected String putExtraData(String sourceExtraDataJson, String extraKey, Object extraData) {
        try {
            JSONObject extraDataJson = new JSONObject(sourceExtraDataJson);
            extraDataJson.put(extraKey, DownloadHelper.getMapperInstance().writeValueAsString(extraData));
            sourceExtraDataJson = extraDataJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return sourceExtraDataJson;
    }
}
