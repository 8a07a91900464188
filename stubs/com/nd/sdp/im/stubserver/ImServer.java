/*
 * Stands in for the IM server that the SDK's transport layer (com.nd.sdp.im.transportlayer) talks
 * to: a TCP server on 127.0.0.1 that speaks the transport's own framing (8-byte header: flag 0x444E,
 * version, operation, little-endian content length; operation 1 request, 2 response, 3/4 heartbeat)
 * and its protobuf packets (Package.Body of RequestMsg/ResponseMsg). A connection signs in with
 * AuthRequest: the signed-in user's access token, the mac and nonce over "POST /id=<uid> uc.im",
 * which the sign-in stand-in (UcServer) checks. It keeps conversations (members, messages, read
 * cursors) and each user's inbox in memory: a message sent to a conversation goes into the inbox of
 * every other member and reaches that member's open connections; an offline member gets it when the
 * next connection signs in (the newest entries come with the sign-in, older ones by GetInboxMsg)
 * and acknowledges them. A message sent again with the same sender, conversation and client
 * sequence (its answer came late) is answered as the first copy and stored once; the sender may
 * recall a message (its recall flag set, the other members sent a ctl/json RECALL_MESSAGE control
 * message with its time), and a receiver who has read a burn-after-read message has the others sent
 * a BURN_AFTER_READ one. Beside the socket it serves, over HTTP, the
 * conversation of two users (entity group API, GET /p2p/conversations?uri=...) for the signed-in
 * caller, a conversation's entity group (GET /groups?convid=), its content service session (POST
 * /groups/{id}/content/session: a session and folders for its files, for members only), and the
 * group and friend services (ImContacts), a group's conversation kept here, and the meeting
 * service's content session of a conference (GET /api/conferences/{id}/cs_sessions: a session and
 * the folder of its files, for its members only; conferences made by {@link #newConference}) and the
 * history message service's keyword search in a conversation (GET /api/msg/{convid}/actions/seach). The contact services'
 * changes reach the users as system notices (content type ntf/json) from the group or friend agent. Message times are the SDK's: epoch seconds in the upper 32 bits. No encryption: a login asking for one is answered ENCRYPT_UNSUPPORTED.
 */
