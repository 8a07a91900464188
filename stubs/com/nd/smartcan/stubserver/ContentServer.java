/*
 * Routes every request under /v0.1/ through handle. handle strips the prefix, decodes the query,
 * offers the request to ContentDentries first and only then matches its own endpoints, always
 * closing the exchange and turning a JSONException into 400 CS/INVALID_ARGUMENT. Stored files sit
 * in two maps, one by id and one by full path. Upload and quick upload also register a file dentry
 * under the same id, and removing that dentry drops the file from the id map through the callback.
 * An S3 upload first gets a Pending from s3/tokens; the stored object keeps that Pending's id, so
 * dentries/actions/valid finds it, but it never enters the folder tree.
 */
package com.nd.smartcan.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.readBytes;
import static com.nd.smartcan.stubserver.StubHttp.sendJsonText;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the content service, which can't be reached from here: a small HTTP server on
 * 127.0.0.1 (port chosen at start) under /v0.1/, keeping files in memory.
 * <ul>
 * <li>POST upload?session=&path=&name=&scope=: stores the request body; answers the dentry
 * {"dentry_id","path","name","scope","inode":{"md5","size"}}; 403 CS/SESSION_INVALID without a
 * session;</li>
 * <li>POST dentries/actions/quick?session= ({path, name, scope, md5}): a new dentry for the stored
 * bytes of that md5, 400 CS/FILE_NOT_EXIST when none are stored;</li>
 * <li>GET download?dentryId=... or ?path=...: the stored bytes, 404 CS/DENTRY_NOT_FOUND else;</li>
 * <li>GET dentries/{dentry_id}: the dentry as upload answers it;</li>
 * <li>GET static/{path}: the bytes stored under that path;</li>
 * <li>GET hosts: no failover hosts;</li>
 * <li>GET services/serviceName/{name}: the service's storage, {"platform":"s3"};</li>
 * <li>POST s3/tokens (multipart form: name, path, tokenParams, chunkType 1 init / 2 part / 3
 * complete, none for a whole file): an upload token {"dentry_id","parent_id","path",
 * "upload_params":{"Date","Authorization","Url","Host","ObjectName"}} for one storage request;</li>
 * <li>the storage, s3/objects/{object} with a token's Authorization (403 without): PUT stores the
 * whole object; POST ?uploads starts a multipart upload (XML with its UploadId); PUT
 * ?partNumber=&amp;uploadId= stores a part (ETag: its md5); POST ?uploadId= with the
 * CompleteMultipartUpload XML joins the parts, whose ETags must match;</li>
 * <li>PUT dentries/actions/valid?session=&amp;path=&amp;dentryid=: the dentry once its object is stored,
 * 404 before.</li>
 * </ul>
 * The folder tree (list, create, rename, move, delete, capacity of dentries): ContentDentries.
 */
public final class ContentServer {

    private static final String PREFIX = "/v0.1/";

    private final HttpServer mServer;
    private final Map<String, Stored> mById = new ConcurrentHashMap<>();
    private final Map<String, Stored> mByPath = new ConcurrentHashMap<>();
    /** The folders and files under their paths (dentries), for the dentry endpoints. */
    private final ContentDentries mDentries = new ContentDentries(mById::remove);

    private final Map<String, Pending> mPending = new ConcurrentHashMap<>();
    private final Map<String, Map<Integer, byte[]>> mUploads = new ConcurrentHashMap<>();
    private final Set<String> mAuthorizations = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /** An object an upload token was given for, stored once its bytes arrive. */
    private static final class Pending {
        final String id = UUID.randomUUID().toString();
        final String parentId = UUID.randomUUID().toString();
        final String path;
        final String name;

        Pending(String path, String name) {
            this.path = path;
            this.name = name;
        }
    }

    private static final class Stored {
        final String id;
        final String path;
        final String name;
        final int scope;
        final byte[] data;
        final String md5;

