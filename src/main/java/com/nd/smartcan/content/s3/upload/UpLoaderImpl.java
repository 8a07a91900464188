/*
 * Uploads files to an S3-style object store over HTTP, either as one PUT of a whole object or as a
 * three-step multipart upload (initiate for an uploadId, PUT each part for its ETag, then complete
 * with the list of ETags). Every public upload method reads Host and Url from the token map, asks
 * S3Util.getDomainIps for addresses of Host, and tries each by swapping it into the URL until one
 * answers HTTP 200, using the plain URL only when no addresses come back. Private helpers build
 * each request with the token's Date and Authorization headers, fixed timeouts and the retry
 * setting below. A request that throws PerformException is logged, reported through sendErrorLog,
 * and yields a null response, which the callers treat as a failed attempt.
 */
package com.nd.smartcan.content.s3.upload;

import android.util.Log;

import com.nd.android.smartcan.datacollection.EventUtil;
import com.nd.android.smartcan.network.NetworkClientOkImpl;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.android.smartcan.network.mime.TypedFile;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.nd.smartcan.content.s3.utils.S3Util;
import com.nd.smartcan.content.s3.utils.XmlParse;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.datatransfer.utils.FileUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHeader;
import org.xml.sax.SAXException;

/**
 * 上传实现类
 */
public class UpLoaderImpl implements IUpLoader {
    private static final String TAG = UpLoaderImpl.class.getSimpleName();
    /**
     * Retry count set on every request's retry policy; moving on to another address is done by the
     * per-IP loops in this class, not by the network layer.
     */
    public static final int DEFAULT_MAX_NUM_RETRIES  = 0;
    /**
     * Connect timeout of 10 000 ms, paired with the 60 000 ms read timeout below on every request
     * built here.
     */
    private static final int DEFAULT_MAX_CONNECT_TIME  = 10 * 1000;
    private static final int DEFAULT_MAX_READ_TIME  = 60 * 1000;
    /**
     * Value both putObject variants return when some attempt gets HTTP 200; on failure they return
     * an empty string instead.
     */
    public static final String UPLOAD_RESULR_SUCCESS = "success";
    public static final String SUCCESS = "success";
    /**
     * Status value the request helpers pass to sendErrorLog when a request throws.
     */
    public static final String FAILURE = "failure";
    private static final String STRING_TYPE = "java.lang.String";

    /**
     * SimpleDateFormat is not thread-safe, and this single static instance is shared by every
     * sendErrorLog call, so every use of it is synchronized on the instance.
     */
    private static final SimpleDateFormat LOG_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
    /**
     * 获取Token参数格式
     */
    @Override
    public String getTokenParams(int uploadType) {
        // Returns the JSON field set for the requested upload type. Types 0 and 1 ask for no extra
        // fields, 2 asks for uploadId, objectName and chunkNum, and 3 for uploadId and objectName;
        // any other value leaves the empty string.
        String tokenParams = "";
        switch (uploadType){
            case 0://普通小文件上传
                tokenParams = "{}";
                break;
            case 1://普通大文件上传
                tokenParams = "{}";
                break;
            case 2://分片上传
                tokenParams = "{\"uploadId\":1,\"objectName\":1,\"chunkNum\":1}";
                break;
            case 3://初始化及最后合片操作
                tokenParams = "{\"uploadId\":1,\"objectName\":1}";
                break;
        }
        return tokenParams;
    }