package com.nd.sdp.im.stubserver;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Common;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.protobuf.rpc.Persistence;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.protobuf.rpc.UserAccess;
import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImServer {
    static final int FLAG = 0x444E;
    static final int OP_REQUEST = 1, OP_RESPONSE = 2, OP_HEARTBEAT = 3, OP_HEARTBEAT_ACK = 4;
    static final int AUTH = 12288, LOGOUT = 0x4002;
    static final int SEND_CONV_MSG = 28720, MARK_READ = 28721, GET_MAX_READ = 28722, GET_CONV_MSG = 28724,
            GET_READ_CURSORS = 28725, RECALL = 28726, BURN = 28727, GET_PARTNER_CURSORS = 28736;
    static final int GET_INBOX = 20500, ACK_INBOX = 20501, QUERY_ONLINE = 20503;
    static final int BATCH_SIZE = 20;
    static final int NTF_INBOX_MSG = 0xFFFFAFFA, NTF_INBOX_BATCH = 0xFFFFAFF9, NTF_CONV_READ = 0xFFFF8FD0, NTF_PARTNER_READ = 0xFFFF8FCE;
    static final int P2P = 0, GROUP = 1;
    /** The sender of the group service's notices (the SDK's group agent). */
    static final String GROUP_AGENT = "281474976720001";
    /** The sender of the friend service's notices (the SDK's friend agent). */
    static final String FRIEND_AGENT = "281474976720002";

    /** One conversation: its members, messages (ids from 1) and each member's read cursor. */
    static final class Conv {
        final String id;
        final int type;
        final List<String> members = new ArrayList<String>();
        final List<Persistence.ConvMsg> msgs = new ArrayList<Persistence.ConvMsg>();
        final Map<String, Long> readCursor = new HashMap<String, Long>();
        final Map<String, Long> readTime = new HashMap<String, Long>();
        /** "sender/msg_seq" -> the message stored for it (a copy sent again is not stored twice). */
        final Map<String, Persistence.ConvMsg> bySeq = new HashMap<String, Persistence.ConvMsg>();
        String contentSession;

        Conv(String id, int type) {
            this.id = id;
            this.type = type;
        }
    }

    private final ServerSocket socket;
    private final HttpServer http;
    private final AtomicLong ids = new AtomicLong(1000);
    private final Map<String, Conv> convs = new LinkedHashMap<String, Conv>();
    /** uid -> the inbox entries not yet fetched past (inbox ids rise). */
    private final Map<String, List<Sync.InboxMsgArrivedNotify>> inboxes = new HashMap<String, List<Sync.InboxMsgArrivedNotify>>();
    private final List<Connection> connections = new CopyOnWriteArrayList<Connection>();
    private volatile boolean running = true;
    private final ImContacts contacts = new ImContacts(this);
    /** Conferences (the meeting service's): id -> its members; id -> its content session. */
    private final Map<String, List<String>> conferences = new HashMap<String, List<String>>();
    private final Map<String, String> conferenceSessions = new HashMap<String, String>();
    /** How long the answer to a sent message is held back (a slow network), in ms. */
    private volatile long ackDelay;

    public ImServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        http = StubHttp.open(0, "/", this::handleHttp);
        http.start();
        Thread accept = new Thread(this::acceptLoop, "ImServer-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public String getHost() {
        return "127.0.0.1";
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** The entity group API's base URL (the SDK's ENTITY_GROUP_URL). */
    public String getHttpUrl() {
        return StubHttp.baseUrl(http);
    }

    /** The uids signed in on an open connection now. */
    public synchronized List<String> onlineUids() {
        List<String> uids = new ArrayList<String>();
        for (Connection c : connections) {
            if (c.uid != null && !uids.contains(c.uid)) {
                uids.add(c.uid);
            }
        }
        return uids;
    }

    /** How many entries of the user's inbox the user hasn't acknowledged yet. */
    public synchronized int unacknowledged(String uid) {
        List<Sync.InboxMsgArrivedNotify> box = inboxes.get(uid);
        return box == null ? 0 : box.size();
    }

    /** Sets the friend service's add-friend policy (1: a request makes a friendship at once). */
    public void setAddFriendPolicy(int policy) {
        contacts.setAddFriendPolicy(policy);
    }

    /** The user's friends (uids) on the friend service. */
    public List<String> friendsOf(String uid) {
        return contacts.friendsOf(uid);
    }

    /** The members (uids) of the groups of that name, a list each. */
    public List<List<String>> groupMembers(String name) {
        return contacts.groupMembers(name);
    }

    /** The join policies (privacy: 1 anyone, 2 after approval, 3 nobody) of the groups of that name. */
    public List<Integer> groupPrivacies(String name) {
        return contacts.groupPrivacies(name);
    }

    /** The contents of the conversation's messages but the notices, oldest first (none for an unknown one). */
    public synchronized List<String> messages(String convid) {
        List<String> contents = new ArrayList<String>();
        Conv c = convs.get(convid);
        for (Persistence.ConvMsg m : c == null ? new ArrayList<Persistence.ConvMsg>() : c.msgs) {
            if (!m.getSenderUid().equals(GROUP_AGENT) && !m.getSenderUid().equals(FRIEND_AGENT)) {
                contents.add(m.getContent());
            }
        }
        return contents;
    }

    /**
     * A text the user sends to the other user from a client of their own (the conversation of the
     * two as the entity group API gives it), as the SDK sends a text (its content type header).
     */
    public void sendText(String fromUid, String toUid, String text) {
        send(p2p(fromUid, toUid), fromUid, "Content-Type:text/plain\r\n\r\n" + text, 0, 0);
    }

    /**
     * The user recalls the last text of that body sent to the other user, from a client of their own
     * (as the SDK recalls: by the message's time); false when there is none to recall.
     */
    public boolean recallText(String fromUid, String toUid, String text) {
        Conv conv = p2p(fromUid, toUid);
        long time = 0;
        synchronized (this) {
            for (Persistence.ConvMsg m : conv.msgs) {
                if (m.getSenderUid().equals(fromUid) && m.getContent().endsWith("\r\n\r\n" + text)) {
                    time = m.getMsgTime();
                }
            }
        }
        return time != 0 && recall(conv, fromUid, time);
    }

    /** Holds the answers to sent messages back that long (ms; 0: at once), as a slow network does. */
    public void setAckDelay(long millis) {
        ackDelay = millis;
    }

    public void stop() {
        running = false;
        http.stop(0);
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        for (Connection c : connections) {
            c.close();
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handleHttp(HttpExchange ex) throws IOException {
        long caller = StubHttp.callerUid(ex);
        if (caller < 0) {
            StubHttp.send(ex, 401, StubHttp.error("IMCORE/AUTH_DENIED", "sign in first"));
            return;
        }
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = StubHttp.parseQuery(ex.getRequestURI().getRawQuery());
        Matcher session = Pattern.compile("/+groups/(\\d+)/content/session").matcher(path);
        if ("POST".equals(ex.getRequestMethod()) && session.matches()) {
            // the content service session of a conversation's entity group (its id is the conversation's)
            Conv conv = convs(session.group(1));
            if (conv == null || !conv.members.contains(String.valueOf(caller))) {
                StubHttp.send(ex, 403, StubHttp.error("IMCORE/CONVERSATION_FORBIDDEN", "not a member"));
                return;
            }
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("session", contentSession(conv));
            String dir = "/im/" + conv.id + "/";
            o.put("file_path", dir + "file");
            o.put("img_path", dir + "img");
            o.put("audio_path", dir + "audio");
            o.put("video_path", dir + "video");
            StubHttp.send(ex, 200, o);
            return;
        }
        Matcher cnf = Pattern.compile("/+api/conferences/(\\d+)/cs_sessions").matcher(path);
        if ("GET".equals(ex.getRequestMethod()) && cnf.matches()) {
            // the content service session of a conference and the folder of its files
            String cnfSession = conferenceSession(cnf.group(1), String.valueOf(caller));
            if (cnfSession == null) {
                StubHttp.send(ex, 403, StubHttp.error("CNF/FORBIDDEN", "not a member"));
                return;
            }
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("session", cnfSession);
            o.put("path", "/cnf/" + cnf.group(1));
            o.put("expire_at", System.currentTimeMillis() + 3600000L);
            StubHttp.send(ex, 200, o);
            return;
        }
        Matcher search = Pattern.compile("/+api/msg/(\\d+)/actions/seach").matcher(path);
        if ("GET".equals(ex.getRequestMethod()) && search.matches()) {
            // the history message service's keyword search in a conversation, for its members
            Conv conv = convs(search.group(1));
            if (conv == null || !conv.members.contains(String.valueOf(caller))) {
                StubHttp.send(ex, 403, StubHttp.error("IMCORE/CONVERSATION_FORBIDDEN", "not a member"));
                return;
            }
            StubHttp.send(ex, 200, search(conv, q.get("keyword"), q.get("begin_time"), q.get("end_time"),
                    Integer.parseInt(q.get("$offset")), Integer.parseInt(q.get("$limit"))));
            return;
        }
        if ("GET".equals(ex.getRequestMethod()) && path.matches("/+groups") && q.containsKey("convid")) {
            // the entity group of a conversation (its id is the conversation's), for its members
            Conv conv = convs(q.get("convid"));
            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            if (conv != null && conv.members.contains(String.valueOf(caller))) {
                Map<String, Object> o = new LinkedHashMap<String, Object>();
                o.put("convid", conv.id);
                o.put("gid", conv.id);
                o.put("grouptype", conv.type);
                items.add(o);
            }
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("items", items);
            StubHttp.send(ex, 200, r);
            return;
        }
        if (contacts.handle(ex, String.valueOf(caller), path, q)) {
            return;
        }
        if ("GET".equals(ex.getRequestMethod()) && path.endsWith("/p2p/conversations")
                && (q.containsKey("uri") || q.containsKey("convid"))) {
            Conv conv;
            if (q.containsKey("uri")) {
                conv = p2p(String.valueOf(caller), q.get("uri"));
            } else {
                synchronized (this) {
                    conv = convs.get(q.get("convid"));
                }
                if (conv == null || conv.type != P2P || !conv.members.contains(String.valueOf(caller))) {
                    StubHttp.send(ex, 404, StubHttp.error("IMCORE/CONV_NOT_FOUND", "no such conversation"));
                    return;
                }
            }
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("convid", conv.id);
            o.put("gid", Long.parseLong(conv.id));
            o.put("member1", conv.members.get(0));
            o.put("member2", conv.members.get(1));
            if (q.containsKey("uri")) {
                o.put("uri", q.get("uri"));
            }
            StubHttp.send(ex, 200, o);
            return;
        }
        StubHttp.send(ex, 404, StubHttp.error("IMCORE/NOT_FOUND", "no such resource"));
    }

    /** The conversation's content service session, made at the first ask. */
    private synchronized String contentSession(Conv conv) {
        if (conv.contentSession == null) {
            conv.contentSession = UUID.randomUUID().toString();
        }
        return conv.contentSession;
    }

    /** A new conference of the meeting service with those members (uids); its id. */
    public synchronized long newConference(String... members) {
        long id = ids.incrementAndGet();
        conferences.put(String.valueOf(id), new ArrayList<String>(java.util.Arrays.asList(members)));
        return id;
    }

    /** The conference's content session (made at the first ask), for a member; null else. */
    private synchronized String conferenceSession(String id, String uid) {
        List<String> members = conferences.get(id);
        if (members == null || !members.contains(uid)) {
            return null;
        }
        if (!conferenceSessions.containsKey(id)) {
            conferenceSessions.put(id, UUID.randomUUID().toString());
        }
        return conferenceSessions.get(id);
    }

    /** A new group conversation of those members; its id. */
    synchronized String newGroupConversation(List<String> members) {
        Conv c = new Conv(String.valueOf(ids.incrementAndGet()), GROUP);
        c.members.addAll(members);
        convs.put(c.id, c);
        return c.id;
    }

    synchronized boolean isMember(String convid, String uid) {
        Conv c = convs.get(convid);
        return c != null && c.members.contains(uid);
    }

    synchronized void addMembers(String convid, List<String> members) {
        Conv c = convs.get(convid);
        for (String m : members) {
            if (!c.members.contains(m)) {
                c.members.add(m);
            }
        }
    }

    synchronized void dropMembers(String convid, List<String> members) {
        convs.get(convid).members.removeAll(members);
    }

    private synchronized Conv p2p(String a, String b) {
        for (Conv c : convs.values()) {
            if (c.type == P2P && c.members.contains(a) && c.members.contains(b) && c.members.size() == 2) {
                return c;
            }
        }
        Conv c = new Conv(String.valueOf(ids.incrementAndGet()), P2P);
        c.members.add(a);
        c.members.add(b);
        convs.put(c.id, c);
        return c;
    }

    // ---------------------------------------------------------------- socket

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = socket.accept();
                Connection c = new Connection(s);
                connections.add(c);
                Thread t = new Thread(c, "ImServer-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One client connection: reads frames, answers requests, pushes notifications. */
    final class Connection implements Runnable {
        final Socket s;
        volatile String uid;

        Connection(Socket s) {
            this.s = s;
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(s.getInputStream());
                byte[] header = new byte[8];
                while (running) {
                    in.readFully(header);
                    int flag = ((header[0] & 0xff) << 8) | (header[1] & 0xff);
                    int op = header[3] & 0xff;
                    int len = (header[4] & 0xff) | (header[5] & 0xff) << 8 | (header[6] & 0xff) << 16 | (header[7] & 0xff) << 24;
                    if (flag != FLAG || len < 0) {
                        break;
                    }
                    byte[] body = new byte[len];
                    in.readFully(body);
                    if (op == OP_HEARTBEAT) {
                        write(OP_HEARTBEAT_ACK, new byte[0]);
                    } else if (op == OP_REQUEST) {
                        onRequests(Package.Body.parseFrom(body));
                    }
                }
            } catch (IOException e) {
                // closed
            } finally {
                close();
            }
        }

        void close() {
            connections.remove(this);
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }

        synchronized void write(int op, byte[] body) {
            byte[] frame = new byte[8 + body.length];
            frame[0] = (byte) (FLAG >> 8);
            frame[1] = (byte) FLAG;
            frame[2] = 3;
            frame[3] = (byte) op;
            frame[4] = (byte) body.length;
            frame[5] = (byte) (body.length >> 8);
            frame[6] = (byte) (body.length >> 16);
            frame[7] = (byte) (body.length >> 24);
            System.arraycopy(body, 0, frame, 8, body.length);
            try {
                OutputStream out = s.getOutputStream();
                out.write(frame);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        private void onRequests(Package.Body body) throws InvalidProtocolBufferException {
            Package.Uri target = body.getTargetsCount() > 0 ? body.getTargets(0) : null;
            for (ByteString raw : body.getMsgsList()) {
                Package.RequestMsg req = Package.RequestMsg.parseFrom(raw);
                Package.ResponseMsg.Builder resp = Package.ResponseMsg.newBuilder().setSeq(req.getSeq());
                if (req.getMethodId() != AUTH && uid == null) {
                    resp.setErrCode(-32604).setErrMsg("IMCORE/ACCESS_AUTHDATA_ERROR");
                } else {
                    handle(req.getMethodId(), req.getData(), target, resp);
                }
                Package.Body.Builder out = Package.Body.newBuilder().addMsgs(resp.build().toByteString());
                if (target != null) {
                    out.setFrom(target);
                }
                final byte[] answer = out.build().toByteArray();
                long delay = ackDelay;
                if (req.getMethodId() == SEND_CONV_MSG && delay > 0) {
                    Thread late = new Thread(() -> {
                        try {
                            Thread.sleep(delay);
                        } catch (InterruptedException e) {
                            return;
                        }
                        write(OP_RESPONSE, answer);
                    }, "ImServer-late-ack");
                    late.setDaemon(true);
                    late.start();
                    continue;
                }
                write(OP_RESPONSE, answer);
                if (req.getMethodId() == AUTH && uid != null) {
                    push(NTF_INBOX_BATCH, userUri(uid), latest(uid).toByteString());
                }
            }
        }

        private void handle(int method, ByteString data, Package.Uri target, Package.ResponseMsg.Builder resp)
                throws InvalidProtocolBufferException {
            switch (method) {
                case AUTH:
                    auth(UserAccess.AuthRequest.parseFrom(data), resp);
                    return;
                case LOGOUT:
                    uid = null;
                    resp.setErrCode(200);
                    return;
                case GET_INBOX: {
                    Sync.GetInboxMsgRequest r = Sync.GetInboxMsgRequest.parseFrom(data);
                    resp.setErrCode(200).setData(inbox(uid, r.getInboxMsgId(), r.getLimit()).toByteString());
                    return;
                }
                case ACK_INBOX:
                    ack(uid, Sync.AckInboxMsgRequest.parseFrom(data).getInboxMsgId());
                    resp.setErrCode(200);
                    return;
                case QUERY_ONLINE: {
                    Sync.QueryOnlineInfoResponse.Builder b = Sync.QueryOnlineInfoResponse.newBuilder();
                    List<String> online = onlineUids();
                    for (String u : Sync.QueryOnlineInfoRequest.parseFrom(data).getUidList()) {
                        Sync.OnlineInfo.Builder info = Sync.OnlineInfo.newBuilder().setUid(u).setIospushing(false);
                        if (online.contains(u)) {
                            info.addOnlinePlatformType(3);
                        }
                        b.addOnlineInfos(info);
                    }
                    resp.setErrCode(200).setData(b.build().toByteString());
                    return;
                }
                default:
                    break;
            }
            Conv conv = target == null ? null : conversation(target);
            if (conv == null || !conv.members.contains(uid)) {
                resp.setErrCode(403).setErrMsg("IMCORE/CONVERSATION_FORBIDDEN");
                return;
            }
            switch (method) {
                case SEND_CONV_MSG: {
                    Dispatch.SendConvMsgRequest r = Dispatch.SendConvMsgRequest.parseFrom(data);
                    // a copy sent again (its answer came late) is answered as the first, not stored again
                    Persistence.ConvMsg m = sentBefore(conv, uid, r.getMsgSeq());
                    if (m == null) {
                        m = send(conv, uid, r.getContent().toStringUtf8(), r.getMsgSeq(), r.getQosFlag());
                    }
                    resp.setErrCode(200).setData(Dispatch.SendConvMsgResponse.newBuilder()
                            .setMsgId(m.getConvMsgId()).setMsgTime(m.getMsgTime()).build().toByteString());
                    return;
                }
                case MARK_READ:
                    markRead(conv, uid, Dispatch.MarkreadConvMsgRequest.parseFrom(data).getConvMsgId());
                    resp.setErrCode(200);
                    return;
                case GET_MAX_READ:
                    resp.setErrCode(200).setData(Dispatch.GetMaxReadConvMsgIDResponse.newBuilder()
                            .setConvMsgId(cursor(conv, uid)).build().toByteString());
                    return;
                case GET_CONV_MSG: {
                    Dispatch.GetConvMsgRequest r = Dispatch.GetConvMsgRequest.parseFrom(data);
                    resp.setErrCode(200).setData(history(conv, r.getConvMsgId(), r.getLimit()).toByteString());
                    return;
                }
                case GET_READ_CURSORS: {
                    Dispatch.GetConvReadCursorBatchResponse.Builder b = Dispatch.GetConvReadCursorBatchResponse.newBuilder();
                    for (Common.ConversationID id : Dispatch.GetConvReadCursorBatchRequest.parseFrom(data).getConvList()) {
                        Conv c = convs(id.getConvid());
                        if (c != null && c.members.contains(uid)) {
                            b.addCursors(Dispatch.ConvReadCursor.newBuilder().setConv(id).setCursor(cursor(c, uid)));
                        }
                    }
                    resp.setErrCode(200).setData(b.build().toByteString());
                    return;
                }
                case GET_PARTNER_CURSORS: {
                    Dispatch.GetPartnerReadCursorBatchResponse.Builder b = Dispatch.GetPartnerReadCursorBatchResponse.newBuilder();
                    for (Persistence.PartnerInfo p : Dispatch.GetPartnerReadCursorBatchRequest.parseFrom(data).getPartnerList()) {
                        Conv c = convs(p.getConvid());
                        if (c != null && c.members.contains(uid)) {
                            b.addPartnerCursors(Dispatch.ConvReadCursor.newBuilder()
                                    .setConv(Common.ConversationID.newBuilder().setConvid(c.id))
                                    .setCursor(cursor(c, p.getUid())).setTime(readTime(c, p.getUid())));
                        }
                    }
                    resp.setErrCode(200).setData(b.build().toByteString());
                    return;
                }
                case RECALL:
                    // the sender takes the message back: each other member is told by a control message
                    if (!recall(conv, uid, Dispatch.RecallMsgRequest.parseFrom(data).getMsgTime())) {
                        resp.setErrCode(400).setErrMsg("IMCORE/DISP_RECALL_MSG_FAILED");
                        return;
                    }
                    resp.setErrCode(200);
                    return;
                case BURN: {
                    // a receiver has read a burn-after-read message: the other members drop it too
                    long time = Dispatch.BurnAfterReadRequest.parseFrom(data).getMsgTime();
                    Persistence.ConvMsg m = byTime(conv, time);
                    if (m == null || m.getSenderUid().equals(uid)) {
                        resp.setErrCode(400).setErrMsg("IMCORE/DISP_BURN_MSG_FORBIDDEN");
                        return;
                    }
                    control(conv, uid, "BURN_AFTER_READ", time);
                    resp.setErrCode(200);
                    return;
                }
                default:
                    resp.setErrCode(404).setErrMsg("IMCORE/METHOD_NOT_FOUND");
            }
        }

        private void auth(UserAccess.AuthRequest r, Package.ResponseMsg.Builder resp) {
            try {
                JSONObject info = new JSONObject(r.getLoginInfo());
                if (info.optInt("encrypt", 0) != 0) {
                    resp.setErrCode(-32604).setErrMsg("IMCORE/ACCESS_ENCRYPT_UNSUPPORTED");
                    return;
                }
                JSONObject auth = new JSONObject(r.getAuthData());
                long signed = StubHttp.tokenUid(auth.optString("access_token"), auth.optString("mac"),
                        auth.optString("nonce"), "POST", "/id=" + r.getUid(), "uc.im");
                if (signed < 0 || !String.valueOf(signed).equals(r.getUid())) {
                    resp.setErrCode(-32000).setErrMsg("UC/AUTH_INVALID_TOKEN");
                    return;
                }
            } catch (Exception e) {
                resp.setErrCode(-32604).setErrMsg("IMCORE/ACCESS_AUTHDATA_ERROR");
                return;
            }
            uid = r.getUid();
            resp.setErrCode(200).setData(UserAccess.AuthResponse.newBuilder().setPointId(ids.incrementAndGet())
                    .setServerTime((int) (System.currentTimeMillis() / 1000)).build().toByteString());
        }

        void push(int method, Package.Uri from, ByteString data) {
            Package.RequestMsg req = Package.RequestMsg.newBuilder().setMethodId(method).setSeq(0).setData(data).build();
            write(OP_REQUEST, Package.Body.newBuilder().setFrom(from).addMsgs(req.toByteString()).build().toByteArray());
        }
    }

    // ---------------------------------------------------------------- data

    private synchronized Conv convs(String id) {
        return convs.get(id);
    }

    private Conv conversation(Package.Uri uri) throws InvalidProtocolBufferException {
        if (uri.getResourceType() != 4) {
            return null;
        }
        return convs(Common.UriResourceConversation.parseFrom(uri.getResourceData()).getConvid());
    }

    private static Package.Uri convUri(String service, String convid) {
        return Package.Uri.newBuilder().setServiceType(service).setResourceType(4)
                .setResourceData(Common.UriResourceConversation.newBuilder().setConvid(convid).build().toByteString()).build();
    }

    private static Package.Uri userUri(String uid) {
        return Package.Uri.newBuilder().setServiceType("sync").setResourceType(2)
                .setResourceData(Common.UriResourceUser.newBuilder().setUid(uid).build().toByteString()).build();
    }

    private static Package.Uri userPointUri(String uid) {
        return Package.Uri.newBuilder().setServiceType("sync").setResourceType(1)
                .setResourceData(Common.UriResourceUserPoint.newBuilder().setUid(uid).setPlatformType(3).build().toByteString()).build();
    }

    /**
     * A system notice (content type ntf/json, its body a JSON object with the notice's "cmd") from
     * the group agent, kept in the group's conversation and put in the inboxes of those users.
     */
    void notice(String convid, List<String> to, Map<String, Object> body) {
        Conv conv = convs(convid);
        if (conv != null && !to.isEmpty()) {
            send(conv, GROUP_AGENT, "Content-Type: ntf/json\r\n\r\n" + new JSONObject(body), 0, 0, to);
        }
    }

    /** A system notice from the friend agent to that user, in their conversation. */
    void friendNotice(String uid, Map<String, Object> body) {
        send(p2p(FRIEND_AGENT, uid), FRIEND_AGENT, "Content-Type: ntf/json\r\n\r\n" + new JSONObject(body), 0, 0,
                Collections.singletonList(uid));
    }

    /** The message the sender stored before with that sequence (none for 0). */
    private synchronized Persistence.ConvMsg sentBefore(Conv conv, String sender, long msgSeq) {
        return msgSeq == 0 ? null : conv.bySeq.get(sender + "/" + msgSeq);
    }

    private synchronized Persistence.ConvMsg byTime(Conv conv, long time) {
        for (Persistence.ConvMsg m : conv.msgs) {
            if (m.getMsgTime() == time) {
                return m;
            }
        }
        return null;
    }

    /**
     * Marks the sender's message of that time recalled (in the history and the inbox entries not
     * fetched yet) and sends the other members the recall control message; false when the sender
     * has no such message or it is recalled already.
     */
    private boolean recall(Conv conv, String sender, long time) {
        synchronized (this) {
            Persistence.ConvMsg m = byTime(conv, time);
            if (m == null || !m.getSenderUid().equals(sender) || m.getRecallFlag()) {
                return false;
            }
            conv.msgs.set(conv.msgs.indexOf(m), m.toBuilder().setRecallFlag(true).build());
            for (List<Sync.InboxMsgArrivedNotify> box : inboxes.values()) {
                for (int i = 0; i < box.size(); i++) {
                    if (box.get(i).getConvid().equals(conv.id) && box.get(i).getMsgTime() == time) {
                        box.set(i, box.get(i).toBuilder().setRecallFlag(true).build());
                    }
                }
            }
        }
        control(conv, sender, "RECALL_MESSAGE", time);
        return true;
    }

    /** A control message (ctl/json: its cmd and the message's time) from the user to the other members. */
    private void control(Conv conv, String from, String cmd, long time) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("cmd", cmd);
        body.put("msg_time", time);
        send(conv, from, "Content-Type:ctl/json\r\n\r\n" + new JSONObject(body), 0, 1);
    }

    private Persistence.ConvMsg send(Conv conv, String sender, String content, long msgSeq, int qos) {
        return send(conv, sender, content, msgSeq, qos, null);
    }

    /**
     * Stores the message and puts it in the inbox of each recipient (each other member when none
     * are named), pushing it to their connections.
     */
    private Persistence.ConvMsg send(Conv conv, String sender, String content, long msgSeq, int qos, List<String> to) {
        Persistence.ConvMsg m;
        List<Object[]> deliveries = new ArrayList<Object[]>();
        synchronized (this) {
            m = Persistence.ConvMsg.newBuilder().setSenderUid(sender).setConvMsgId(conv.msgs.size() + 1)
                    .setMsgTime((System.currentTimeMillis() / 1000) << 32 | (conv.msgs.size() + 1)).setContent(content).build();
            conv.msgs.add(m);
            if (msgSeq != 0) {
                conv.bySeq.put(sender + "/" + msgSeq, m);
            }
            conv.readCursor.put(sender, m.getConvMsgId());
            for (String member : to != null ? to : conv.members) {
                if (member.equals(sender)) {
                    continue;
                }
                Sync.InboxMsgArrivedNotify n = Sync.InboxMsgArrivedNotify.newBuilder().setConvid(conv.id)
                        .setSenderUaUri(userPointUri(sender)).setInboxMsgId(ids.incrementAndGet())
                        .setConvtype(conv.type).setConvMsgId(m.getConvMsgId()).setMsgTime(m.getMsgTime())
                        .setRead(false).setAck(true).setListen(false).setMsgSeq(msgSeq).setQosFlag(qos).setFlag(0)
                        .setRecallFlag(false).setContent(ByteString.copyFromUtf8(content)).build();
                List<Sync.InboxMsgArrivedNotify> box = inboxes.get(member);
                if (box == null) {
                    box = new ArrayList<Sync.InboxMsgArrivedNotify>();
                    inboxes.put(member, box);
                }
                box.add(n);
                deliveries.add(new Object[]{member, n});
            }
        }
        for (Object[] d : deliveries) {
            for (Connection c : connections) {
                if (d[0].equals(c.uid)) {
                    c.push(NTF_INBOX_MSG, convUri("sync", conv.id), ((Sync.InboxMsgArrivedNotify) d[1]).toByteString());
                }
            }
        }
        return m;
    }

    /** Up to limit inbox entries from that id down, newest first. */
    private synchronized Sync.GetInboxMsgResponse inbox(String uid, long from, int limit) {
        Sync.GetInboxMsgResponse.Builder b = Sync.GetInboxMsgResponse.newBuilder();
        List<Sync.InboxMsgArrivedNotify> box = inboxes.get(uid);
        for (int i = box == null ? -1 : box.size() - 1; i >= 0 && b.getMsgCount() < limit; i--) {
            if (box.get(i).getInboxMsgId() <= from) {
                b.addMsg(box.get(i));
            }
        }
        return b.build();
    }

    /**
     * What a connection is told when it signs in: the newest inbox entries, the newest inbox id (0
     * when the inbox is empty) and how many older ones are left to fetch.
     */
    private synchronized Sync.InboxMsgArrivedNotifyBatch latest(String uid) {
        Sync.InboxMsgArrivedNotifyBatch.Builder b = Sync.InboxMsgArrivedNotifyBatch.newBuilder();
        List<Sync.InboxMsgArrivedNotify> box = inboxes.get(uid);
        int size = box == null ? 0 : box.size();
        for (int i = Math.max(0, size - BATCH_SIZE); i < size; i++) {
            b.addMsg(box.get(i));
        }
        return b.setMaxInboxId(size == 0 ? 0 : box.get(size - 1).getInboxMsgId())
                .setRemain(Math.max(0, size - BATCH_SIZE)).build();
    }

    /** Drops the inbox entries up to that id: the user has them. */
    private synchronized void ack(String uid, long inboxId) {
        List<Sync.InboxMsgArrivedNotify> box = inboxes.get(uid);
        if (box == null) {
            return;
        }
        for (int i = box.size() - 1; i >= 0; i--) {
            if (box.get(i).getInboxMsgId() <= inboxId) {
                box.remove(i);
            }
        }
    }

    private void markRead(Conv conv, String uid, long msgId) {
        List<Connection> others = new ArrayList<Connection>();
        long time;
        synchronized (this) {
            if (msgId <= cursor(conv, uid) || msgId > conv.msgs.size()) {
                return;
            }
            time = System.currentTimeMillis();
            conv.readCursor.put(uid, msgId);
            conv.readTime.put(uid, time);
            for (Connection c : connections) {
                if (c.uid != null && conv.members.contains(c.uid)) {
                    others.add(c);
                }
            }
        }
        for (Connection c : others) {
            if (c.uid.equals(uid)) {
                c.push(NTF_CONV_READ, convUri("disp", conv.id),
                        Dispatch.ConvMsgReadNotify.newBuilder().setConvMsgId(msgId).build().toByteString());
            } else {
                c.push(NTF_PARTNER_READ, convUri("disp", conv.id),
                        Dispatch.PartnerReadCursorNotify.newBuilder().setCursor(msgId).setTime(time).build().toByteString());
            }
        }
    }

    private synchronized long cursor(Conv conv, String uid) {
        Long c = conv.readCursor.get(uid);
        return c == null ? 0 : c;
    }

    private synchronized long readTime(Conv conv, String uid) {
        Long t = conv.readTime.get(uid);
        return t == null ? 0 : t;
    }

    /**
     * The conversation's messages not recalled whose body holds the keyword, sent between the two
     * times (ISO 8601), oldest first: their total and those from offset, up to limit.
     */
    private synchronized Map<String, Object> search(Conv conv, String keyword, String begin, String end, int offset,
            int limit) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Persistence.ConvMsg m : conv.msgs) {
            long sent = (m.getMsgTime() >>> 32) * 1000;
            String content = m.getContent();
            if (m.getRecallFlag() || !content.replaceFirst("(?s)^.*?\r\n\r\n", "").contains(keyword)
                    || sent < Instant.parse(begin).toEpochMilli() || sent > Instant.parse(end).toEpochMilli()) {
                continue;
            }
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("sender", m.getSenderUid());
            o.put("conv_msg_id", String.valueOf(m.getConvMsgId()));
            o.put("time", String.valueOf(m.getMsgTime()));
            o.put("content", content);
            found.add(o);
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("total", found.size());
        r.put("items", found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size())));
        return r;
    }

    /** Up to limit messages before msgId (the latest when msgId is 0), oldest first. */
    private synchronized Dispatch.GetConvMsgResponse history(Conv conv, long msgId, int limit) {
        Dispatch.GetConvMsgResponse.Builder b = Dispatch.GetConvMsgResponse.newBuilder();
        long end = msgId <= 0 ? conv.msgs.size() : Math.min(msgId - 1, conv.msgs.size());
        long start = Math.max(1, end - (limit <= 0 ? end : limit) + 1);
        for (long id = start; id <= end; id++) {
            b.addMsgs(conv.msgs.get((int) id - 1));
        }
        return b.build();
    }
}