        Stored(String path, String name, int scope, byte[] data) {
            this(UUID.randomUUID().toString(), path, name, scope, data);
        }

        Stored(String id, String path, String name, int scope, byte[] data) {
            this.id = id;
            this.path = path;
            this.name = name;
            this.scope = scope;
            this.data = data;
            this.md5 = md5(data);
        }
    }

    private ContentServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext(PREFIX, this::handle);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static ContentServer start() throws IOException {
        ContentServer s = new ContentServer();
        s.mServer.start();
        return s;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The content service address, e.g. http://127.0.0.1:1234/v0.1/ */
    public String baseUrl() {
        return StubHttp.baseUrl(mServer) + PREFIX;
    }

    /** Number of files stored. */
    public int size() {
        return mById.size();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(PREFIX.length());
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            if (mDentries.handle(ex, method, path, q)) {
                return;
            }
            if ("POST".equals(method) && "upload".equals(path)) {
                String session = q.get("session");
                if (session == null || session.isEmpty()) {
                    UcServer.error(ex, 403, "CS/SESSION_INVALID", "session is required");
                    return;
                }
                byte[] data = readBytes(ex.getRequestBody());
                String filePath = q.containsKey("path") ? q.get("path") : "/";
                String name = q.containsKey("name") ? q.get("name") : "file";
                String full = filePath.endsWith("/") ? filePath + name : filePath + "/" + name;
                Stored s = new Stored(full, name, parseInt(q.get("scope")), data);
                mById.put(s.id, s);
                mByPath.put(full, s);
                sendJsonText(ex, 200, mDentries.stored(s.id, filePath, name, s.md5, data.length, s.scope).toString());
            } else if ("POST".equals(method) && "dentries/actions/quick".equals(path)) {
                quickUpload(ex, q.get("session"), new JSONObject(new String(readBytes(ex.getRequestBody()), "UTF-8")));
            } else if ("GET".equals(method) && "download".equals(path)) {
                Stored s = q.containsKey("dentryId") ? mById.get(q.get("dentryId")) : mByPath.get(q.get("path"));
                sendFile(ex, s);
            } else if ("GET".equals(method) && path.startsWith("dentries/")) {
                Stored s = mById.get(path.substring("dentries/".length()));
                if (s == null) {
                    UcServer.error(ex, 404, "CS/DENTRY_NOT_FOUND", "no such dentry");
                } else {
                    sendJsonText(ex, 200, new JSONObject().put("dentry_id", s.id).put("path", s.path)
                            .put("name", s.name).put("scope", s.scope)
                            .put("inode", new JSONObject().put("md5", s.md5).put("size", s.data.length)).toString());
                }
            } else if ("GET".equals(method) && path.startsWith("static/")) {
                sendFile(ex, mByPath.get(path.substring("static".length())));
            } else if ("GET".equals(method) && "hosts".equals(path)) {
                sendJsonText(ex, 200, "{\"public_hosts\":[],\"private_hosts\":[]}");
            } else if ("GET".equals(method) && path.startsWith("services/serviceName/")) {
                sendJsonText(ex, 200, new JSONObject().put("service_name", path.substring("services/serviceName/".length()))
                        .put("platform", "s3").toString());
            } else if ("POST".equals(method) && "s3/tokens".equals(path)) {
                s3Token(ex, form(ex));
            } else if (path.startsWith("s3/objects/")) {
                s3Object(ex, method, path.substring("s3/objects/".length()), q);
            } else if ("PUT".equals(method) && "dentries/actions/valid".equals(path)) {
                Stored s = mById.get(String.valueOf(q.get("dentryid")));
                if (s == null) {
                    UcServer.error(ex, 404, "CS/DENTRY_NOT_FOUND", "the object is not stored");
                } else {
                    sendJsonText(ex, 200, new JSONObject().put("dentry_id", s.id).put("path", s.path)
                            .put("name", s.name).put("scope", s.scope)
                            .put("inode", new JSONObject().put("md5", s.md5).put("size", s.data.length)).toString());
                }
            } else {
                UcServer.error(ex, 404, "CS/NOT_FOUND", "no such endpoint: " + method + " " + path);
            }
        } catch (JSONException e) {
            UcServer.error(ex, 400, "CS/INVALID_ARGUMENT", e.getMessage());
        } finally {
            ex.close();
        }
    }

