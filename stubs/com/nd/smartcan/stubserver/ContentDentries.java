/*
 * Keeps the tree as Node records in one insertion-ordered map keyed by id. Every lookup by path
 * scans that map, including byPath, folder and unique. A node's children are found by parentId,
 * while everything under it is found by the prefix path + "/", which is how remove and capacity
 * reach it. handle first works out which endpoint the method and path name, and returns false so
 * ContentServer can answer when none matches or when a GET names an id that is not in the map;
 * only after that does it ask for a session. Each answer is built while holding this object's
 * monitor, the same lock stored() takes. Moving a node rewrites its own path and the paths of all
 * nodes under it. Removing a node reports each removed file's id to the callback given at
 * construction.
 */
package com.nd.smartcan.stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Stand-in for the content service's directory tree (part of ContentServer, same address): the
 * folders and files (dentries) under their paths, kept in memory. Every file ContentServer stores
 * (upload, quick upload) becomes a file dentry in the folder of its path; folders on the way are
 * made as needed. A name already taken in a folder gets " (n)" before its extension, and
 * other_name keeps the name asked for. Endpoints (all need a session, 403 CS/SESSION_INVALID
 * without):
 * <ul>
 * <li>GET dentries?parent_id= or ?path= (the folder's own path) [&amp;$filter=updateAt lt|gt N]
 * [&amp;$limit=] [&amp;$orderby=updateAt desc|asc]: {"items":[children]};</li>
 * <li>POST dentries/actions/multiget {"dentry_ids":[],"paths":[]}: {"items":[those that exist]};</li>
 * <li>POST dentries {parent_id | path (the parent folder's path), name, other_name, type, scope}:
 * the new dentry;</li>
 * <li>PUT dentries/{id} {other_name}: the dentry renamed;</li>
 * <li>DELETE dentries/{id}: removes it and all under it;</li>
 * <li>POST dentries/actions/move {parent_id, dest_id, dentry_ids}: moves those children of
 * parent_id into the folder dest_id (404 CS/DENTRY_NOT_FOUND for a missing folder);</li>
 * <li>GET dentries/{id}/capacity: {"capacity", "used_size"} (bytes of the files under it);</li>
 * <li>GET dentries/{id}: the dentry.</li>
 * </ul>
 */
final class ContentDentries {

    /** The id of the service the dentries belong to (one service here). */
    private static final String SERVICE_ID = UUID.randomUUID().toString();

    /** Space a folder may hold. */
    static final long CAPACITY = 10L * 1024 * 1024 * 1024;

    private static final class Node {
        final String id;
        String parentId;
        String path;
        String name;
        String otherName;
        final int type;
        final int scope;
        final long createAt;
        long updateAt;
        final String md5;
        final long size;

        Node(String id, String parentId, String path, String name, String otherName, int type, int scope,
             String md5, long size) {
            this.id = id;
            this.parentId = parentId;
            this.path = path;
            this.name = name;
            this.otherName = otherName;
            this.type = type;
            this.scope = scope;
            this.createAt = now();
            this.updateAt = createAt;
            this.md5 = md5;
            this.size = size;
        }
    }

    private static long sLastTime;

    private final Map<String, Node> mNodes = new LinkedHashMap<>();
    private final Consumer<String> mOnFileRemoved;

    /** @param onFileRemoved told the id of each file dentry removed, so its bytes go too */
    ContentDentries(Consumer<String> onFileRemoved) {
        mOnFileRemoved = onFileRemoved;
    }

    /** Distinct, rising times, so paging by update time never skips a dentry. */
    private static synchronized long now() {
        sLastTime = Math.max(sLastTime + 1, System.currentTimeMillis());
        return sLastTime;
    }

    /**
     * A file ContentServer stored under dir/name: its dentry (replacing a file of the same path).
     */
    synchronized JSONObject stored(String id, String dir, String name, String md5, long size, int scope)
            throws JSONException {
        Node parent = folder(dir);
        String path = child(parent, name);
        Node same = byPath(path);
        if (same != null && same.type == 1) {
            mNodes.remove(same.id);
        }
        Node n = new Node(id, parent == null ? null : parent.id, path, name, name, 1, scope, md5, size);
        mNodes.put(id, n);
        return json(n);
    }

    /** True when it answered the request. */
    boolean handle(HttpExchange ex, String method, String path, Map<String, String> q)
            throws IOException, JSONException {
        boolean list = "GET".equals(method) && "dentries".equals(path);
        boolean create = "POST".equals(method) && "dentries".equals(path);
        boolean multiGet = "POST".equals(method) && "dentries/actions/multiget".equals(path);
        boolean move = "POST".equals(method) && "dentries/actions/move".equals(path);
        String id = path.startsWith("dentries/") && !path.startsWith("dentries/actions/")
                ? path.substring("dentries/".length()) : null;
        boolean capacity = "GET".equals(method) && id != null && id.endsWith("/capacity");
        if (capacity) {
            id = id.substring(0, id.length() - "/capacity".length());
        }
        boolean edit = "PUT".equals(method) && id != null;
        boolean delete = "DELETE".equals(method) && id != null;
        boolean get = "GET".equals(method) && id != null && !capacity;
        synchronized (this) {
            if (get && !mNodes.containsKey(id)) {
                return false;
            }
        }
        if (!(list || create || multiGet || move || capacity || edit || delete || get)) {
            return false;
        }
        String session = q.get("session");
        if (session == null || session.isEmpty()) {
            UcServer.error(ex, 403, "CS/SESSION_INVALID", "session is required");
            return true;
        }
        JSONObject body = create || multiGet || move || edit ? new JSONObject(read(ex.getRequestBody())) : null;
        synchronized (this) {
            if (list) {
                Node parent = q.containsKey("parent_id") ? mNodes.get(q.get("parent_id")) : byPath(q.get("path"));
                if (parent == null) {
                    UcServer.error(ex, 404, "CS/DENTRY_NOT_FOUND", "no such folder");
                } else {
                    StubHttp.sendJsonText(ex, 200, new JSONObject().put("items", children(parent, q)).toString());
                }
            } else if (multiGet) {
                JSONArray items = new JSONArray();
                JSONArray ids = body.optJSONArray("dentry_ids");
                JSONArray paths = body.optJSONArray("paths");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    Node n = mNodes.get(ids.getString(i));
                    if (n != null) {
                        items.put(json(n));
                    }
                }
                for (int i = 0; paths != null && i < paths.length(); i++) {
                    Node n = byPath(paths.getString(i));
                    if (n != null) {
                        items.put(json(n));
                    }
                }
                StubHttp.sendJsonText(ex, 200, new JSONObject().put("items", items).toString());
            } else if (create) {
                Node parent = body.has("parent_id") ? mNodes.get(body.getString("parent_id"))
                        : folder(body.optString("path", "/"));
                String name = body.optString("name");
                if ((body.has("parent_id") && (parent == null || parent.type != 0)) || name.isEmpty()) {
                    UcServer.error(ex, 404, "CS/DENTRY_NOT_FOUND", "no such folder, or no name");
                    return true;
                }
                String unique = unique(parent, name);
                Node n = new Node(UUID.randomUUID().toString(), parent == null ? null : parent.id,
                        child(parent, unique), unique, body.optString("other_name", name),
                        body.optInt("type", 0), body.optInt("scope"), null, 0);
                mNodes.put(n.id, n);
                StubHttp.sendJsonText(ex, 200, json(n).toString());
            } else if (id != null && !mNodes.containsKey(id)) {
                UcServer.error(ex, 404, "CS/DENTRY_NOT_FOUND", "no such dentry");
            } else if (get) {
                StubHttp.sendJsonText(ex, 200, json(mNodes.get(id)).toString());
            } else if (edit) {
                Node n = mNodes.get(id);
                if (body.has("other_name")) {
                    n.otherName = body.getString("other_name");
                }
                n.updateAt = now();
                StubHttp.sendJsonText(ex, 200, json(n).toString());
            } else if (delete) {
                remove(mNodes.get(id));
                StubHttp.sendJsonText(ex, 200, "{}");
            } else if (capacity) {
                long used = 0;
                Node root = mNodes.get(id);
                for (Node n : mNodes.values()) {
                    if (n.type == 1 && (n == root || n.path.startsWith(root.path + "/"))) {
                        used += n.size;
                    }
                }
                StubHttp.sendJsonText(ex, 200, new JSONObject().put("capacity", CAPACITY).put("used_size", used).toString());
            } else {
                Node dest = mNodes.get(body.optString("dest_id"));
                if (dest == null || dest.type != 0) {
                    UcServer.error(ex, 404, "CS/DENTRY_NOT_FOUND", "no such folder");
                    return true;
                }
                JSONArray ids = body.optJSONArray("dentry_ids");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    Node n = mNodes.get(ids.getString(i));
                    if (n != null && n.id.equals(dest.id) || n != null && dest.path.startsWith(n.path + "/")) {
                        UcServer.error(ex, 400, "CS/INVALID_ARGUMENT", "a folder can't go into itself");
                        return true;
                    }
                }
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    Node n = mNodes.get(ids.getString(i));
                    if (n != null && String.valueOf(n.parentId).equals(body.optString("parent_id"))) {
                        String oldPath = n.path;
                        n.name = unique(dest, n.name);
                        n.parentId = dest.id;
                        n.path = child(dest, n.name);
                        n.updateAt = now();
                        for (Node under : mNodes.values()) {
                            if (under.path.startsWith(oldPath + "/")) {
                                under.path = n.path + under.path.substring(oldPath.length());
                            }
                        }
                    }
                }
                StubHttp.sendJsonText(ex, 200, "{}");
            }
        }
        return true;
    }

    private JSONArray children(Node parent, Map<String, String> q) throws JSONException {
        List<Node> items = new ArrayList<>();
        String filter = q.get("$filter");
        for (Node n : mNodes.values()) {
            if (parent.id.equals(n.parentId) && passes(n, filter)) {
                items.add(n);
            }
        }
        final boolean asc = "updateAt asc".equals(q.get("$orderby"));
        Collections.sort(items, new Comparator<Node>() {
            @Override
            public int compare(Node a, Node b) {
                return asc ? Long.compare(a.updateAt, b.updateAt) : Long.compare(b.updateAt, a.updateAt);
            }
        });
        int limit = q.containsKey("$limit") ? Integer.parseInt(q.get("$limit")) : items.size();
        JSONArray array = new JSONArray();
        for (int i = 0; i < items.size() && i < limit; i++) {
            array.put(json(items.get(i)));
        }
        return array;
    }

    /** "updateAt lt N" / "updateAt gt N"; no filter passes all. */
    private static boolean passes(Node n, String filter) {
        if (filter == null || filter.trim().isEmpty()) {
            return true;
        }
        String[] parts = filter.trim().split("\\s+");
        long value = Long.parseLong(parts[2]);
        return "lt".equals(parts[1]) ? n.updateAt < value : n.updateAt > value;
    }

    private void remove(Node node) {
        List<Node> gone = new ArrayList<>();
        for (Node n : mNodes.values()) {
            if (n == node || n.path.startsWith(node.path + "/")) {
                gone.add(n);
            }
        }
        for (Node n : gone) {
            mNodes.remove(n.id);
            if (n.type == 1) {
                mOnFileRemoved.accept(n.id);
            }
        }
    }

    /** The folder of a path, made with the folders on the way when missing; null for "/". */
    private Node folder(String path) {
        Node parent = null;
        for (String part : path.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            String p = child(parent, part);
            Node n = byPath(p);
            if (n == null) {
                n = new Node(UUID.randomUUID().toString(), parent == null ? null : parent.id, p, part, part, 0, 0,
                        null, 0);
                mNodes.put(n.id, n);
            }
            parent = n;
        }
        return parent;
    }

    private Node byPath(String path) {
        if (path == null) {
            return null;
        }
        String p = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        for (Node n : mNodes.values()) {
            if (n.path.equals(p)) {
                return n;
            }
        }
        return null;
    }

    private static String child(Node parent, String name) {
        return (parent == null ? "" : parent.path) + "/" + name;
    }

    /** name, or "name (n).ext" with the first n not taken in the folder. */
    private String unique(Node parent, String name) {
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        String candidate = name;
        for (int i = 1; byPath(child(parent, candidate)) != null; i++) {
            candidate = base + " (" + i + ")" + ext;
        }
        return candidate;
    }

    private static JSONObject json(Node n) throws JSONException {
        JSONObject o = new JSONObject().put("dentry_id", n.id).put("path", n.path).put("name", n.name)
                .put("other_name", n.otherName).put("type", n.type).put("scope", n.scope)
                .put("create_at", n.createAt).put("update_at", n.updateAt).put("service_id", SERVICE_ID);
        if (n.parentId != null) {
            o.put("parent_id", n.parentId);
        }
        if (n.type == 1) {
            // files of the same bytes share an inode
            o.put("inode_id", UUID.nameUUIDFromBytes(String.valueOf(n.md5).getBytes()).toString());
            o.put("inode", new JSONObject().put("md5", n.md5).put("size", n.size));
        }
        return o;
    }

    private static String read(InputStream in) throws IOException {
        String s = StubHttp.readText(in);
        return s.isEmpty() ? "{}" : s;
    }
}
