// Stand-in for the smartcan frame AppUpdateHandler: asks the update server for the newest version
// of a package. The server address is the GlobalHttpConfig argument "AppUpdateBaseUrl"; the
// request is GET <base>apps/<package>/versions/latest?stage=<stage>&env_client=<client> answering
// a VersionInfo JSON. Also keeps the check interval.
package com.nd.smartcan.frame.update;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class AppUpdateHandler {

    public enum STAGE_TYPE {
        STAGE_DEV("dev"), STAGE_DEBUG("debug"), STAGE_AWS("aws"), STAGE_RELEASE("release");

        private final String mName;

        STAGE_TYPE(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }

    /**
     * Result of an update run.
     */
    public interface AppUpdateListener {
        /**
         * @param path the downloaded package, or a tag for a background download
         */
        void onAppUpdateSuccess(String path);

        void onAppUpdateFailed(String code, String message);
    }

    public static final String BASE_URL_ARGUMENT = "AppUpdateBaseUrl";
    public static final String CODE_NO_SERVER = "NO_UPDATE_SERVER";
    public static final String CODE_NETWORK = "NETWORK_ERROR";
    public static final String CODE_NO_NEW_VERSION = "NO_NEW_VERSION";

    private static final AppUpdateHandler INSTANCE = new AppUpdateHandler();
    private static final long MINUTE = 60 * 1000L;

    private final ObjectMapper mMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private STAGE_TYPE mStage = STAGE_TYPE.STAGE_RELEASE;
    private String mEnvClient;
    private long mExpireTime = 60 * MINUTE;
    private long mLastCheckTime;
    private VersionInfo mVersionInfo;
    private String mCode = "";
    private String mMessage = "";

    private AppUpdateHandler() {
    }

    public static AppUpdateHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void setType(STAGE_TYPE stage, String envClient) {
        mStage = stage == null ? STAGE_TYPE.STAGE_RELEASE : stage;
        mEnvClient = envClient;
    }

    /**
     * @param minutes interval between automatic checks
     */
    public synchronized void setExpireTime(int minutes) {
        mExpireTime = minutes * MINUTE;
    }

    /**
     * The check interval in milliseconds.
     */
    public synchronized long getExpireTime() {
        return mExpireTime;
    }

    /**
     * True when no check ran within the interval.
     */
    public synchronized boolean isExpire() {
        return System.currentTimeMillis() - mLastCheckTime >= mExpireTime;
    }

    /**
     * Asks the server; true when it offers a version above versionCode, which getVersionInfo then
     * returns. On false, getCode/getMessage tell why.
     */
    public boolean checkUpdate(String packageName, int versionCode) {
        String base;
        STAGE_TYPE stage;
        String envClient;
        synchronized (this) {
            mLastCheckTime = System.currentTimeMillis();
            mVersionInfo = null;
            Object arg = GlobalHttpConfig.getArgument(BASE_URL_ARGUMENT);
            base = arg == null ? null : arg.toString();
            stage = mStage;
            envClient = mEnvClient;
        }
        if (base == null || base.length() == 0) {
            return fail(CODE_NO_SERVER, "no update server configured (" + BASE_URL_ARGUMENT + ")");
        }
        try {
            StringBuilder url = new StringBuilder(base);
            if (!base.endsWith("/")) {
                url.append('/');
            }
            url.append("apps/").append(URLEncoder.encode(packageName, "UTF-8"))
                    .append("/versions/latest?stage=").append(stage.getName());
            if (envClient != null && envClient.length() > 0) {
                url.append("&env_client=").append(URLEncoder.encode(envClient, "UTF-8"));
            }
            VersionInfo info = mMapper.readValue(fetch(url.toString()), VersionInfo.class);
            if (info == null || info.version_code <= versionCode) {
                return fail(CODE_NO_NEW_VERSION, "version " + versionCode + " is the newest");
            }
            synchronized (this) {
                mVersionInfo = info;
                mCode = "";
                mMessage = "";
            }
            return true;
        } catch (IOException e) {
            return fail(CODE_NETWORK, e.getMessage());
        }
    }

    /**
     * The version found by the last successful checkUpdate.
     */
    public synchronized VersionInfo getVersionInfo() {
        return mVersionInfo;
    }

    public synchronized String getCode() {
        return mCode;
    }

    public synchronized String getMessage() {
        return mMessage;
    }

    private synchronized boolean fail(String code, String message) {
        mCode = code;
        mMessage = message;
        return false;
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(20 * 1000);
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
