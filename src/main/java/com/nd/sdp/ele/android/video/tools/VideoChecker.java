package com.nd.sdp.ele.android.video.tools;

import android.text.TextUtils;

import com.nd.sdp.ele.android.video.exception.ConnectTimeoutException;
import com.nd.sdp.ele.android.video.exception.ContentTypeException;
import com.nd.sdp.ele.android.video.exception.ErrorLogException;
import com.nd.sdp.ele.android.video.exception.FileNotFoundException;
import com.nd.sdp.ele.android.video.exception.ReadDataFailException;
import com.nd.sdp.ele.android.video.exception.ResponseCodeException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * 视频检查工具
 * <p>
 * 能够检查各类情况下数据错误、视频格式错误、网络连接错误等情况。
 */
public class VideoChecker {

    // HttpURLConnection 连接超时时长，默认是10秒
    private static final int CONNECT_TIME_OUT = 10 * 1000; // 10 秒
    // HttpURLConnection 读取数据超时时长，默认是10秒
    private static final int READ_TIME_OUT = 10 * 1000; // 10 秒
    /**
     * Only this many bytes are read, enough to show that the stream delivers data.
     */
    private static final int READ_BYTE_NUMBER = 10;
    private static final String CORRECT_STREAM_CONNECTION_TYPE = "application/octet-stream";
    private static final String CORRECT_VIDEO_CONNECTION_TYPE = "video";
    private static final String CORRECT_AUDIO_CONNECTION_TYPE = "audio";

    /**
     * 检测 video url 是否正确，试着获取 video url 的前几个字节，如果能获取到数据
     * 则说明 url 可用，如果出现异常则说明 url 有问题。
     *
     * @param url video Url
     * @return 如果正确返回 true
     * @throws ErrorLogException 如果异常则抛出子类实例对象，将异常内容转换成符合规则的子类。
     * @throws NullPointerException
     */
    public static boolean check(String url) throws ErrorLogException {
        // An empty or null url is reported as a NullPointerException, not as an ErrorLogException.
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException();
        }
        HttpURLConnection httpUrlConnection = null;
        InputStream inputStream = null;
        try {
            URL videoUrl = new URL(url);
            httpUrlConnection = (HttpURLConnection) videoUrl.openConnection();
            httpUrlConnection.setConnectTimeout(CONNECT_TIME_OUT); // HttpURLConnection
            // 连接超时时长
            httpUrlConnection.setReadTimeout(READ_TIME_OUT); // HttpURLConnection
            // 读取数据超时时长
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setDoInput(true);
            // getResponseCode performs the connection, so connect and read timeouts surface here
            // as SocketTimeoutException.
            int responseCode = httpUrlConnection.getResponseCode();
            LogUtil.responseCode(responseCode);
            // For codes of 400 and above the error stream is read, so the status check below is
            // reached instead of getInputStream throwing.
            inputStream = responseCode >= 400 ? httpUrlConnection.getErrorStream() : httpUrlConnection.getInputStream();
            if (responseCode >= 400) {
                // 当 responseCode 大于等于 400 时肯定是错误，可能是客户端错误，
                // 也有可能是服务端错误，这时抛出 ResponseCodeException 异常。
                throw new ResponseCodeException().getResponseHeaderValue(httpUrlConnection).getResponseBodyValue
                        (inputStream);
            }

            String contentType = httpUrlConnection.getContentType();
            LogUtil.contentType(contentType);
            // A content type is accepted if it contains "application/octet-stream", "video" or
            // "audio" anywhere in it. A missing header gives a null contentType, which fails.
            if (contentType == null || !contentType.trim().contains(CORRECT_STREAM_CONNECTION_TYPE) &&
                    !contentType.trim().contains(CORRECT_VIDEO_CONNECTION_TYPE) &&
                    !contentType.trim().contains(CORRECT_AUDIO_CONNECTION_TYPE)
                    ) {
                // 服务端返回的 ContentType 不正确，提示 ContentType 异常
                throw new ContentTypeException().getResponseHeaderValue(httpUrlConnection).getResponseBodyValue
                        (inputStream);
            } else {
                try {
                    byte[] bytes = new byte[READ_BYTE_NUMBER];
                    // A single read that returns fewer bytes still counts as success; -1 at end of
                    // stream or an IOException fails here.
                    if (inputStream.read(bytes) == -1) {
                        throw new ReadDataFailException().getResponseHeaderValue(httpUrlConnection)
                                .getResponseBodyValue(inputStream);
                    }
                } catch (IOException e) {
                    // 读取数据异常或失败
                    throw new ReadDataFailException().getResponseHeaderValue(httpUrlConnection)
                            .getResponseBodyValue(inputStream).getException(e);
                }
            }
        } catch (MalformedURLException e) {
            throw new com.nd.sdp.ele.android.video.exception.MalformedURLException()
                    .getResponseHeaderValue(httpUrlConnection).getResponseBodyValue(inputStream)
                    .getException(e);
        } catch (UnknownHostException e) {
            throw new com.nd.sdp.ele.android.video.exception.UnknownHostException()
                    .getResponseHeaderValue(httpUrlConnection).getResponseBodyValue(inputStream)
                    .getException(e);
        }
        catch (SocketTimeoutException e) {
            // Every SocketTimeoutException, including read timeouts, is reported as
            // ConnectTimeoutException.
            throw new ConnectTimeoutException()
                    .getResponseHeaderValue(httpUrlConnection).getResponseBodyValue(inputStream)
                    .getException(e);
        }catch (IOException e) {
            throw new FileNotFoundException()
                    .getResponseHeaderValue(httpUrlConnection).getResponseBodyValue(inputStream)
                    .getException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
        return true;
    }

}