    /**
     * Uploads a whole file with one PUT and returns "success" or an empty string. With two
     * addresses, the first is tried; a null response, a non-200 status or an exception moves on to
     * the second, and the first 200 stops the loop.
     */
    @Override
    public String putObject(Map<String, Object> resultStr, File file) {
        String requestResultObject = "";
        // Host and Url must be in the map; a missing key throws NullPointerException here, outside
        // any try, so it reaches the caller.
        String Host = resultStr.get("Host").toString();
        ArrayList<String> uploadIpList = S3Util.getDomainIps(Host);
        if (uploadIpList != null && uploadIpList.size() > 0) {
            String Url = resultStr.get("Url").toString();
            for (int i = 0; i < uploadIpList.size(); i++) {
                try {
                    // String.replace swaps every occurrence of Host in Url, so a host name that
                    // also appears in the path would be replaced there too.
                    String realUrl = Url.replace(Host, uploadIpList.get(i));
                    // A null response means startUploadRequest caught a PerformException and
                    // already logged and reported it.
                    HttpResponse uploadHttpResponse = startUploadRequest(realUrl, resultStr, file);
                    if (uploadHttpResponse != null
                            && uploadHttpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                        requestResultObject = UPLOAD_RESULR_SUCCESS;
                        break;
                    }
                }catch(Exception e){
                    // Exceptions are only logged so the loop goes on to the next address.
                    if(e!=null){
                        try {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }catch (Exception er){

                        }

                    }
                }
            }
        }else{
            // The plain URL is used only when the address list is null or empty; if addresses
            // exist and all fail, it is not tried. Nothing here catches runtime exceptions, so
            // they reach the caller.
            String Url = resultStr.get("Url").toString();
            HttpResponse uploadHttpResponse = startUploadRequest(Url, resultStr, file);
            if (uploadHttpResponse != null
                    && uploadHttpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                requestResultObject = UPLOAD_RESULR_SUCCESS;
            }
        }
        return requestResultObject;
    }