    /** A new dentry (path, name, scope of the body) for the stored bytes of the body's md5; 400 if none. */
    private void quickUpload(HttpExchange ex, String session, JSONObject body) throws IOException, JSONException {
        if (session == null || session.isEmpty()) {
            UcServer.error(ex, 403, "CS/SESSION_INVALID", "session is required");
            return;
        }
        Stored same = null;
        for (Stored s : mById.values()) {
            if (s.md5.equals(body.optString("md5"))) {
                same = s;
            }
        }
        if (same == null) {
            UcServer.error(ex, 400, "CS/FILE_NOT_EXIST", "no file with that md5 is stored");
            return;
        }
        String dir = body.optString("path", "/");
        String name = body.optString("name", same.name);
        String full = dir.endsWith("/") ? dir + name : dir + "/" + name;
        Stored s = new Stored(full, name, body.optInt("scope"), same.data);
        mById.put(s.id, s);
        mByPath.put(full, s);
        sendJsonText(ex, 200, mDentries.stored(s.id, dir, name, s.md5, s.data.length, s.scope).toString());
    }

    private void s3Token(HttpExchange ex, Map<String, String> form) throws IOException, JSONException {
        String chunkType = form.get("chunkType");
        JSONObject params = new JSONObject(form.containsKey("tokenParams") ? form.get("tokenParams") : "{}");
        String object;
        if (chunkType == null || "1".equals(chunkType)) {
            String dir = form.containsKey("path") ? form.get("path") : "/";
            String name = form.containsKey("name") ? form.get("name") : "file";
            Pending pending = new Pending(dir.endsWith("/") ? dir + name : dir + "/" + name, name);
            object = pending.id;
            mPending.put(object, pending);
        } else {
            object = params.optString("objectName");
        }
        Pending pending = mPending.get(object);
        if (pending == null) {
            UcServer.error(ex, 404, "CS/UPLOAD_NOT_FOUND", "no upload of " + object);
            return;
        }
        String url = baseUrl() + "s3/objects/" + object;
        if ("1".equals(chunkType)) {
            url += "?uploads";
        } else if ("2".equals(chunkType)) {
            url += "?partNumber=" + params.getInt("chunkNum") + "&uploadId=" + params.getString("uploadId");
        } else if ("3".equals(chunkType)) {
            url += "?uploadId=" + params.getString("uploadId");
        }
        String authorization = "AWS content:" + UUID.randomUUID();
        mAuthorizations.add(authorization);
        SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        sendJsonText(ex, 200, new JSONObject().put("dentry_id", pending.id).put("parent_id", pending.parentId)
                .put("path", pending.path)
                .put("upload_params", new JSONObject().put("Date", date.format(new Date()))
                        .put("Authorization", authorization).put("Url", url)
                        .put("Host", "127.0.0.1:" + mServer.getAddress().getPort()).put("ObjectName", object))
                .toString());
    }

