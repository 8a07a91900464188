/*
 * Stand-in for the place service that the map vendor's search SDK (com.amap.api.services, itself
 * a stand-in) calls: a small HTTP server on 127.0.0.1 with the places kept in memory.
 *   GET place/text?keywords=&city=&page=&offset=      places whose name or address holds one of
 *       the '|'-separated words (all when empty), in the city (name or code; all when empty)
 *   GET place/around?location=lng,lat&radius=&keywords=&page=&offset=   the same within radius
 *       metres of the point, nearest first
 *   GET geocode/regeo?location=lng,lat&radius=        the address of the nearest place within
 *       the radius (1000 m when 0); an empty address when none is that near
 * Pages count from 0; answers {count, pois: [{id, name, address, location, pname, cityname,
 * adname, citycode, adcode}]} and {regeocode: {...}}.
 *
 * Start: PlaceServer.start(0); the search SDK's address is the LbsBaseUrl setting.
 */
package com.nd.social.lbs.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers search requests from an in-memory list of places, each a map whose location is a
 * "lng,lat" string and whose adcode is the city code plus "00". Text search filters by city and by
 * any keyword; around search filters by keywords only, keeps places within the radius by
 * great-circle distance on a 6371 km sphere, and sorts them nearest first. Both go through page,
 * which slices the matches with offset 20 and page 0 unless the query gives them. Reverse
 * geocoding picks the nearest place within the radius from all places, ignoring keywords. handle
 * and addPlace are synchronized on the server, so the list cannot change during a request. A
 * RuntimeException from a bad or missing parameter, such as an around search with no radius,
 * becomes a 400 answer.
 */
public class PlaceServer {

    private static final int DEFAULT_REGEO_RADIUS = 1000;

    private final HttpServer server;
    private final List<Map<String, Object>> places = new ArrayList<Map<String, Object>>();

    private PlaceServer(int port) throws IOException {
        server = StubHttp.open(port, "/", this::handle);
    }

    public static PlaceServer start(int port) throws IOException {
        PlaceServer s = new PlaceServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return StubHttp.baseUrl(server);
    }

    /** Adds a place; returns its id. */
    public synchronized String addPlace(String name, String province, String city, String cityCode, String district,
                                        String address, double lat, double lng) {
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        String id = "P" + (places.size() + 1);
        p.put("id", id);
        p.put("name", name);
        p.put("address", address);
        p.put("location", lng + "," + lat);
        p.put("pname", province);
        p.put("cityname", city);
        p.put("adname", district);
        p.put("citycode", cityCode);
        p.put("adcode", cityCode + "00");
        places.add(p);
        return id;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = StubHttp.parseQuery(ex.getRequestURI().getRawQuery());
        try {
            if (path.endsWith("/place/text")) {
                send(ex, 200, page(match(places, q.get("keywords"), q.get("city")), q));
            } else if (path.endsWith("/place/around")) {
                final double[] center = point(q.get("location"));
                List<Map<String, Object>> near = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> p : match(places, q.get("keywords"), null)) {
                    if (distance(center, point((String) p.get("location"))) <= Integer.parseInt(q.get("radius"))) {
                        near.add(p);
                    }
                }
                near.sort(Comparator.comparingDouble(p -> distance(center, point((String) p.get("location")))));
                send(ex, 200, page(near, q));
            } else if (path.endsWith("/geocode/regeo")) {
                send(ex, 200, regeo(point(q.get("location")), q.get("radius")));
            } else {
                send(ex, 404, error("LBS/NOT_FOUND", path));
            }
        } catch (RuntimeException e) {
            send(ex, 400, error("LBS/INVALID_ARGUMENT", String.valueOf(e.getMessage())));
        }
    }

    private static List<Map<String, Object>> match(List<Map<String, Object>> all, String keywords, String city) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : all) {
            if (city != null && !city.isEmpty() && !city.equals(p.get("cityname")) && !city.equals(p.get("citycode"))) {
                continue;
            }
            boolean hit = keywords == null || keywords.trim().isEmpty();
            for (String word : hit ? new String[0] : keywords.split("\\|")) {
                word = word.trim();
                if (!word.isEmpty() && (((String) p.get("name")).contains(word) || ((String) p.get("address")).contains(word))) {
                    hit = true;
                }
            }
            if (hit) {
                found.add(p);
            }
        }
        return found;
    }

    private static Map<String, Object> page(List<Map<String, Object>> found, Map<String, String> q) {
        int size = q.containsKey("offset") ? Integer.parseInt(q.get("offset")) : 20;
        int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 0;
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("count", found.size());
        body.put("pois", found.subList(Math.min(found.size(), page * size), Math.min(found.size(), (page + 1) * size)));
        return body;
    }

    private Map<String, Object> regeo(double[] at, String radiusText) {
        int radius = radiusText == null || radiusText.isEmpty() || "0".equals(radiusText)
                ? DEFAULT_REGEO_RADIUS : Integer.parseInt(radiusText);
        Map<String, Object> nearest = null;
        double best = Double.MAX_VALUE;
        for (Map<String, Object> p : places) {
            double d = distance(at, point((String) p.get("location")));
            if (d <= radius && d < best) {
                best = d;
                nearest = p;
            }
        }
        Map<String, Object> address = new LinkedHashMap<String, Object>();
        if (nearest != null) {
            address.put("formatted_address", "" + nearest.get("pname") + nearest.get("cityname") + nearest.get("adname")
                    + nearest.get("address"));
            address.put("country", "中国");
            address.put("province", nearest.get("pname"));
            address.put("city", nearest.get("cityname"));
            address.put("citycode", nearest.get("citycode"));
            address.put("adcode", nearest.get("adcode"));
            address.put("district", nearest.get("adname"));
            address.put("road", nearest.get("address"));
        }
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("regeocode", address);
        return body;
    }

    /** "lng,lat" -> {lat, lng} */
    private static double[] point(String lngLat) {
        String[] parts = lngLat.split(",");
        return new double[] {Double.parseDouble(parts[1]), Double.parseDouble(parts[0])};
    }

    /** Metres between two {lat, lng} points on the earth's surface. */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
