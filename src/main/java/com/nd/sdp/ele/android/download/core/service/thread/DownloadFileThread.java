/*
 * Downloads one resource over HTTP into a local file, keeping partial data in a sibling
 * ".download" temp file so a later attempt can resume with a Range request. download() first tries
 * to reuse a completed resource with the same MD5, then repeats downloadFile() on socket errors.
 * downloadFile() picks the local path, handles existing or partial files, and opens the request
 * through getConnection(), which checks the status and retries. It reconciles the resource and
 * parent-task sizes, streams the body through readStream(), verifies the length, renames the temp
 * file, hashes and optionally encrypts it, and saves the resource as completed. setEncrypt and
 * setFileNamingStrategy only take effect if called before download().
 */
package com.nd.sdp.ele.android.download.core.service.thread;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.commons.util.device.UserAgentUtils;
import com.nd.hy.android.hermes.dns.DnsHandler;
import com.nd.hy.android.hermes.dns.DnsValues;
import com.nd.sdp.ele.android.download.core.base.Config;
import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;
import com.nd.sdp.ele.android.download.core.exception.FileSizeInvalidException;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.cache.ServicePrefCache;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDownloadResourceThread;
import com.nd.sdp.ele.android.download.core.service.thread.base.DownloadTaskThreadDelegate;
import com.nd.sdp.ele.android.download.core.service.thread.strategy.DefaultFileNamingStrategy;
import com.nd.sdp.ele.android.download.core.service.thread.strategy.IDownloadFileNamingStrategy;
import com.nd.sdp.ele.android.download.core.utils.FileUtil;
import com.nd.sdp.ele.android.download.core.utils.MD5Util;
import com.nd.up91.security.FileCrypt;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Pattern;

public class DownloadFileThread extends AbsDownloadResourceThread {

    protected static final String TAG = DownloadFileThread.class.getSimpleName();

    protected static final String ACCEPT_ENCODING = "Accept-Encoding";
    protected static final String CONTENT_LENGTH = "Content-Length";
    protected static final String CONTENT_RANGE = "Content-Range";
    protected static final String CONTENT_TYPE = "Content-Type";
    protected static final String CONTENT_LOCATION = "Content-Location";
    protected static final String TRANSFER_ENCODING = "Transfer-Encoding";
    protected static final String CONTENT_DISPOSITION = "Content-Disposition";


    /**
     * Captures the quoted file name from an attachment-style Content-Disposition value, such as
     * attachment; filename="a.zip".
     */
    protected static final Pattern PATTERN_CONTENT_DISPOSITION =
            Pattern.compile("attachment;\\s*filename\\s*=\\s*\"([^\"]*)\"");

    /**
     * Used by two retry loops with different effects: getConnection() makes at most this many
     * attempts, while download() allows this many retries after the first try.
     */
    protected static final int RETRY_TIME = 3;

    protected static final int RETRY_INTERVAL = 1000;

    /**
     * Milliseconds, applied as both the connect timeout and the read timeout.
     */
    protected static final int TIME_OUT = 20000;

    /**
     * Size of the read buffer, and therefore the largest chunk passed to each write on the output
     * file.
     */
    protected static final int BUFFER_SIZE = 8192;

    /**
     * Static, so the value is built once on first use in getConnection() and then shared by every
     * instance.
     */
    protected static String sUserAgent;
    /**
     * Read once in the constructor; when true, getConnection() may send requests to a cached
     * DNS-resolved address and set the original Host header.
     */
    protected boolean analyzeDNS = false;

    protected IDownloadFileNamingStrategy mFileNamingStrategy;

    /**
     * Set together with mEncryptFlag by setEncrypt(). When true, the finished file is passed to
     * FileCrypt, and existing-file detection relies on the database instead of comparing file
     * lengths.
     */
    protected boolean mEncrypt;

    /**
     * Key given to FileCrypt; an empty or null value is replaced by an empty string in
     * doBeforeComplete().
     */
    protected String mEncryptFlag;

    public DownloadFileThread(Context context, DownloadResource downloadResource,
            DownloadTaskThreadDelegate delegate) {

        super(context, downloadResource, delegate);

        // The DNS preference is read only here, so changing it later does not affect a thread that
        // already exists.
        analyzeDNS = new ServicePrefCache(context).isAnalyzeDNS();
    }

