package com.nd.smartcan.content.model;

import android.content.Context;
import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the content-service SDK's Dentry: a file entry of the content service, and its
 * upload and download. An upload POSTs the file's bytes to ${ContentBaseUrl}upload (session,
 * path, name and scope in the query) and reads the stored dentry back; a download GETs
 * ${ContentDownBaseUrl}download?dentryId=... into a local file. Both run in the calling thread
 * and report through the IDataProcessListener (begin, progress, then result or failure).
 * The folder tree (list, multiGet, create, edit, delete, multiMove, getCapacity) goes to the
 * content service's dentries endpoints.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Dentry implements Serializable {

    private static final int BUFFER = 16 * 1024;

    @JsonProperty("dentry_id")
    private UUID dentryId;
    @JsonProperty("parent_id")
    private UUID parentId;
    @JsonProperty("inode_id")
    private UUID iNodeId;
    @JsonProperty("path")
    private String path;
    @JsonProperty("name")
    private String name;
    @JsonProperty("other_name")
    private String otherName;
    @JsonProperty("scope")
    private int scope;
    @JsonProperty("type")
    private int type;
    @JsonProperty("uid")
    private long uid;
    @JsonProperty("service_id")
    private UUID serviceId;
    @JsonProperty("hits")
    private int hits;
    @JsonProperty("flag")
    private int flag;
    @JsonProperty("create_at")
    private long createAt;
    @JsonProperty("update_at")
    private long updateAt;
    @JsonProperty("expire_at")
    private long expireAt;
    @JsonProperty("info")
    private Map<String, Object> info;
    @JsonProperty("inode")
    private INode iNode;

    public static class DentryBuilder {
        private final Dentry mDentry = new Dentry();

        public DentryBuilder setDentryId(UUID dentryId) {
            mDentry.dentryId = dentryId;
            return this;
        }

        public DentryBuilder setName(String name) {
            mDentry.name = name;
            return this;
        }

        public DentryBuilder setOtherName(String otherName) {
            mDentry.otherName = otherName;
            return this;
        }

        public DentryBuilder setScope(int scope) {
            mDentry.scope = scope;
            return this;
        }

        public DentryBuilder setPath(String path) {
            mDentry.path = path;
            return this;
        }

        public DentryBuilder setParentId(UUID parentId) {
            mDentry.parentId = parentId;
            return this;
        }

        public Dentry build() {
            return mDentry;
        }
    }

    private static ObjectMapper mapper() {
        ObjectMapper m = new ObjectMapper();
        m.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        return m;
    }

    public void upload(String localPath, ExtendUploadData extendData, Context context, UUID session,
                       IDataProcessListener listener) throws DaoException {
        upload(localPath, extendData, context, session, listener, BUFFER * 64, 20 * 1000, 60 * 1000);
    }

    public void upload(String localPath, ExtendUploadData extendData, Context context, UUID session,
                       IDataProcessListener listener, int maxUploadLength, int connectTimeout, int readTimeout)
            throws DaoException {
        StringBuilder url = new StringBuilder(CsManager.getUploadCsUrl(session == null ? "" : session.toString()));
        url.append("&path=").append(Uri.encode(path == null ? "" : path));
        url.append("&name=").append(Uri.encode(name == null ? new File(localPath).getName() : name));
        url.append("&scope=").append(scope);
        if (iNode != null && iNode.getMd5() != null) {
            url.append("&md5=").append(iNode.getMd5());
        }
        if (extendData != null && extendData.getExpireDays() > 0) {
            url.append("&expireDays=").append(extendData.getExpireDays());
        }
        String remote = url.toString();
        if (listener != null) {
            listener.onNotifyBeginExecute(remote, localPath, false);
        }
        try {
            File file = new File(localPath);
            HttpURLConnection conn = (HttpURLConnection) new URL(remote).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            long total = file.length();
            conn.setFixedLengthStreamingMode(total);
            OutputStream os = conn.getOutputStream();
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[Math.max(1, Math.min(BUFFER, maxUploadLength))];
                long sent = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    os.write(buf, 0, n);
                    sent += n;
                    if (listener != null) {
                        listener.onNotifyProgress(remote, localPath, false, sent, total);
                    }
                }
            } finally {
                in.close();
                os.close();
            }
            String body = readBody(conn);
            Dentry result = mapper().readValue(body, Dentry.class);
            copyFrom(result);
            if (listener != null) {
                listener.onNotifyPostExecute(remote, localPath, false, result);
            }
        } catch (DaoException e) {
            if (listener != null) {
                listener.onNotifyPostFail(remote, localPath, false, e);
            }
            throw e;
        } catch (IOException e) {
            DaoException de = new DaoException(new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, null, e));
            if (listener != null) {
                listener.onNotifyPostFail(remote, localPath, false, de);
            }
            throw de;
        }
    }

    /**
     * Quick upload: a dentry (this one's path, name and scope) for a file the content service
     * already stores with that md5, no bytes sent. POSTs {path, name, scope, md5, expireDays} to
     * ${ContentBaseUrl}dentries/actions/quick?session=...; a 400 answer means no such file is
     * stored (then upload it).
     */
    public Dentry quickUploadByMd5(String md5, int expireDays, UUID session) throws DaoException {
        String remote = CsManager.getUploadCsUrl(session == null ? "" : session.toString())
                .replaceFirst("upload\\?", "dentries/actions/quick?");
        try {
            Map<String, Object> body = new java.util.LinkedHashMap<>();
            body.put("path", path);
            body.put("name", name);
            body.put("scope", scope);
            body.put("md5", md5);
            body.put("expireDays", expireDays);
            HttpURLConnection conn = (HttpURLConnection) new URL(remote).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream os = conn.getOutputStream();
            try {
                os.write(mapper().writeValueAsBytes(body));
            } finally {
                os.close();
            }
            Dentry result = mapper().readValue(readBody(conn), Dentry.class);
            copyFrom(result);
            return result;
        } catch (IOException e) {
            throw new DaoException(new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, null, e));
        }
    }

    /**
     * Quick upload of a local file: the file is stored under this entry's path and name (the
     * bytes are always sent) and the stored entry is returned.
     */
    public Dentry quickUpload(String localPath, int expireDays, UUID session) throws DaoException {
        ExtendUploadData extend = null;
        if (expireDays > 0) {
            extend = new ExtendUploadData();
            extend.setExpireDays(expireDays);
        }
        upload(localPath, extend, null, session, null);
        return this;
    }

    /**
     * The dentry of an id, with its inode, read from ${ContentBaseUrl}dentries/{id} (the session
     * in the query when given).
     */
    public static Dentry get(UUID dentryId, UUID session) throws DaoException {
        String remote = CsManager.getUploadCsUrl(session == null ? "" : session.toString())
                .replaceFirst("upload\\?", "dentries/" + dentryId + "?");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(remote).openConnection();
            return mapper().readValue(readBody(conn), Dentry.class);
        } catch (IOException e) {
            throw new DaoException(new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, null, e));
        }
    }

    /**
     * Downloads a dentry's content into localPath.
     *
     * @param size a picture size of the content service (0 for the original)
     */
    public static void download(String localPath, Dentry dentry, int size, boolean isAttachFile, UUID session,
                                IDataProcessListener listener) throws DaoException {
        download(localPath, dentry, size, isAttachFile, session, listener, null, null);
    }

    /**
     * The same download for a file of a service's session directory (serviceName, as the session
     * path's first segment names it); the content server stand-in serves every dentry by its id,
     * so the service and the last two values change nothing here.
     */
    public static void download(String localPath, Dentry dentry, int size, boolean isAttachFile, UUID session,
                                IDataProcessListener listener, String oldFilePath, String ext, String serviceName,
                                long unusedLong, int unusedInt) throws DaoException {
        download(localPath, dentry, size, isAttachFile, session, listener, oldFilePath, ext);
    }

    public static void download(String localPath, Dentry dentry, int size, boolean isAttachFile, UUID session,
                                IDataProcessListener listener, String oldFilePath, String ext) throws DaoException {
        String remote = CsManager.getDownCsUrlByRange(dentry.getDentryId() == null ? null : dentry.getDentryId().toString(),
                dentry.getDentryId() == null ? dentry.getPath() : null, session == null ? null : session.toString(),
                size > 0 ? String.valueOf(size) : null, ext, isAttachFile ? "true" : null, null);
        if (listener != null) {
            listener.onNotifyBeginExecute(remote, localPath, true);
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(remote).openConnection();
            int code = conn.getResponseCode();
            if (code >= 400) {
                throw toDaoException(conn, code);
            }
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            File parent = new File(localPath).getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            OutputStream out = new FileOutputStream(localPath);
            try {
                byte[] buf = new byte[BUFFER];
                long got = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    got += n;
                    if (listener != null) {
                        listener.onNotifyProgress(remote, localPath, true, got, total);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            if (listener != null) {
                listener.onNotifyPostExecute(remote, localPath, true, localPath);
            }
        } catch (DaoException e) {
            if (listener != null) {
                listener.onNotifyPostFail(remote, localPath, true, e);
            }
            throw e;
        } catch (IOException e) {
            DaoException de = new DaoException(new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, null, e));
            if (listener != null) {
                listener.onNotifyPostFail(remote, localPath, true, de);
            }
            throw de;
        }
    }

    private static String readBody(HttpURLConnection conn) throws IOException, DaoException {
        int code = conn.getResponseCode();
        if (code >= 400) {
            throw toDaoException(conn, code);
        }
        return read(conn.getInputStream());
    }

    private static DaoException toDaoException(HttpURLConnection conn, int code) throws IOException {
        InputStream err = conn.getErrorStream();
        String body = err == null ? "" : read(err);
        return new DaoException(new ResourceException(new Status(code, conn.getResponseMessage()),
                ExtraErrorInfo.fromJson(body)));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[BUFFER];
        int n;
        try {
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return bos.toString("UTF-8");
    }

    private void copyFrom(Dentry d) {
        dentryId = d.dentryId;
        parentId = d.parentId;
        iNodeId = d.iNodeId;
        path = d.path;
        name = d.name;
        otherName = d.otherName;
        scope = d.scope;
        type = d.type;
        uid = d.uid;
        createAt = d.createAt;
        updateAt = d.updateAt;
        iNode = d.iNode;
    }

    /**
     * One page of the children of a folder (dentry's id, else its path): ${ContentBaseUrl}dentries
     * with $filter (e.g. "updateAt lt 1700"), $limit and $orderby ("updateAt desc").
     */
    public static DentryList list(Dentry dentry, String filter, int limit, String orderBy, UUID session)
            throws DaoException {
        StringBuilder query = new StringBuilder();
        if (dentry.getDentryId() != null) {
            query.append("&parent_id=").append(dentry.getDentryId());
        } else {
            query.append("&path=").append(Uri.encode(dentry.getPath() == null ? "/" : dentry.getPath()));
        }
        if (filter != null) {
            query.append("&$filter=").append(Uri.encode(filter));
        }
        if (limit > 0) {
            query.append("&$limit=").append(limit);
        }
        if (orderBy != null) {
            query.append("&$orderby=").append(Uri.encode(orderBy));
        }
        return call("GET", "dentries", session, query.toString(), null, DentryList.class);
    }

    /**
     * The children of the folder at path whose names hold name (URL-encoded as the caller passes
     * it): a listing with the where filter and order, kept to the matching names, at most limit.
     * The namespace and options are not used by the service this stands in for here.
     */
    public static DentryList search(String path, String namespace, String name, String where, String orderBy,
                                    int limit, UUID session, Object options) throws DaoException {
        Dentry folder = new Dentry();
        folder.setPath(path);
        DentryList all = list(folder, where, 0, orderBy, session);
        String key = name == null ? "" : Uri.decode(name).toLowerCase(java.util.Locale.ROOT);
        java.util.List<Dentry> found = new java.util.ArrayList<>();
        if (all != null && all.getDentries() != null) {
            for (Dentry d : all.getDentries()) {
                if (d.getName() != null && d.getName().toLowerCase(java.util.Locale.ROOT).contains(key)
                        && (limit <= 0 || found.size() < limit)) {
                    found.add(d);
                }
            }
        }
        DentryList result = new DentryList();
        result.setDentries(found);
        return result;
    }

    /** The dentries of the ids and of the paths that exist (dentries/actions/multiget). */
    public static DentryList multiGet(java.util.List<UUID> dentryIds, java.util.List<String> paths, String orderBy,
                                      UUID session) throws DaoException {
        Map<String, Object> body = new java.util.LinkedHashMap<>();
        java.util.List<String> ids = new java.util.ArrayList<>();
        if (dentryIds != null) {
            for (UUID id : dentryIds) {
                ids.add(id.toString());
            }
        }
        body.put("dentry_ids", ids);
        body.put("paths", paths == null ? new java.util.ArrayList<String>() : paths);
        return call("POST", "dentries/actions/multiget", session,
                orderBy == null ? "" : "&$orderby=" + Uri.encode(orderBy), body, DentryList.class);
    }

    /**
     * Creates this dentry (a folder for type 0) in the folder of its parent id, else of its path;
     * the service may give it another name when the name is taken (other_name keeps this one's).
     */
    public Dentry create(int expireDays, int flag, UUID session) throws DaoException {
        Map<String, Object> body = new java.util.LinkedHashMap<>();
        if (parentId != null) {
            body.put("parent_id", parentId.toString());
        } else {
            body.put("path", path);
        }
        body.put("name", name);
        body.put("other_name", otherName == null ? name : otherName);
        body.put("type", type);
        body.put("scope", scope);
        body.put("expire_days", expireDays);
        body.put("flag", flag);
        return call("POST", "dentries", session, "", body, Dentry.class);
    }

    /** Saves this dentry's other name (dentries/{id}); answers the dentry as stored. */
    public Dentry edit(UUID session) throws DaoException {
        Map<String, Object> body = new java.util.LinkedHashMap<>();
        body.put("other_name", otherName);
        return call("PUT", "dentries/" + dentryId, session, "", body, Dentry.class);
    }

    /** Removes this dentry and all under it. */
    public void delete(UUID session) throws DaoException {
        call("DELETE", "dentries/" + dentryId, session, "", null, Map.class);
    }

    /** Moves the dentries of the ids from the folder fromDentryId into the folder toDentryId. */
    public void multiMove(UUID fromDentryId, UUID toDentryId, java.util.List<UUID> dentryIds, UUID session)
            throws DaoException {
        Map<String, Object> body = new java.util.LinkedHashMap<>();
        body.put("parent_id", String.valueOf(fromDentryId));
        body.put("dest_id", String.valueOf(toDentryId));
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (UUID id : dentryIds) {
            ids.add(id.toString());
        }
        body.put("dentry_ids", ids);
        call("POST", "dentries/actions/move", session, "", body, Map.class);
    }

    /** {"capacity", "used_size"} of a folder, in bytes, as Long values. */
    public Map<String, Object> getCapacity(UUID dentryId, UUID session) throws DaoException {
        Map<?, ?> got = call("GET", "dentries/" + dentryId + "/capacity", session, "", null, Map.class);
        Map<String, Object> result = new java.util.HashMap<>();
        for (Map.Entry<?, ?> e : got.entrySet()) {
            result.put(String.valueOf(e.getKey()),
                    e.getValue() instanceof Number ? (Object) ((Number) e.getValue()).longValue() : e.getValue());
        }
        return result;
    }

    private static <R> R call(String method, String endpoint, UUID session, String query, Object body,
                              Class<R> type) throws DaoException {
        String remote = CsManager.getUploadCsUrl(session == null ? "" : session.toString())
                .replaceFirst("upload\\?", endpoint + "?") + query;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(remote).openConnection();
            conn.setRequestMethod(method);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                OutputStream os = conn.getOutputStream();
                try {
                    os.write(mapper().writeValueAsBytes(body));
                } finally {
                    os.close();
                }
            }
            return mapper().readValue(readBody(conn), type);
        } catch (IOException e) {
            throw new DaoException(new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, null, e));
        }
    }

    public UUID getDentryId() { return dentryId; }
    public void setDentryId(UUID dentryId) { this.dentryId = dentryId; }
    public UUID getParentId() { return parentId; }
    public void setParentId(UUID parentId) { this.parentId = parentId; }
    public UUID getINodeId() { return iNodeId; }
    public void setINodeId(UUID iNodeId) { this.iNodeId = iNodeId; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getOtherName() { return otherName; }
    public void setOtherName(String otherName) { this.otherName = otherName; }
    public int getScope() { return scope; }
    public void setScope(int scope) { this.scope = scope; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public UUID getServiceId() { return serviceId; }
    public void setServiceId(UUID serviceId) { this.serviceId = serviceId; }
    public int getHits() { return hits; }
    public void setHits(int hits) { this.hits = hits; }
    public int getFlag() { return flag; }
    public void setFlag(int flag) { this.flag = flag; }
    public long getCreateAt() { return createAt; }
    public void setCreateAt(long createAt) { this.createAt = createAt; }
    public long getUpdateAt() { return updateAt; }
    public void setUpdateAt(long updateAt) { this.updateAt = updateAt; }
    public long getExpireAt() { return expireAt; }
    public void setExpireAt(long expireAt) { this.expireAt = expireAt; }
    public Map<String, Object> getInfo() { return info; }
    public void setInfo(Map<String, Object> info) { this.info = info; }
    public INode getINode() { return iNode; }
    public void setINode(INode iNode) { this.iNode = iNode; }

    /** The dentry as the service's JSON, which upload listeners parse back (result.toString()). */
    @Override
    public String toString() {
        try {
            return mapper().writeValueAsString(this);
        } catch (IOException e) {
            return "Dentry{dentry_id=" + dentryId + ", path=" + path + ", name=" + name + "}";
        }
    }
}
