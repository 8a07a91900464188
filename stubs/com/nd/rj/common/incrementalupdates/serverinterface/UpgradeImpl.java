package com.nd.rj.common.incrementalupdates.serverinterface;

import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the incremental-update SDK's UpgradeImpl, which asks the upgrade service whether a
 * newer version exists: POST {UpgradeBaseUrl}/upgrade/check with the package, version code and
 * current md5 of the CheckUpgradeParam, answered with the result and, for a newer version, that
 * version and its packages (the local replacement is stubserver.UpgradeServer). The address is the
 * "UpgradeBaseUrl" setting (GlobalHttpConfig argument); without one the check fails
 * (CHECK_VERSION_FAILED); a request that can't reach the service gives NETWORK_ERROR.
 */
public class UpgradeImpl implements UpgradeInterface {

    public static final String BASE_URL_ARGUMENT = "UpgradeBaseUrl";

    private UpgradeInfo mUpgradeInfo;

    @Override
    public CheckVersionResult checkVersion(CheckUpgradeParam param) {
        Object base = GlobalHttpConfig.getArgument(BASE_URL_ARGUMENT);
        if (base == null || base.toString().isEmpty()) {
            return CheckVersionResult.CHECK_VERSION_FAILED;
        }
        String url = base.toString().replaceAll("/+$", "") + "/upgrade/check";
        try {
            byte[] body = new JSONObject().put("package_name", param.getPackageName())
                    .put("version_code", param.getVersionCode())
                    .put("cur_md5", param.getCurMd5() == null ? "" : param.getCurMd5()).toString().getBytes("UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(20 * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return CheckVersionResult.CHECK_VERSION_FAILED;
            }
            JSONObject answer = new JSONObject(read(conn.getInputStream()));
            CheckVersionResult result = CheckVersionResult.valueOf(answer.getString("result"));
            mUpgradeInfo = CheckVersionResult.hasNewVersion(result) ? toUpgradeInfo(answer) : null;
            return result;
        } catch (IOException e) {
            return CheckVersionResult.NETWORK_ERROR;
        } catch (JSONException | IllegalArgumentException e) {
            return CheckVersionResult.CHECK_VERSION_FAILED;
        }
    }

    @Override
    public UpgradeInfo getUpgradeInfo() {
        return mUpgradeInfo;
    }

    private static UpgradeInfo toUpgradeInfo(JSONObject answer) throws JSONException {
        UpgradeInfo info = new UpgradeInfo();
        info.setNewestVersionCode(answer.getInt("version_code"));
        info.setNewestVersionName(answer.optString("version_name"));
        info.setNewestVersionHistory(answer.optString("version_history"));
        info.setBetaFlag(answer.optBoolean("beta"));
        info.setForceFlag(answer.optBoolean("force"));
        info.setFullPackageInfo(toPackageInfo(answer.getJSONObject("full_package")));
        JSONObject patch = answer.optJSONObject("patch_package");
        info.setIncrementalPackageInfo(patch == null ? null : toPackageInfo(patch));
        return info;
    }

    private static PackageInfo toPackageInfo(JSONObject json) {
        PackageInfo info = new PackageInfo();
        info.setPackageUrl(json.optString("url"));
        info.setPackageMd5(json.optString("md5"));
        info.setPackageSize(json.optLong("size"));
        return info;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        try {
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }
}