    public void setEncrypt(boolean isEncrypt, String encryptFlag) {
        mEncrypt = isEncrypt;
        mEncryptFlag = encryptFlag;
    }

    public void setFileNamingStrategy(IDownloadFileNamingStrategy fileNamingStrategy) {
        mFileNamingStrategy = fileNamingStrategy;
    }

    @Override
    public long getFileSize() throws Exception {
        HttpURLConnection urlConnection = getConnection(mDownloadResource.getUri());

        // getContentLength() returns -1 when no usable Content-Length header is present.
        long fileSize = urlConnection.getContentLength();

        String contentType = urlConnection.getHeaderField(CONTENT_TYPE);

        String transferEncoding = urlConnection.getHeaderField(TRANSFER_ENCODING);

        urlConnection.disconnect();

        // A response with no Transfer-Encoding must report a positive length. The chunked encoding
        // is accepted with an unknown size. Any other transfer encoding is rejected.
        if (TextUtils.isEmpty(transferEncoding)) {
            if (fileSize <= 0) {
                throw new FileSizeInvalidException();
            }
        } else if (transferEncoding.equals("chunked")) {
            // 分块传输, -2 表示文件大小未知
            fileSize = DownloadTask.UNKNOWN_SIZE;
        } else {
            throw new FileSizeInvalidException();
        }

        // The content type is stored only when the size is accepted, because every rejected case
        // throws first.
        mDownloadResource.setContentType(contentType);

        return fileSize;
    }

