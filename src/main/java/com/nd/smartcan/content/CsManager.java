/*
 * Builds Content service URLs as plain strings: upload, download by dentryId or path, static files
 * and avatars. Every download URL starts from getCsDownPreHost, which prefers a UC agent host,
 * then ContentDownBaseUrl, then ContentBaseUrl, and finally CSBaseUrl. appendParam adds each query
 * parameter only when it is non-empty. Backup download hosts come from a lazily fetched Host
 * cached in a static field, which is cleared whenever the base URL is reset.
 */
package com.nd.smartcan.content;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.content.dao.GetDownHostDao;
import com.nd.smartcan.content.model.Host;
import com.nd.smartcan.content.utils.RangeDownUrlBuild;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Content服务地址管理：上传、下载（按dentryId、按路径、静态）地址的拼装，以及下载失败时切换的备用host。
 * 服务地址取全局参数 ContentBaseUrl（上传、host列表）和 ContentDownBaseUrl（下载，未设置时同ContentBaseUrl），
 * 由 {@link #setContentBaseUrl(String)} 设置，均以 "/" 结尾，例如 http://host/v0.1/
 */
public final class CsManager {

    /** Content服务的接口版本路径 */
    private static final String VERSION = "v0.1/";

    /** 备用host缓存，null为尚未获取 */
    private static Host sHost;

    /**
     * 图片尺寸
     */
    public enum CS_FILE_SIZE {
        SIZE_80(80), SIZE_120(120), SIZE_160(160), SIZE_240(240), SIZE_320(320), SIZE_480(480),
        SIZE_640(640), SIZE_960(960);

        private final int size;

        CS_FILE_SIZE(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }

        @Override
        public String toString() {
            // Returns the bare number, which becomes the size parameter; for example SIZE_240
            // gives size=240.
            return String.valueOf(size);
        }
    }

    /**
     * 图片格式
     */
    public enum CS_FILE_TYPE {
        JPG("jpg"), PNG("png"), WEBP("webp");

        private final String ext;

        CS_FILE_TYPE(String ext) {
            this.ext = ext;
        }

        @Override
        public String toString() {
            // The lower-case extension becomes the ext parameter; for example WEBP gives ext=webp.
            return ext;
        }
    }

    private CsManager() {
    }

    /**
     * 设置Content服务地址（上传与下载）
     */
    public static void setContentBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String base = url.endsWith("/") ? url : url + "/";
        GlobalHttpConfig.bindArgument("ContentBaseUrl", base);
        // The download base is overwritten too, replacing any download base that was set
        // separately.
        GlobalHttpConfig.bindArgument("ContentDownBaseUrl", base);
        // Drops the cached backup hosts so the next getDownloadHost fetches them for the new
        // service.
        sHost = null;
    }

    private static String arg(String key) {
        Object v = GlobalHttpConfig.getArgument(key);
        // A missing argument becomes an empty string, so callers can test it with isEmpty.
        return v == null ? "" : v.toString();
    }

    private static String baseUrl() {
        String base = arg("ContentBaseUrl");
        // CSBaseUrl is consulted only when ContentBaseUrl is unset or empty.
        return TextUtils.isEmpty(base) ? arg("CSBaseUrl") : base;
    }

    /**
     * 下载服务地址：UC设置的下载代理地址优先，其次ContentDownBaseUrl，再次ContentBaseUrl
     */
    public static String getCsDownPreHost() {
        String agent = UCManager.getInstance().getCsDownPreHostAgent();
        if (!TextUtils.isEmpty(agent)) {
            return agent;
        }
        String down = arg("ContentDownBaseUrl");
        return TextUtils.isEmpty(down) ? baseUrl() : down;
    }

    /**
     * 上传地址
     *
     * @param session Content服务会话
     */
    public static String getUploadCsUrl(String session) {
        // A null session still produces the parameter, with an empty value: base +
        // upload?session=.
        return baseUrl() + "upload?session=" + Uri.encode(session == null ? "" : session);
    }

    public static String getDownCsUrlByRangeDen(String dentryId) {
        return getDownCsUrlByRangeDen(dentryId, null, null, null);
    }

    public static String getDownCsUrlByRangeDen(String dentryId, CS_FILE_SIZE size) {
        return getDownCsUrlByRangeDen(dentryId, null, size, null);
    }

    public static String getDownCsUrlByRangeDen(String dentryId, CS_FILE_SIZE size, CS_FILE_TYPE type) {
        return getDownCsUrlByRangeDen(dentryId, null, size, type);
    }

    /**
     * 按dentryId的下载地址
     *
     * @param session 私有文件的会话，公开文件为null
     * @param size    图片尺寸，原图为null
     * @param type    图片格式，原格式为null
     */
    public static String getDownCsUrlByRangeDen(String dentryId, String session, CS_FILE_SIZE size, CS_FILE_TYPE type) {
        // Sizes and types are converted to their string forms; nulls pass through and later
        // produce no parameter.
        return getDownCsUrlByRange(dentryId, null, session, size == null ? null : size.toString(),
                type == null ? null : type.toString(), null, null);
    }

    /**
     * 按路径的下载地址
     */
    public static String getDownCsUrlByRangePath(String path, String session, CS_FILE_SIZE size) {
        return getDownCsUrlByRange(null, path, session, size == null ? null : size.toString(), null, null, null);
    }

    public static String getDownCsUrlByRange(RangeDownUrlBuild build) {
        return getDownCsUrlByRange(build.getDentryId(), build.getPath(), build.getSession(), build.getSize(),
                build.getExt(), build.getAttachment(), build.getName());
    }

    /**
     * 下载地址：download?dentryId=...（或path=...）加上非空的 session、size、ext、attachment、name 参数
     */
    public static String getDownCsUrlByRange(String dentryId, String path, String session, String size,
                                             String ext, String attachment, String name) {
        // The host prefix is used as is, so it needs a trailing slash. setContentBaseUrl
        // guarantees one, but the UC agent value is not checked here.
        StringBuilder sb = new StringBuilder(getCsDownPreHost()).append("download?");
        // dentryId wins when both are given. An empty dentryId falls back to path, and with
        // neither the URL carries an empty path=.
        if (!TextUtils.isEmpty(dentryId)) {
            sb.append("dentryId=").append(Uri.encode(dentryId));
        } else {
            sb.append("path=").append(Uri.encode(path == null ? "" : path));
        }
        appendParam(sb, "session", session);
        appendParam(sb, "size", size);
        appendParam(sb, "ext", ext);
        appendParam(sb, "attachment", attachment);
        appendParam(sb, "name", name);
        return sb.toString();
    }

    /**
     * 真实地址：有dentryId时按dentryId，否则按路径
     */
    public static String getRealUrl(String dentryId, String path, String session, String size,
                                    String ext, String attachment, String name) {
        return getDownCsUrlByRange(dentryId, path, session, size, ext, attachment, name);
    }

    /**
     * 静态文件地址：static/路径，公开文件可被缓存
     */
    public static String getDownCsUrlByStatic(String path, String session, String size,
                                              String ext, String attachment, String name) {
        // A leading slash is dropped so static/ is not followed by a second slash; for example
        // /a/b.png gives static/a/b.png.
        String p = path == null ? "" : (path.startsWith("/") ? path.substring(1) : path);
        StringBuilder sb = new StringBuilder(getCsDownPreHost()).append("static/").append(p).append('?');
        appendParam(sb, "session", session);
        appendParam(sb, "size", size);
        appendParam(sb, "ext", ext);
        appendParam(sb, "attachment", attachment);
        appendParam(sb, "name", name);
        // 没有参数时去掉末尾的 "?"
        return sb.charAt(sb.length() - 1) == '?' ? sb.substring(0, sb.length() - 1) : sb.toString();
    }

    /**
     * 用户头像地址：头像存放于 /avatar/{uid}/{uid}.jpg
     *
     * @param realm 域，默认域为空
     * @param size  尺寸，0为原图
     */
    public static String getRealAvatar(long uid, String realm, int size) {
        // Example: uid 42 with an empty realm gives /avatar/42/42.jpg, and realm r gives
        // /avatar/r/42/42.jpg.
        String path = "/avatar/" + (TextUtils.isEmpty(realm) ? "" : realm + "/") + uid + "/" + uid + ".jpg";
        // A size of zero or below sends no size parameter.
        return getDownCsUrlByRange(null, path, null, size > 0 ? String.valueOf(size) : null, null, null, null);
    }

    private static void appendParam(StringBuilder sb, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            // After ? or an existing &, no separator is added; after any other ending, such as
            // dentryId=x, an & is added first. For example, download?dentryId=x plus session s
            // gives download?dentryId=x&session=s.
            char last = sb.charAt(sb.length() - 1);
            if (last != '?' && last != '&') {
                sb.append('&');
            }
            sb.append(key).append('=').append(Uri.encode(value));
        }
    }

    /**
     * Synchronized so concurrent first calls fetch the hosts only once. A null result is not
     * cached, so the fetch is retried on the next call.
     */
    private static synchronized Host host() {
        if (sHost == null) {
            sHost = new GetDownHostDao().getHost();
        }
        return sHost;
    }

    /**
     * 备用下载host（域名），Content服务 hosts 接口给出，取不到时为空列表
     *
     * @param isPrivate 是否私有文件
     */
    public static List<String> getDownloadHost(boolean isPrivate) {
        Host host = host();
        if (host == null) {
            return new ArrayList<String>();
        }
        // Returns a copy, so callers can modify the list without touching the cached Host.
        return new ArrayList<String>(isPrivate ? host.getPrivateHosts() : host.getPublicHosts());
    }

    public static List<String> getDownloadSSLHost(boolean isPrivate) {
        // Returns the same list as getDownloadHost for the same flag.
        return getDownloadHost(isPrivate);
    }

    /**
     * 域名转为下载服务地址，例如 a.com 转为 http://a.com/v0.1/
     */
    public static String toPreHost(String domain) {
        return "http://" + domain + "/" + VERSION;
    }

    public static String toPreSSLHost(String domain) {
        return "https://" + domain + "/" + VERSION;
    }
}