    private void s3Object(HttpExchange ex, String method, String object, Map<String, String> q) throws IOException {
        Pending pending = mPending.get(object);
        // Real S3 verifies a signature computed over the request; this stub only checks that the
        // header equals some Authorization it has handed out, so any issued token opens any object
        // with any method.
        if (!mAuthorizations.contains(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")))) {
            s3Answer(ex, 403, null, "<Error><Code>AccessDenied</Code></Error>");
        } else if (pending == null) {
            s3Answer(ex, 404, null, "<Error><Code>NoSuchKey</Code></Error>");
        } else if ("PUT".equals(method) && !q.containsKey("uploadId")) {
            byte[] data = readBytes(ex.getRequestBody());
            store(pending, data);
            s3Answer(ex, 200, md5(data), "");
        } else if ("POST".equals(method) && "uploads".equals(ex.getRequestURI().getRawQuery())) {
            String uploadId = UUID.randomUUID().toString();
            mUploads.put(uploadId, new ConcurrentHashMap<Integer, byte[]>());
            s3Answer(ex, 200, null, "<InitiateMultipartUploadResult><Key>" + object + "</Key><UploadId>"
                    + uploadId + "</UploadId></InitiateMultipartUploadResult>");
        } else if (!mUploads.containsKey(String.valueOf(q.get("uploadId")))) {
            s3Answer(ex, 404, null, "<Error><Code>NoSuchUpload</Code></Error>");
        } else if ("PUT".equals(method)) {
            byte[] data = readBytes(ex.getRequestBody());
            mUploads.get(q.get("uploadId")).put(parseInt(q.get("partNumber")), data);
            s3Answer(ex, 200, md5(data), "");
        } else if ("POST".equals(method)) {
            Map<Integer, byte[]> parts = mUploads.get(q.get("uploadId"));
            Matcher etags = Pattern.compile("<ETag>\"?([^<\"]*)\"?</ETag>")
                    .matcher(new String(readBytes(ex.getRequestBody()), "UTF-8"));
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            int number = 0;
            // Real S3 takes each part's number from the PartNumber element beside its ETag and
            // rejects parts under 5 MiB except the last. This stub ignores PartNumber and pairs
            // the n-th ETag found with part n, so the list must run 1, 2, 3 with no gaps, and it
            // checks no size.
            while (etags.find()) {
                byte[] part = parts.get(++number);
                if (part == null || !md5(part).equals(etags.group(1))) {
                    s3Answer(ex, 400, null, "<Error><Code>InvalidPart</Code></Error>");
                    return;
                }
                whole.write(part);
            }
            if (number == 0) {
                s3Answer(ex, 400, null, "<Error><Code>MalformedXML</Code></Error>");
                return;
            }
            mUploads.remove(q.get("uploadId"));
            store(pending, whole.toByteArray());
            // Real S3's CompleteMultipartUploadResult also carries Location, Bucket and an ETag;
            // this answer has only Key.
            s3Answer(ex, 200, null, "<CompleteMultipartUploadResult><Key>" + object + "</Key></CompleteMultipartUploadResult>");
        } else {
            // Real S3 aborts a multipart upload on DELETE ?uploadId=; here DELETE, like any method
            // other than PUT and POST, gets 405 and the parts stay in memory.
            s3Answer(ex, 405, null, "<Error><Code>MethodNotAllowed</Code></Error>");
        }
    }

    private void store(Pending pending, byte[] data) {
        Stored s = new Stored(pending.id, pending.path, pending.name, 0, data);
        mById.put(s.id, s);
        mByPath.put(s.path, s);
    }

    private static void s3Answer(HttpExchange ex, int status, String etag, String xml) throws IOException {
        if (etag != null) {
            ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");
        }
        byte[] body = xml.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    /** The text fields of a multipart/form-data body. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        String body = new String(readBytes(ex.getRequestBody()), "ISO-8859-1");
        if (at < 0) {
            return fields;
        }
        for (String part : body.split("--" + Pattern.quote(type.substring(at + "boundary=".length())))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headersEnd < 0 || !name.find() || name.start() > headersEnd) {
                continue;
            }
            String value = part.substring(headersEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            fields.put(name.group(1), new String(value.getBytes("ISO-8859-1"), "UTF-8"));
        }
        return fields;
    }

    private static void sendFile(HttpExchange ex, Stored s) throws IOException {
        if (s == null) {
            UcServer.error(ex, 404, "CS/DENTRY_NOT_FOUND", "no such file");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, s.data.length);
        OutputStream os = ex.getResponseBody();
        os.write(s.data);
        os.close();
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        return m;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
