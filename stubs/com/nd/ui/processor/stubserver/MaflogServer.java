/*
 * Stand-in for the log collection service (maflog) that the setting component's log upload
 * (UpLoadLogService, through CsSessionRequestsDao and CsFeedBackRequestsDao) asks: a small HTTP
 * server on 127.0.0.1 keeping the log reports in memory.
 * <ul>
 * <li>POST {base}/maflog/cssession {"model", "imei", "network_type", "os_ver", "platform_type",
 * "msg_id"}: a new report (its msg_id, the content-service session, path and file name for its
 * log file) when no msg_id is given; the same report again for the msg_id of an unfinished one
 * (a resumed upload); 404 for an unknown msg_id;</li>
 * <li>POST {base}/maflog/feedback {"success", "msg", "msg_id", "dentry_id"}: records how the
 * report's upload ended (the content service's dentry of the log file on success); 404 for an
 * unknown msg_id.</li>
 * </ul>
 * Start: MaflogServer.start(); the setting component's service setting maflogcollection_url
 * (${MaflogBaseUrl}) points at baseUrl().
 */
package com.nd.ui.processor.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.readText;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MaflogServer {

    private static final ObjectMapper JSON = new ObjectMapper();

    /** A log report: the device that sent it and how its upload ended. */
    public static final class Report {
        public final String msgId;
        public final String model;
        public final String session;
        public final String path;
        public final String fileName;
        /** the session requests for it (1, more when resumed) */
        public int sessions;
        /** null until the feedback comes */
        public Boolean success;
        public String msg;
        public String dentryId;

        Report(String msgId, String model) {
            this.msgId = msgId;
            this.model = model;
            this.session = UUID.randomUUID().toString();
            this.path = "/maflog/" + msgId;
            this.fileName = msgId + ".zip";
        }
    }

    private final HttpServer server;
    private final Map<String, Report> reports = new LinkedHashMap<String, Report>();

    private MaflogServer() throws IOException {
        server = StubHttp.open(0, "/", this::handle);
    }

    public static MaflogServer start() throws IOException {
        MaflogServer s = new MaflogServer();
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** e.g. http://127.0.0.1:1234 */
    public String baseUrl() {
        return StubHttp.baseUrl(server);
    }

    /** The reports, in the order they were opened. */
    public synchronized List<Report> reports() {
        return new ArrayList<Report>(reports.values());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, error("MAFLOG/METHOD_NOT_ALLOWED", "POST only"));
            return;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> in = JSON.readValue(readText(ex.getRequestBody()), Map.class);
        Object msgId = in.get("msg_id");
        Report report = msgId == null ? null : reports.get(String.valueOf(msgId));
        if (path.endsWith("/maflog/cssession")) {
            if (msgId == null) {
                report = new Report(UUID.randomUUID().toString(), (String) in.get("model"));
                reports.put(report.msgId, report);
            } else if (report == null || Boolean.TRUE.equals(report.success)) {
                send(ex, 404, error("MAFLOG/MSG_NOT_FOUND", "no unfinished report " + msgId));
                return;
            }
            report.sessions++;
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("msg_id", report.msgId);
            r.put("session", report.session);
            r.put("path", report.path);
            r.put("file_name", report.fileName);
            send(ex, 200, r);
        } else if (path.endsWith("/maflog/feedback")) {
            if (report == null) {
                send(ex, 404, error("MAFLOG/MSG_NOT_FOUND", "no report " + msgId));
                return;
            }
            report.success = Boolean.TRUE.equals(in.get("success"));
            report.msg = (String) in.get("msg");
            report.dentryId = in.get("dentry_id") == null ? null : String.valueOf(in.get("dentry_id"));
            send(ex, 200, in);
        } else {
            send(ex, 404, error("MAFLOG/NOT_FOUND", "no such resource"));
        }
    }
}