    /**
     * 下载文件
     *
     * @throws IOException
     * @throws NetworkErrorException
     * @throws DownloadException
     */
    @Override
    public void download() throws IOException, NetworkErrorException, DownloadException {

        // When the MD5 shortcut succeeds, the resource is already saved as completed by
        // checkExistMd5File(), so nothing else runs.
        if (checkExistMd5File()) {
            // 相同MD5值的文件已经存在, 无需下载
            return;
        }

        // Falls back to the default naming strategy so downloadFile() and checkExistNameSizeFile()
        // can call it without null checks.
        if (mFileNamingStrategy == null) {
            mFileNamingStrategy = new DefaultFileNamingStrategy();
        }

        // Only SocketException is retried here; every other exception propagates at once. With
        // RETRY_TIME 3, the counter goes 3→2→1→0→-1, so a fourth consecutive socket failure is
        // rethrown, giving four attempts in all.
        int retryCount = RETRY_TIME;
        do {
            try {
                if (downloadFile()) {
                    return;
                }
            } catch (SocketException e) {
                e.printStackTrace();
                retryCount--;
                if (retryCount < 0) {
                    Logger.getLogger().debug(TAG, "retry too many times, throw error");
                    throw e;
                }
                try {
                    // Waits RETRY_INTERVAL ms between attempts; an interrupt during the wait is
                    // only printed, and the retry still happens.
                    Thread.sleep(RETRY_INTERVAL);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                Logger.getLogger().debug(TAG, "retry downloadFile");
                continue;
            }
        } while (retryCount >= 0);
    }

    /**
     * Returns true after copying the record of another completed resource with the same MD5 into
     * this resource and saving it as completed. Returns false when this resource has no MD5 or no
     * such record exists.
     */
    private boolean checkExistMd5File() {

        boolean res = false;

        if (!TextUtils.isEmpty(mDownloadResource.getMd5())) {
            // 查询是否存在相同 MD5 值的文件记录
            DownloadResource temp =
                    DownloadTaskDao.getOtherCompleteResourceWithMd5(mDownloadResource.getResId(),
                            mDownloadResource.getMd5());
            if (temp != null) {

                // This resource's own partial and final files are deleted only when it has a local
                // path and no other resource record points at that path. Otherwise a file that
                // another resource still uses would be removed.
                if (!TextUtils.isEmpty(mDownloadResource.getLocalPath())
                        && !DownloadTaskDao.containsOtherResource(mDownloadResource.getResId(),
                        mDownloadResource.getLocalPath())) {
                    Logger.getLogger().info(TAG, "delete file due to exist md5 file, path ==> " +
                            mDownloadResource.getLocalPath());
                    new File(mDownloadResource.getLocalPath() + ".download").delete();
                    new File(mDownloadResource.getLocalPath()).delete();
                }

                mDownloadResource.setContentType(temp.getContentType());
                mDownloadResource.setFileSize(temp.getFileSize());
                // The resource is pointed at the other resource's file, so both records share one
                // file on disk.
                mDownloadResource.setLocalPath(temp.getLocalPath());
                mDownloadResource.setProgress(temp.getProgress());
                mDownloadResource.setStatus(DownloadStatus.STATUS_COMPLETED);
                mDownloadResource.save();

                Logger.getLogger().debug(TAG, "find same md5 code, complete right now");
                res = true;
            }
        }

        return res;
    }

    /**
     * Decides whether saveFile can stand as the finished download; the Boolean is true if it can,
     * and the String is the path to use. Non-encrypted files match on exact length. Encrypted
     * files match only when the database lists another completed resource at that path. On a
     * mismatch, the naming strategy's conflict path is tried, recursing while that path also
     * exists, so termination depends on the strategy producing new names.
     */
    private Pair<Boolean, String> checkExistNameSizeFile(File saveFile) throws DownloadException {

        Pair<Boolean, String> pair;
        if ((!mEncrypt && mDownloadResource.getFileSize() == saveFile.length()) ||
                (mEncrypt && DownloadTaskDao.containsOtherCompleteResource(
                        mDownloadResource.getResId(), saveFile.getAbsolutePath()))) {
            // 存在
            pair = new Pair<>(true, saveFile.getAbsolutePath());
        } else {

            // The chosen path is returned rather than stored; the caller decides whether to save
            // it as the local path.
            String renamePath = mFileNamingStrategy.onConflict(saveFile.getAbsolutePath());
            File renamedFile = new File(renamePath);
            if (renamedFile.exists()) {
                // 文件已经存在, 继续递归检测
                pair = checkExistNameSizeFile(renamedFile);
            } else {
                //修改路径，不直接修改 {@link DownloadResource#setLocalPath(String)}
                pair = new Pair<>(false, renamedFile.getAbsolutePath());
            }
        }

        return pair;
    }

    private boolean downloadFile() throws IOException, DownloadException, NetworkErrorException {
        Logger.getLogger()
                .debug(TAG, "begin download, resource " + mDownloadResource.getResId());

        // The status is persisted before any network work, so the record shows downloading even if
        // a later step throws.
        mDownloadResource.setStatus(DownloadStatus.STATUS_DOWNLOADING);
        mDownloadResource.save();

        HttpURLConnection urlConnection;
        if (TextUtils.isEmpty(mDownloadResource.getLocalPath())) {

            // The path is generated only once per resource and saved, so a retry or a later run
            // finds the same path and its temp file.
            String localPath = mFileNamingStrategy.getFilePath(mDownloadResource);
            mDownloadResource.setLocalPath(localPath);
            mDownloadResource.save();

            Logger.getLogger()
                    .debug(TAG, "downloadFile, getLocalPath: " + localPath);
        }

        File saveFile = new File(mDownloadResource.getLocalPath());
        File tempFile = new File(mDownloadResource.getLocalPath() + ".download");

        long range = 0;
        // An existing final file means either a finished copy or a name clash; a partial download
        // is only resumed when the final file is absent.
        if (saveFile.exists()) {

            //1、校验文件名和大小，存在则返回已存在的文件
            Pair<Boolean, String> checkResultPath = checkExistNameSizeFile(saveFile);
            if (checkResultPath.first) {
                Logger.getLogger().info(TAG,
                        mDownloadResource.getUri() + " already exists, won't download again, localPath: " +
                                checkResultPath.second);

                mDownloadResource.setLocalPath(checkResultPath.second);
                mDownloadResource.setProgress(100);
                mDownloadResource.setStatus(DownloadStatus.STATUS_COMPLETED);
                mDownloadResource.save();
                return true;
            }

            // On a clash, both the final and temp paths move to the conflict-free name, and the
            // request is made without a Range header.
            mDownloadResource.setLocalPath(checkResultPath.second);
            mDownloadResource.save();

            saveFile = new File(checkResultPath.second);
            tempFile = new File(checkResultPath.second + ".download");

            urlConnection = getConnection(mDownloadResource.getUri());

        } else {

            //2、校验是否包含中间文件，如果有使用断点续传
            if (tempFile.exists()) {
                range = tempFile.length();
                // Resumes from the current temp length. For example, a 4000-byte temp file sends
                // "Range: bytes=4000-".
                urlConnection = getConnection(mDownloadResource.getUri(), new Pair<>(
                        "Range", "bytes=" + range + "-"));

                // A 416 response passes handlerResponseStatus() without an exception, so an offset
                // the server cannot satisfy is caught here. The temp file is dropped and the whole
                // file is requested again.
                if (urlConnection.getResponseCode() == 416) {

                    Logger.getLogger().debug(TAG, "broken-point is invalid, status code return 416");
                    tempFile.delete();
                    range = 0;

                    urlConnection.disconnect();
                    urlConnection = getConnection(mDownloadResource.getUri());

                }

            } else {
                urlConnection = getConnection(mDownloadResource.getUri());
            }
        }


        // 没有 Content-Range 表示不支持断点续传
        if (tempFile.exists() && urlConnection.getHeaderField(CONTENT_RANGE) == null) {

            Logger.getLogger().warn(TAG,
                    urlConnection.getURL().toString() +
                            " don't support broken-point continuingly-transferring");

            tempFile.delete();

            range = 0;
        }

        //3、重新检测文件大小是否正确
        if (urlConnection.getHeaderFields().containsKey(CONTENT_LENGTH)) {
            long checkFileSize;
            // With Content-Range, Content-Length covers only the remaining bytes. For example,
            // range 4000 plus a length of 6000 gives a full size of 10000.
            if (urlConnection.getHeaderField(CONTENT_RANGE) == null) {
                // 不支持断点续传
                checkFileSize = urlConnection.getContentLength();
            } else {
                checkFileSize = range + urlConnection.getContentLength();
            }

            // 更新计算大小，防止大小不一致校验不通过
            if (checkFileSize != mDownloadResource.getFileSize()) {
                // Only an exact -1 is rejected. Without a range, this is what getContentLength()
                // gives for an unusable header value.
                if (checkFileSize == -1) {
                    urlConnection.disconnect();
                    throw new FileSizeInvalidException();
                }

                Logger.getLogger().debug(TAG, "file size is invalid, new content length is " +
                        checkFileSize);

                // The task total is adjusted by the difference between the new and old resource
                // sizes. For example, a task total of 50000 with this resource at 9000, now 10000,
                // becomes 51000. A task of unknown size is left unknown.
                long taskFileSize = mDownloadTaskThreadDelegate.getDownloadTask().getFileSize();

                if (taskFileSize != DownloadTask.UNKNOWN_SIZE) {
                    mDownloadTaskThreadDelegate.getDownloadTask().setFileSize(
                            checkFileSize - mDownloadResource.getFileSize() + taskFileSize);
                }
                mDownloadResource.setFileSize(checkFileSize);
                mDownloadResource.save();
                mDownloadTaskThreadDelegate.getDownloadTask().save();

                // 再次校验断点续传的文件是否正确
                if (tempFile.exists()) {
                    tempFile.delete();
                    range = 0;

                    urlConnection.disconnect();
                    urlConnection = getConnection(mDownloadResource.getUri());
                }
            }
        }

        //4、存储空间校验
        if (mDownloadResource.getFileSize() - range > FileUtil.getAvailableStorage()) {
            // 空间不足
            urlConnection.disconnect();
            throw new DownloadException(Constants.EXCEPTION_STORAGE_NOT_ENOUGH);
        }

        //5、读取流写到本地路径
        RandomAccessFile out;
        try {
            // The progress-reporting file divides by the task's total size, so it is only used
            // when that total is known. Otherwise a plain RandomAccessFile is used and no progress
            // is reported.
            if (mDownloadTaskThreadDelegate.getDownloadTask().getFileSize() == DownloadTask.UNKNOWN_SIZE) {
                out = new RandomAccessFile(tempFile, "rw");
            } else {
                out = new ProgressRandomAccessFile(mDownloadResource, range, tempFile);
            }
        } catch (FileNotFoundException e) {

            // Opening the temp file failed, so the root download directory is created with a
            // single mkdir and the open is attempted once more; a second failure propagates.
            File root = new File(Config.DOWNLOAD_ROOT_DIRECTORY);

            if (root.exists() && root.isDirectory()) {
                // nothing to do
            } else {
                if (!root.mkdir()) {
                    Logger.getLogger()
                            .error(TAG, "Unable to create directory: " + root.getAbsolutePath());
                    throw e;
                }
            }

            if (mDownloadTaskThreadDelegate.getDownloadTask().getFileSize() == DownloadTask.UNKNOWN_SIZE) {
                out = new RandomAccessFile(tempFile, "rw");
            } else {
                out = new ProgressRandomAccessFile(mDownloadResource, range, tempFile);
            }
        }

        // Returns the number of body bytes read in this attempt, not counting bytes already
        // present in the temp file.
        long readDataLength = readStream(urlConnection, out);

        // The delegate is consulted again after the stream ends and before the temp file is
        // verified and renamed.
        mDownloadTaskThreadDelegate.checkInterrupt();

        // 6、校验文件的完整性(部分文件服务器不返回文件大小)
        if (mDownloadResource.getFileSize() == DownloadTask.UNKNOWN_SIZE) {
            // For a chunked download the size becomes known only now, as the number of bytes read.
            // Bytes already kept in the temp file from a resumed download are counted as well.
            mDownloadResource.setFileSize(range + readDataLength);
        } else if (mDownloadResource.getFileSize() > 0 &&
                range + readDataLength != mDownloadResource.getFileSize()) {
            // 文件不完整
            Logger.getLogger().error(TAG, "Download incomplete: " + (range + readDataLength) +
                    " != " + mDownloadResource.getFileSize());

            // Deleting the temp file makes the next attempt start from zero. For example, a size
            // of 10000, a range of 4000 and 5000 bytes read gives 9000 and fails here.
            tempFile.delete();
            throw new DownloadException(Constants.EXCEPTION_FILE_INCOMPLETE);
        }

        // 7、文件命名
        tempFile.renameTo(saveFile);

        // 8、对文件进行加密和 MD5 String 计算
        doBeforeComplete();

        // 9、加到数据库，标示为完成
        mDownloadResource.setStatus(DownloadStatus.STATUS_COMPLETED);
        // Saving after doBeforeComplete() stores the MD5 it computed together with the completed
        // status; if hashing throws, the resource is not saved as completed.
        mDownloadResource.save();

        Logger.getLogger()
                .debug(TAG,
                        "resource#" + mDownloadResource.getResId() + " is completed");

        Logger.getLogger().debug(TAG, "end download, resource " + mDownloadResource.getResId());
        return true;
    }

    /**
     * .1 计算MD5值
     * 2、加密
     *
     * @throws IOException
     */
    protected void doBeforeComplete() throws IOException {
        // get md5 value for future checking
        try {
            // The hash is taken from the final file after the rename and before encryption, so the
            // stored MD5 is of the downloaded bytes that checkExistMd5File() later compares. A
            // missing algorithm leaves the MD5 unchanged, while read errors are rethrown.
            mDownloadResource.setMd5(MD5Util.getFileMd5(mDownloadResource.getLocalPath()));
        } catch (NoSuchAlgorithmException e) {
            // no md5 value, nothing to do
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        // 加密逻辑
        if (mEncrypt) {
            String key = mEncryptFlag;
            if (TextUtils.isEmpty(key)) {
                key = "";
            }

            // FileCrypt.encode is given the final file's path and the key.
            FileCrypt.encode(mDownloadResource.getLocalPath(), key);
        }
    }

    private long readStream(HttpURLConnection urlConnection, RandomAccessFile out)
            throws NetworkErrorException, IOException, DownloadException {
        // A null output returns -1 without touching the connection.
        if (out == null) {
            return -1;
        }

        byte[] buffer = new byte[BUFFER_SIZE];
        int count = -1;
        long lenghtOfFile = 0;

        InputStream inPutStream = null;
        BufferedInputStream in = null;

        try {
            inPutStream = urlConnection.getInputStream();
            in = new BufferedInputStream(inPutStream, BUFFER_SIZE);

            // if use RandomAccessFile, we could make it more easlier
            out.seek(out.length());

            long tempSpeedTime = System.currentTimeMillis();
            long speedTime = tempSpeedTime;
            long tempSpeedLength = 0;

            while (true) {

                // Checked both before and after each blocking read, so an interrupt is noticed
                // with at most one buffer written late.
                mDownloadTaskThreadDelegate.checkInterrupt();

                if ((count = in.read(buffer, 0, BUFFER_SIZE)) == -1) {
                    break;
                }

                mDownloadTaskThreadDelegate.checkInterrupt();

                lenghtOfFile += count;
                tempSpeedLength += count;

                out.write(buffer, 0, count);

                tempSpeedTime = System.currentTimeMillis();
                long intervalTime = tempSpeedTime - speedTime;

                // The speed is averaged over windows of at least one second, in bytes per second.
                // For example, 300000 bytes in 1500 ms reports 200000, after which the window
                // resets.
                if (intervalTime >= 1000) {
                    long speed = (long) (tempSpeedLength * 1000f / intervalTime);
                    mDownloadTaskThreadDelegate.onSpeed(speed);
                    speedTime = tempSpeedTime;
                    tempSpeedLength = 0;
                }
            }

            return lenghtOfFile;
        } catch (SocketTimeoutException e) {
            throw new DownloadException(Constants.EXCEPTION_NETWORK_ERROR);
        } finally {
            // Runs on success and failure alike, so the connection is always released and the
            // output closed. Bytes already written stay in the temp file for a later resume.
            urlConnection.disconnect();
            IOUtils.silentlyClose(out);
            IOUtils.silentlyClose(in);
            IOUtils.silentlyClose(inPutStream);
        }
    }

    /**
     * 获取HTTP网络连接
     *
     * @param uri 资源地址
     * @return 网络连接
     * @throws DownloadException
     * @throws IOException
     */
    protected HttpURLConnection getConnection(String uri, Pair<String, String>... header)
            throws DownloadException, IOException {

        // With DNS analysis on and a valid cache entry, the request goes to the merged URL, and
        // the original host is sent in the Host header further down.
        URL url;
        DnsValues dnsValues = null;
        if (analyzeDNS) {
            dnsValues = DnsHandler.fetchDnsCache(uri);
            if (dnsValues.isValid()) {
                url = new URL(dnsValues.getMergeUrl());
            } else {
                url = new URL(uri);
            }
        } else {
            url = new URL(uri);
        }

        HttpURLConnection urlConnection = null;
        int retryCount = 0;
        DownloadException exception = null;
        // Only DownloadException, raised by handlerResponseStatus() for bad status codes or I/O
        // errors while reading the status, is retried, up to RETRY_TIME attempts in total.
        // Exceptions from opening the connection propagate immediately. After the last failure,
        // the most recent exception is thrown.
        do {
            mDownloadTaskThreadDelegate.checkInterrupt();

            // From the second attempt onward, exception holds the failure of the previous attempt.
            if (retryCount != 0) {
                Logger.getLogger()
                        .error(TAG, "request is ready to retry due to error : " + exception.getMessage());
            }
            retryCount++;

            try {
                urlConnection = (HttpURLConnection) url.openConnection();

                // set time out
                urlConnection.setConnectTimeout(TIME_OUT);
                urlConnection.setReadTimeout(TIME_OUT);

                // 自动跳转
                urlConnection.setInstanceFollowRedirects(true);

                if (sUserAgent == null) {
                    sUserAgent = UserAgentUtils.get(mContext);
                }
                urlConnection.setRequestProperty("User-Agent", sUserAgent);

                if (analyzeDNS && dnsValues.isValid()) {
                    urlConnection.setRequestProperty("Host", dnsValues.getUri().getHost());
                }

                // Asks for an uncompressed body, so Content-Length and the bytes written to disk
                // measure the same data, which the length checks in downloadFile() rely on.
                urlConnection.setRequestProperty(ACCEPT_ENCODING, "identity");

                // Caller headers are applied last, so they can replace any of the defaults set
                // above.
                if (header != null) {
                    for (Pair<String, String> property : header) {
                        urlConnection.setRequestProperty(property.first, property.second);
                    }
                }

                // Reading the status sends the request, so the returned connection already has its
                // response code and headers available.
                handlerResponseStatus(urlConnection);

                return urlConnection;

            } catch (DownloadException e) {
                exception = e;
                // 考虑重试
                try {
                    Thread.sleep(RETRY_INTERVAL);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        } while (retryCount < RETRY_TIME);

        throw exception;
    }

    /**
     * 处理HTTP请求返回的各种状态码
     *
     * @param connection 网络连接
     */
    protected void handlerResponseStatus(HttpURLConnection connection) throws DownloadException {
        try {
            int httpResponseCode = connection.getResponseCode();
            String httpResponseMessage = connection.getResponseMessage();
            Logger.getLogger().debug(TAG, connection.getURL().toString() + " response code = " +
                    connection.getResponseCode());

            // Any 5xx status and any 4xx status other than 416 become a DownloadException, which
            // makes getConnection() retry. A 416 is left for the resume logic in downloadFile().
            if (httpResponseCode / 100 == 5) {
                // 服务器错误
                throw new DownloadException(Constants.EXCEPTION_SERVER_ERROR);
            }

            if (httpResponseCode / 100 == 4 &&
                    httpResponseCode != 416) {
                // 请求的资源有问题
                throw new DownloadException(Constants.EXCEPTION_RESOURCE_CANNOT_REACH);
            }

            // Redirects are followed by HttpURLConnection itself, so a 301, 302 or 303 here means
            // it was not followed. This is logged, and the connection is still returned.
            if (httpResponseCode == HttpURLConnection.HTTP_MOVED_PERM ||
                    httpResponseCode == HttpURLConnection.HTTP_MOVED_TEMP ||
                    httpResponseCode == HttpURLConnection.HTTP_SEE_OTHER) {
                Logger.getLogger().debug(TAG, "request has redirected");
            } else if (httpResponseCode == HttpURLConnection.HTTP_PARTIAL ||
                    httpResponseCode == HttpURLConnection.HTTP_OK) {
                // continue web connect
            } else {
                Logger.getLogger().warn(TAG, "unknown status code " + httpResponseCode +
                        ", message = " + httpResponseMessage);
            }
        } catch (IOException e) {
            Logger.getLogger()
                    .error(TAG, "handlerResponseStatus catch exception: " + e.getMessage());
            throw new DownloadException(Constants.EXCEPTION_NETWORK_ERROR);
        }
    }

    /**
     * Reports progress for each write, for both this resource and the whole task. It is created
     * only when the task's total size is known.
     */
    private final class ProgressRandomAccessFile extends RandomAccessFile {

        private DownloadResource resource = null;
        private long completedResourcesSize = 0;
        private long previousFileSize = 0;
        private long writtenSize = 0;

        public ProgressRandomAccessFile(
                DownloadResource resource, long previousResFileSize, File file) throws FileNotFoundException {

            super(file, "rw");

            this.resource = resource;

            // The sizes of the task's completed resources are summed once at construction; this
            // resource is still marked downloading at that point, so it is not included.
            List<DownloadResource> resources = mDownloadTaskThreadDelegate.getDownloadTask().getResources();

            for (DownloadResource tempResource : resources) {
                if (tempResource.getStatus() ==
                        DownloadStatus.STATUS_COMPLETED) {
                    completedResourcesSize += tempResource.getFileSize();
                }
            }

            previousFileSize = previousResFileSize;
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {

            super.write(buffer, offset, count);

            writtenSize += count;

            // Overall progress counts completed resources, resumed bytes and newly written bytes.
            // For example, 20000 completed, 4000 resumed and 6000 written out of 50000 gives 60.
            int progress = (int) (100 * (writtenSize + previousFileSize + completedResourcesSize) /
                    mDownloadTaskThreadDelegate.getDownloadTask().getFileSize());

            // Per-resource progress from the same counts, for example (6000 + 4000) × 100 / 10000
            // = 100. It is saved on every write of up to BUFFER_SIZE bytes.
            resource.setProgress((int) (100 * (writtenSize + previousFileSize) /
                    resource.getFileSize()));
            resource.save();

            // Only an increase is passed to the delegate, so the task progress it receives never
            // goes down.
            if (mDownloadTaskThreadDelegate.getDownloadTask().getProgress() < progress) {
                mDownloadTaskThreadDelegate.onProgress(progress);
            }
        }
    }

}