    /**
     * Copies the stream into a file under FileUtils.getSDPath() and uploads that file the same way
     * as the File variant. actualLength is not read in this method.
     */
    @Override
    public String putObject(Map<String, Object> resultStr, InputStream inputStream, Long actualLength) {
        // The file name is the map's "name" value; FileOutputStream replaces any existing file of
        // that name.
        String filePath = FileUtils.getSDPath().getAbsolutePath() + File.separator+resultStr.get("name");
        String requestResultObject = "";
        File tempFile = new File(filePath);
        //将InputStream写入File
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(tempFile);
            // Reads in 8 KB chunks and writes only the bytes each read returned, until read gives
            // -1 at end of stream.
            byte[] buffer = new byte[1024*8];
            int length;
            while((length = inputStream.read(buffer,0,buffer.length)) != -1){
                outputStream.write(buffer, 0, length);
            }
            outputStream.close();
            inputStream.close();
        } catch(Exception e){
            if(e!=null){
                try {
                    Log.e(TAG, Log.getStackTraceString(e));
                }catch (Exception er){

                }

            }
            // If copying fails, the partly written file is removed and an empty string is returned
            // before any network request is made.
            if(tempFile.exists()){
                tempFile.delete();
            }
            return requestResultObject;
        } finally {
            // Runs on both paths; on the success path the stream is already closed, and closing a
            // FileOutputStream again has no effect.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException er) {

                }
            }
        }

        // Same per-address attempts as putObject(File), but sending the temporary copy.
        String Host = resultStr.get("Host").toString();
        ArrayList<String> uploadIpList = S3Util.getDomainIps(Host);
        if (uploadIpList != null && uploadIpList.size() > 0) {
            String Url = resultStr.get("Url").toString();
            for (int i = 0; i < uploadIpList.size(); i++) {
                try {
                    String realUrl = Url.replace(Host, uploadIpList.get(i));
                    HttpResponse uploadHttpResponse = startUploadRequest(realUrl, resultStr, tempFile);
                    if (uploadHttpResponse != null
                            && uploadHttpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                        requestResultObject = UPLOAD_RESULR_SUCCESS;
                        // The temp file is deleted right after a successful upload through an IP,
                        // and otherwise once all attempts have finished.
                        if(tempFile.exists()){
                            tempFile.delete();
                        }
                        break;
                    }
                }catch(Exception e){
                    if(e!=null){
                        try {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }catch (Exception er){

                        }

                    }
                }
            }
        }else{
            String Url = resultStr.get("Url").toString();
            // No-address path: one attempt with the plain URL, with no catch around it.
            HttpResponse uploadHttpResponse = startUploadRequest(Url, resultStr, tempFile);
            if (uploadHttpResponse != null
                    && uploadHttpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                requestResultObject = UPLOAD_RESULR_SUCCESS;

            }
        }
        // Removes the copy after all attempts or after the no-address attempt; on a successful
        // loop it was already deleted above.
        if(tempFile.exists()){
            tempFile.delete();
        }
        return requestResultObject;
    }


    /**
     * 三步分片上传分片初始化
     * @param resultStr token数据
     * @return 初始化操作返回的uploadId
     */
    @Override
    public String initiateMultipartUpload(Map<String, Object> resultStr) {
        // Starts a multipart upload and returns the uploadId parsed from the XML body of a 200
        // response, or an empty string if no attempt produced one.
        String requestResultObject = "";
        String Host = resultStr.get("Host").toString();
        String Url = resultStr.get("Url").toString();
        ArrayList<String> uploadIpList = S3Util.getDomainIps(Host);
        if (uploadIpList != null && uploadIpList.size() > 0) {
            for (int i = 0; i < uploadIpList.size(); i++) {
                try {
                    String realUrl = Url.replace(Host, uploadIpList.get(i));
                    HttpResponse uploadHttpResponse = startInitiateMultipartUploadRequest(realUrl, resultStr);
                    if (uploadHttpResponse != null
                            && uploadHttpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                        // The whole response body is read into a string before parsing.
                        String result = ClientResourceUtils.readFromInputStream(uploadHttpResponse);
                        try {
                            // The loop stops only when parsing succeeds; a 200 whose body cannot
                            // be parsed is logged and the next address is tried.
                            requestResultObject = XmlParse.getUploadId(result);
                            break;
                        } catch (ParserConfigurationException e) {
                            if(e!=null){
                                try {
                                    Log.e(TAG, Log.getStackTraceString(e));
                                }catch (Exception er){

                                }
                            }
                        } catch (IOException e) {
                            if(e!=null){
                                try {
                                    Log.e(TAG, Log.getStackTraceString(e));
                                }catch (Exception er){

                                }
                            }
                        } catch (SAXException e) {
                            if(e!=null){
                                try {
                                    Log.e(TAG, Log.getStackTraceString(e));
                                }catch (Exception er){

                                }
                            }
                        }
                    }
                 }catch(Exception e){
                    if(e!=null){
                        try {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }catch (Exception er){

                        }

                    }
                }
            }
        }else{
            // No-address path: one attempt with the plain URL; a parse failure leaves the empty
            // result.
            HttpResponse uploadHttpResponse = startInitiateMultipartUploadRequest(Url, resultStr);
            if (uploadHttpResponse != null
                    && uploadHttpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                String result = ClientResourceUtils.readFromInputStream(uploadHttpResponse);
                try {
                    requestResultObject = XmlParse.getUploadId(result);
                } catch (ParserConfigurationException e) {
                    if(e!=null){
                        try {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }catch (Exception er){

                        }
                    }
                } catch (IOException e) {
                    if(e!=null){
                        try {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }catch (Exception er){

                        }
                    }
                } catch (SAXException e) {
                    if(e!=null){
                        try {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }catch (Exception er){

                        }
                    }
                }
            }
        }
        return requestResultObject;
    }


    /**
     * Uploads one part file with the same PUT as a whole-object upload, going to the Url from the
     * token map. It returns the part's ETag without its surrounding quotes, or an empty string on
     * failure. The uploadId argument is not read here.
     */
    @Override
    public String multipartUploadPartByFile(Map<String, Object> resultStr, String uploadId, File partFile) {
        String requestResultObject = "";
        String Host = resultStr.get("Host").toString();
        String Url = resultStr.get("Url").toString();
        ArrayList<String> uploadIpList = S3Util.getDomainIps(Host);
        if (uploadIpList != null && uploadIpList.size() > 0) {
            for (int i = 0; i < uploadIpList.size(); i++) {
                try {
                    String realUrl = Url.replace(Host, uploadIpList.get(i));
                    HttpResponse uploadHttpResponse = startUploadRequest(realUrl, resultStr, partFile);
                    if (uploadHttpResponse != null
                            && uploadHttpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                        try {
                            // getFirstHeader returns null when there is no ETag header; the
                            // NullPointerException from getValue is caught below and the result
                            // becomes empty.
                            requestResultObject = uploadHttpResponse
                                    .getFirstHeader("ETag").getValue();
                            // Drops the first and last characters, so a quoted value of length 6
                            // becomes the 4 characters between the quotes. A value shorter than 2
                            // characters throws and is caught.
                            requestResultObject = requestResultObject.substring(1,
                                    requestResultObject.length() - 1);
                        } catch (Exception e) {
                            requestResultObject = "";
                            if(e!=null){
                                try {
                                    Log.e(TAG, Log.getStackTraceString(e));
                                }catch (Exception er){

                                }

                            }
                        }
                        // Stops after any 200, so if the ETag could not be read the result stays
                        // empty and the other addresses are not tried.
                        break;
                    }
                }catch(Exception e){
                    // Unlike the other loops, an exception here ends the loop instead of moving on
                    // to the next address.
                    requestResultObject = "";
                    if(e!=null){
                        try {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }catch (Exception er){

                        }
                    }
                    break;
                }
            }
        }else{
            // No-address path: one attempt with the plain URL; an ETag failure gives an empty
            // string and is not logged.
            HttpResponse uploadHttpResponse = startUploadRequest(Url, resultStr, partFile);
            if (uploadHttpResponse != null
                    && uploadHttpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                try {
                    requestResultObject = uploadHttpResponse
                            .getFirstHeader("ETag").getValue();
                    requestResultObject = requestResultObject.substring(1,
                            requestResultObject.length() - 1);
                } catch (Exception e) {
                    requestResultObject = "";
                }
            }
        }
        return requestResultObject;
    }

    @Override
    public String multipartUploadPartByStream(Map<String, Object> resultStr, String uploadId, InputStream inputStream, Long actualLength) {
        return null;
    }



    /**
     * 三步分片上传上传分片完成
     * @param resultStr token
     * @param uploadId 上传ID
     * @param etags 每一片的etag集合
     */
    @Override
    public void completeMultipartUpload(Map<String, Object> resultStr, String uploadId, ArrayList<String> etags) throws Exception {
        // Finishes a multipart upload and reports failure by throwing instead of returning a
        // value. etags is passed unchanged to the request body builder.
        String Host = resultStr.get("Host").toString();
        String Url = resultStr.get("Url").toString();
        ArrayList<String> uploadIpList = S3Util.getDomainIps(Host);
        if (uploadIpList != null && uploadIpList.size() > 0) {
            for (int i = 0; i < uploadIpList.size(); i++) {
                try {
                    String realUrl = Url.replace(Host, uploadIpList.get(i));
                    HttpResponse uploadHttpResponse = startCompleteMultipartUploadRequest(realUrl, resultStr,etags);
                    if (uploadHttpResponse != null
                            && uploadHttpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                        break;
                    }else{
                        // A null response or a non-200 status becomes an exception, so the catch
                        // below handles it like any other failure.
                        throw  new Exception("CompleteMultipartUpload failed");
                    }
                }catch(Exception e){
                    // Failures are swallowed until the last address. With three addresses,
                    // failures at indexes 0 and 1 move on, and a failure at index 2 is rethrown,
                    // so the caller sees only the last error.
                    if(i == uploadIpList.size()-1){
                        throw e;
                    }
                }
            }
        }else{
            // No-address path: a null response or any status other than 200 throws.
            HttpResponse uploadHttpResponse = startCompleteMultipartUploadRequest(Url, resultStr,etags);
            if (uploadHttpResponse == null
                    || uploadHttpResponse.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK){
                throw  new Exception("CompleteMultipartUpload failed");
            }

        }

    }

    /**
     * 分片操作的初始化，设置请求头，URL，以及请求方法
     * @param realUrl 对应服务器API
     * @param resultStr token数据
     * @return  返回初始化操作的返回结果
     */
    private HttpResponse startInitiateMultipartUploadRequest(String realUrl,Map<String, Object> resultStr){

        // A new client and request are built for each call; nothing is shared between attempts.
        NetworkClientOkImpl networkClientImpl = new NetworkClientOkImpl();
        NetworkRequest networkRequest = new NetworkRequest();
        networkRequest.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
        networkRequest.readTimeoutMs(DEFAULT_MAX_READ_TIME);
        networkRequest.getRetryPolicy().setMaxNumRetries(DEFAULT_MAX_NUM_RETRIES);
        List<Header> headers = new ArrayList<Header>();
        // Content-Type is sent empty. Date and Authorization are copied unchanged from the token
        // map, and a missing key throws NullPointerException outside the try.
        headers.add(new BasicHeader("Content-Type",""));
        headers.add(new BasicHeader("Date",resultStr.get("Date").toString()));
        headers.add(new BasicHeader("Authorization",resultStr.get("Authorization").toString()));
        networkRequest.addHeaders(headers);
        // The request goes to realUrl, which is the URL with the IP substituted.
        networkRequest.resetUrl(realUrl);
        // POST
        networkRequest.method(1);
        HttpResponse httpResponse = null;
        try{
            // Only PerformException is caught; the null return marks the failed attempt for the
            // caller.
            httpResponse = networkClientImpl.performRequest(networkRequest);
        } catch (PerformException e) {
            if(e!=null){
                try {
                    Log.e(TAG, Log.getStackTraceString(e));
                    // The headers are passed to sendErrorLog, which removes Authorization before
                    // the event is sent.
                    sendErrorLog(realUrl, null, networkRequest.getHeaders(), null, 0, FAILURE, Log.getStackTraceString(e));
                }catch (Exception er){

                }
            }
        }
        return httpResponse;
    }


    /**
     * 分片操作的合片，设置请求头，URL，以及请求方法，并设置请求body
     * @param realUrl 对应服务器API
     * @param resultStr token数据
     * @param etags 每一片的etag集合
     * @return  返回合片操作的返回结果
     */
    private HttpResponse startCompleteMultipartUploadRequest(String realUrl,Map<String, Object> resultStr,ArrayList<String> etags){
        // Unlike the other two helpers, this one sends no Content-Type header. It carries an XML
        // body built from the ETag list.
        NetworkClientOkImpl networkClientImpl = new NetworkClientOkImpl();
        NetworkRequest networkRequest = new NetworkRequest();
        networkRequest.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
        networkRequest.readTimeoutMs(DEFAULT_MAX_READ_TIME);
        networkRequest.getRetryPolicy().setMaxNumRetries(DEFAULT_MAX_NUM_RETRIES);
        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader("Date",resultStr.get("Date").toString()));
        headers.add(new BasicHeader("Authorization",resultStr.get("Authorization").toString()));
        networkRequest.addHeaders(headers);
        // As with initiate, the request is sent to realUrl.
        networkRequest.resetUrl(realUrl);
        // POST
        networkRequest.method(1);
        // The completion body is built by XmlParse from the same etags list the caller passed to
        // completeMultipartUpload.
        String sampleBuilder =  XmlParse.getCompleteMultipartXmlStream(etags);
        ContentTypedString contentTypedString = new ContentTypedString(sampleBuilder);
        networkRequest.output(contentTypedString);
        HttpResponse httpResponse = null;
        try{
            httpResponse = networkClientImpl.performRequest(networkRequest);
        } catch (PerformException e) {
            if(e!=null){
                try {
                    Log.e(TAG, Log.getStackTraceString(e));
                    sendErrorLog(realUrl, null, networkRequest.getHeaders(), null, 0, FAILURE, Log.getStackTraceString(e));
                }catch (Exception er){

                }
            }
        }
        return httpResponse;
    }

    /**
     * 发起上传请求
     * 设置请求头，URL，以及请求方法，并设置请求body
     * @param realUrl 对应服务器API
     * @param resultStr token数据
     * @param partFile 待上传的文件
     * @return  返回上传请求的返回结果
     */
    private HttpResponse startUploadRequest(String realUrl ,Map<String, Object> resultStr,File partFile) {
        // Whole-object and part uploads use S3NetworkClientImpl, while the initiate and complete
        // helpers use NetworkClientOkImpl.
        S3NetworkClientImpl networkClientImpl = new S3NetworkClientImpl();
        NetworkRequest networkRequest = new NetworkRequest();
        networkRequest.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
        networkRequest.readTimeoutMs(DEFAULT_MAX_READ_TIME);
        networkRequest.getRetryPolicy().setMaxNumRetries(DEFAULT_MAX_NUM_RETRIES);
        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader("Content-Type", ""));
        headers.add(new BasicHeader("Date", resultStr.get("Date").toString()));
        headers.add(new BasicHeader("Authorization", resultStr.get("Authorization").toString()));
        networkRequest.addHeaders(headers);
        // As in the multipart helpers, this request is sent to realUrl, which is the URL
        // with the IP substituted.
        networkRequest.resetUrl(realUrl);
        // PUT
        networkRequest.method(2);
        // The body's type comes from the file name through ClientResourceUtils, while the header
        // list built above carries an empty Content-Type.
        String type = ClientResourceUtils.mimeTypeForFileName(partFile.getName());
        TypedFile typedOutput = new TypedFile(type, partFile);
        networkRequest.output(typedOutput);
        HttpResponse uploadHttpResponse = null;
        try {
            // A PerformException leaves the response null after logging and reporting; other
            // exceptions propagate to the calling upload method.
            uploadHttpResponse = networkClientImpl.performRequest(networkRequest);
        } catch (PerformException e) {
            if(e!=null){
                try {
                    Log.e(TAG, Log.getStackTraceString(e));
                    sendErrorLog(realUrl, null, networkRequest.getHeaders(), null, 0, FAILURE, Log.getStackTraceString(e));
                }catch (Exception er){

                }
            }
        }
        return uploadHttpResponse;
    }

    //send upload error log
    public void sendErrorLog(String url,Object upLoadCache,List<Header> requestPropertyHashMap,Map<String, String> responseHashMap,int retry_times,String status,String errorItems){
        // uid, elapsed_time and session are always sent as empty strings.
        Map<String, Object> customMap = new HashMap<String, Object>();
        String currentDate;
        synchronized (LOG_SDF) {
            currentDate = DateUtil.getDateString(LOG_SDF);
        }
        customMap.put("time", currentDate);
        customMap.put("ip", Tools.getHostIp());
        customMap.put("uid","");
        customMap.put("platform", SystemInfoUtil.getModel());
        customMap.put("app_name", SystemInfoUtil.getAppName(AppContextUtils.getContext()));
        customMap.put("app_version", SystemInfoUtil.getVersionCode(AppContextUtils.getContext()));
        customMap.put("elapsed_time","");
        customMap.put("deviceId",Tools.getPhoneIMEIorESN(AppContextUtils.getContext()));
        customMap.put("network", SystemInfoUtil.getNetworkTypeName(AppContextUtils.getContext()));
        customMap.put("session","");
        customMap.put("status",status);
        customMap.put("retry_times",retry_times);
        Map<String, Object>requestHashMap = new HashMap<String, Object>();
        requestHashMap.put("url",url);
        // the Authorization header is kept out of the log
        List<Header> loggedHeaders = null;
        // A null header list leaves "header" as null in the event rather than an empty list.
        if (requestPropertyHashMap != null) {
            loggedHeaders = new ArrayList<Header>();
            for (Header header : requestPropertyHashMap) {
                // The name match ignores case, so "authorization" is removed too; null entries in
                // the list are also dropped.
                if (header != null && !"Authorization".equalsIgnoreCase(header.getName())) {
                    loggedHeaders.add(header);
                }
            }
        }
        requestHashMap.put("header",loggedHeaders);
        // Any body object is logged through String.valueOf; null becomes an empty string.
        if (upLoadCache != null) {
            requestHashMap.put("body",String.valueOf(upLoadCache));
        } else {
            requestHashMap.put("body","");
        }
        customMap.put("request", requestHashMap);
        // The response key is left out entirely when no response map is given.
        if(responseHashMap!=null){
            customMap.put("response", responseHashMap);
        }
        customMap.put("error", errorItems);
        // The event tag is this class's simple name, the same value as TAG.
        EventUtil.e(AppContextUtils.getContext(), "appfactoryfile", UpLoaderImpl.class.getSimpleName() , customMap);
    }
}
