/*
 * Stand-in for the store service that com.nd.android.storesdk calls: a small HTTP server on
 * 127.0.0.1 serving the endpoints of the store SDK's DAOs, with all data in memory. It does the
 * service's work: goods are listed by category (goods/android/{category}) and by tag
 * (goods/android/tag/{tag}, "name like" filter), paged by $offset/$limit; a good's detail holds its
 * SKUs (attributes, stock, price); tags and the category tree; each user's cart, receipt addresses
 * (one default) and areas (parent_id filter); orders check the address (refused without one for
 * real goods), the SKUs and their stock, take the stock and answer the order with its charge for
 * the pay channel. The pay channel is billing, which no one serves here: a pay answers the order's
 * charge and the order stays unpaid (status 0, pay_state 0); only setPaid, a test's own call, marks
 * an order paid (status 1 waiting for delivery). Errors answer {code, message} with STORE/ codes.
 *
 * The caller is the signed-in user of the request (StubHttp.callerUid); 401 without one.
 * Start: StoreServer.start(0) (0 = any port); the component's socialshop_host_url service property
 * (${StoreBaseUrl}) points at getBaseUrl().
 */
package com.nd.android.storesdk.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StoreServer {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer server;
    private int nextId = 1;
    private final Map<Long, Map<String, Object>> categories = new LinkedHashMap<Long, Map<String, Object>>();
    private final Map<Long, String> tags = new LinkedHashMap<Long, String>();
    private final Map<String, Goods> goods = new LinkedHashMap<String, Goods>();
    private final Map<Integer, Map<String, Object>> areas = new LinkedHashMap<Integer, Map<String, Object>>();
    /** uid -> (goods id -> cart item) */
    private final Map<Long, Map<String, Map<String, Object>>> carts = new LinkedHashMap<Long, Map<String, Map<String, Object>>>();
    /** uid -> (address id -> address) */
    private final Map<Long, Map<String, Map<String, Object>>> addresses = new LinkedHashMap<Long, Map<String, Map<String, Object>>>();
    /** order id -> order */
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    /** The goods lists' version (null: none sent), as the service names a change of its lists. */
    private String goodsVersion;

    private static class Goods {
        String id;
        String name;
        long category;
        List<Long> tags = new ArrayList<Long>();
        double shipFee;
        int type;
        /** sku id -> {id, attributes, inventory, price} */
        Map<String, Map<String, Object>> skus = new LinkedHashMap<String, Map<String, Object>>();
    }

    private static class Order {
        String id;
        long uid;
        int status;
        int type;
        long createTime;
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        double amount;
        Map<String, Object> address;
    }

    private StoreServer(int port) throws IOException {
        server = StubHttp.open(port, "/", this::handle);
    }

    public static StoreServer start(int port) throws IOException {
        StoreServer s = new StoreServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return StubHttp.baseUrl(server);
    }

    /** Adds a category under parentId (0 = top) and returns its id. */
    public synchronized long addCategory(String name, long parentId) {
        long id = nextId++;
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("id", id);
        c.put("name", name);
        c.put("parent_id", parentId);
        categories.put(id, c);
        return id;
    }

    public synchronized long addTag(String name) {
        long id = nextId++;
        tags.put(id, name);
        return id;
    }

    /** Adds a real good in the category, under the tags, and returns its id. */
    public synchronized String addGoods(String name, long categoryId, double shipFee, long... tagIds) {
        Goods g = new Goods();
        g.id = String.valueOf(nextId++);
        g.name = name;
        g.category = categoryId;
        g.shipFee = shipFee;
        for (long t : tagIds) {
            g.tags.add(t);
        }
        goods.put(g.id, g);
        return g.id;
    }

    /** Adds a SKU (one attribute, its stock, its price in cny) to a good and returns its id. */
    public synchronized String addSku(String goodsId, String attrName, String attrValue, int inventory, double price) {
        String id = goodsId + "-" + (nextId++);
        Map<String, Object> attr = new LinkedHashMap<String, Object>();
        attr.put("name", attrName);
        attr.put("value", attrValue);
        Map<String, Object> sku = new LinkedHashMap<String, Object>();
        sku.put("id", id);
        sku.put("attributes", new ArrayList<Object>(Arrays.asList(attr)));
        sku.put("inventory", inventory);
        sku.put("price", new ArrayList<Object>(Arrays.asList(price("cny", price))));
        goods.get(goodsId).skus.put(id, sku);
        return id;
    }

    public synchronized void addArea(int id, int parentId, String name) {
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        a.put("id", id);
        a.put("parent_id", parentId);
        a.put("name", name);
        areas.put(id, a);
    }

    /** The stock left of a SKU. */
    public synchronized int inventory(String goodsId, String skuId) {
        return (Integer) goods.get(goodsId).skus.get(skuId).get("inventory");
    }

    /** Sets the version the goods lists answer with from now on. */
    public synchronized void setGoodsVersion(String version) {
        goodsVersion = version;
    }

    /** Marks an order paid, as the pay channel would on a payment (a test's own call only). */
    public synchronized void setPaid(String orderId) {
        orders.get(orderId).status = 1;
    }

    private static Map<String, Object> price(String currency, double value) {
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        p.put("pay_type", 1);
        p.put("currency", currency);
        p.put("old_price", value);
        p.put("new_price", value);
        return p;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            long uid = StubHttp.callerUid(ex);
            if (uid < 0) {
                send(ex, 401, error("STORE/AUTH_DENIED", "sign in first"));
                return;
            }
            String method = ex.getRequestMethod();
            Map<String, String> q = StubHttp.parseQuery(ex.getRequestURI().getRawQuery());
            String[] p = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").replaceAll("^v[0-9.]+/", "").split("/");
            String body = StubHttp.readText(ex.getRequestBody());
            Object reply;
            switch (p[0]) {
                case "goods":
                    reply = goods(method, p, q, body);
                    break;
                case "tags":
                    List<Object> items = new ArrayList<Object>();
                    for (Map.Entry<Long, String> t : tags.entrySet()) {
                        Map<String, Object> m = new LinkedHashMap<String, Object>();
                        m.put("id", t.getKey());
                        m.put("name", t.getValue());
                        items.add(m);
                    }
                    reply = list(items, 0, items.size());
                    break;
                case "categories":
                    reply = categories(p);
                    break;
                case "carts":
                    reply = carts(uid, method, p, body);
                    break;
                case "address":
                    reply = address(uid, method, p, q, body);
                    break;
                case "areas":
                    List<Object> found = new ArrayList<Object>();
                    String parent = String.valueOf(q.get("$filter")).replace("parent_id eq ", "").trim();
                    for (Map<String, Object> a : areas.values()) {
                        if (String.valueOf(a.get("parent_id")).equals(parent)) {
                            found.add(a);
                        }
                    }
                    reply = list(found, 0, found.size());
                    break;
                case "orders":
                    reply = orders(uid, method, p, q, body);
                    break;
                case "pay":
                    reply = pay(uid, p, body);
                    break;
                default:
                    reply = null;
            }
            if (reply == null) {
                send(ex, 404, error("STORE/NOT_FOUND", "not found: " + ex.getRequestURI().getPath()));
            } else if (reply instanceof Refusal) {
                send(ex, ((Refusal) reply).status, error(((Refusal) reply).code, ((Refusal) reply).code));
            } else {
                send(ex, 200, reply);
            }
        } catch (RuntimeException e) {
            send(ex, 400, error("STORE/INVALID_ARGUMENT", String.valueOf(e.getMessage())));
        }
    }

    private static class Refusal {
        final int status;
        final String code;

        Refusal(int status, String code) {
            this.status = status;
            this.code = code;
        }
    }

    private static Map<String, Object> list(List<?> all, int offset, int limit) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        int from = Math.min(offset, all.size());
        int to = Math.min(all.size(), from + limit);
        r.put("count", all.size());
        r.put("is_end", to >= all.size());
        r.put("items", new ArrayList<Object>(all.subList(from, to)));
        return r;
    }

    private static int intOf(String s, int dflt) {
        return s == null || s.isEmpty() ? dflt : Integer.parseInt(s);
    }

    private Map<String, Object> summary(Goods g, boolean detail) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", g.id);
        m.put("name", g.name);
        m.put("category", g.category);
        m.put("type", g.type);
        m.put("ship_fee", g.shipFee);
        m.put("sku", new ArrayList<Object>(g.skus.values()));
        // no purchase limit (pattern 0): the goods list reads the strategy of every good
        Map<String, Object> strategy = new LinkedHashMap<String, Object>();
        strategy.put("pattern", 0);
        m.put("sale_strategy", strategy);
        if (detail) {
            // The detail text is only the good's name and the image list is always empty, whatever
            // the good; this stub keeps no other detail data for a good.
            m.put("detail", g.name);
            m.put("images", new ArrayList<Object>());
        }
        return m;
    }

    private Object goods(String method, String[] p, Map<String, String> q, String body) throws IOException {
        if ("POST".equals(method) && p.length == 2 && "addition".equals(p[1])) {
            List<Object> items = new ArrayList<Object>();
            for (Object id : JSON.readValue(body, List.class)) {
                Goods g = goods.get(String.valueOf(id));
                if (g != null) {
                    int stock = 0;
                    for (Map<String, Object> sku : g.skus.values()) {
                        stock += (Integer) sku.get("inventory");
                    }
                    Map<String, Object> a = new LinkedHashMap<String, Object>();
                    a.put("id", g.id);
                    a.put("inventory", stock);
                    items.add(a);
                }
            }
            return list(items, 0, items.size());
        }
        if (!"GET".equals(method)) {
            return null;
        }
        if (p.length == 2 && !"android".equals(p[1])) {
            Goods g = goods.get(p[1]);
            return g == null ? new Refusal(404, "STORE/GOODS_NOT_FOUND") : summary(g, true);
        }
        String filter = q.get("$filter");
        String like = filter != null && filter.startsWith("name like ") ? filter.substring("name like ".length()) : null;
        List<Object> found = new ArrayList<Object>();
        for (Goods g : goods.values()) {
            boolean in = p.length == 2
                    || p.length == 3 && String.valueOf(g.category).equals(p[2])
                    || p.length == 4 && "tag".equals(p[2]) && g.tags.contains(Long.parseLong(p[3]));
            if (in && (like == null || g.name.contains(like))) {
                found.add(summary(g, false));
            }
        }
        Map<String, Object> page = list(found, intOf(q.get("$offset"), 0), intOf(q.get("$limit"), 20));
        if (goodsVersion != null) {
            page.put("version", goodsVersion);
        }
        return page;
    }

    private Object categories(String[] p) {
        if (p.length == 2) {
            Map<String, Object> c = categories.get(Long.parseLong(p[1]));
            return c == null ? new Refusal(404, "STORE/CATEGORY_NOT_FOUND") : c;
        }
        // categories/show/{id}/tree|child
        long root = Long.parseLong(p[2]);
        return list(children(root, "tree".equals(p[3])), 0, Integer.MAX_VALUE);
    }

    private List<Object> children(long parent, boolean tree) {
        List<Object> found = new ArrayList<Object>();
        for (Map<String, Object> c : categories.values()) {
            if (((Long) c.get("parent_id")) == parent) {
                Map<String, Object> m = new LinkedHashMap<String, Object>(c);
                if (tree) {
                    m.put("children", children((Long) c.get("id"), true));
                }
                found.add(m);
            }
        }
        return found;
    }

    private Object carts(long uid, String method, String[] p, String body) throws IOException {
        Map<String, Map<String, Object>> cart = carts.get(uid);
        if (cart == null) {
            cart = new LinkedHashMap<String, Map<String, Object>>();
            carts.put(uid, cart);
        }
        if ("GET".equals(method)) {
            return list(new ArrayList<Object>(cart.values()), 0, cart.size());
        }
        if ("POST".equals(method)) {
            Map<?, ?> in = JSON.readValue(body, Map.class);
            String goodsId = String.valueOf(in.get("goods_id"));
            if (!goods.containsKey(goodsId)) {
                return new Refusal(404, "STORE/GOODS_NOT_FOUND");
            }
            Map<String, Object> item = cart.get(goodsId);
            if (item == null) {
                item = new LinkedHashMap<String, Object>();
                item.put("id", goodsId);
                item.put("goods_id", goodsId);
                item.put("quantity", 0);
                item.put("create_time", System.currentTimeMillis());
                cart.put(goodsId, item);
            }
            item.put("quantity", (Integer) item.get("quantity") + ((Number) in.get("quantity")).intValue());
            return item;
        }
        if ("PATCH".equals(method)) {
            Map<String, Object> item = cart.get(p[1]);
            if (item == null) {
                return new Refusal(404, "STORE/CART_ITEM_NOT_FOUND");
            }
            item.put("quantity", ((Number) JSON.readValue(body, Map.class).get("quantity")).intValue());
            return item;
        }
        if ("DELETE".equals(method)) {
            for (String id : p[1].split(",")) {
                cart.remove(id);
            }
            return list(new ArrayList<Object>(cart.values()), 0, cart.size());
        }
        return null;
    }

    private Object address(long uid, String method, String[] p, Map<String, String> q, String body)
            throws IOException {
        Map<String, Map<String, Object>> mine = addresses.get(uid);
        if (mine == null) {
            mine = new LinkedHashMap<String, Map<String, Object>>();
            addresses.put(uid, mine);
        }
        if (p.length == 1 && "GET".equals(method)) {
            return list(new ArrayList<Object>(mine.values()), intOf(q.get("$offset"), 0), intOf(q.get("$limit"), 20));
        }
        if (p.length == 1 && "POST".equals(method)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> a = new LinkedHashMap<String, Object>(JSON.readValue(body, Map.class));
            a.put("id", String.valueOf(nextId++));
            if (mine.isEmpty()) {
                a.put("is_default", 1);
            }
            putAddress(mine, a);
            return a;
        }
        if (p.length == 2 && "default".equals(p[1])) {
            List<Object> found = new ArrayList<Object>();
            for (Map<String, Object> a : mine.values()) {
                if (Integer.valueOf(1).equals(a.get("is_default"))) {
                    found.add(a);
                }
            }
            return list(found, 0, found.size());
        }
        Map<String, Object> a = mine.get(p[1]);
        if (a == null) {
            return new Refusal(404, "STORE/ADDRESS_NOT_FOUND");
        }
        if ("GET".equals(method)) {
            return a;
        }
        if ("DELETE".equals(method)) {
            return mine.remove(p[1]);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> in = JSON.readValue(body, Map.class);
        if ("PUT".equals(method)) {
            a.clear();
            a.put("id", p[1]);
        }
        a.putAll(in);
        a.put("id", p[1]);
        putAddress(mine, a);
        return a;
    }

    /** Stores the address; a default one takes the default from the others. */
    private static void putAddress(Map<String, Map<String, Object>> mine, Map<String, Object> a) {
        if (Integer.valueOf(1).equals(a.get("is_default"))) {
            for (Map<String, Object> other : mine.values()) {
                other.put("is_default", 0);
            }
        }
        mine.put(String.valueOf(a.get("id")), a);
    }

    private Object orders(long uid, String method, String[] p, Map<String, String> q, String body)
            throws IOException {
        if (p.length == 1 && "POST".equals(method) || p.length == 2 && "virtual_currency".equals(p[1])) {
            return createOrder(uid, JSON.readValue(body, Map.class), p.length == 1);
        }
        if (p.length == 2 && "my".equals(p[1])) {
            String filter = q.get("$filter");
            List<Object> found = new ArrayList<Object>();
            List<Order> all = new ArrayList<Order>(orders.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                Order o = all.get(i);
                if (o.uid == uid && (filter == null || filter.equals("status eq " + o.status))) {
                    found.add(orderJson(o));
                }
            }
            return list(found, intOf(q.get("$offset"), 0), intOf(q.get("$limit"), 20));
        }
        Order o = orders.get(p[1]);
        if (o == null || o.uid != uid) {
            return new Refusal(404, "STORE/ORDER_NOT_FOUND");
        }
        if (p.length == 3 && "pay_state".equals(p[2])) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("order_id", o.id);
            m.put("pay_state", o.status == 0 || o.status == 5 ? 0 : 1);
            return m;
        }
        if ("DELETE".equals(method)) {
            if (o.status != 0) {
                return new Refusal(400, "STORE/ORDER_STATUS_ERROR");
            }
            o.status = 5;
            for (Map<String, Object> item : o.items) {
                Map<String, Object> sku = goods.get(item.get("goods_id")).skus.get(item.get("sku_id"));
                sku.put("inventory", (Integer) sku.get("inventory") + (Integer) item.get("quantity"));
            }
        }
        return orderJson(o);
    }

    private Object createOrder(long uid, Map<?, ?> in, boolean withChannel) {
        Map<String, Object> address = null;
        if (in.get("address_id") != null) {
            Map<String, Map<String, Object>> mine = addresses.get(uid);
            address = mine == null ? null : mine.get(String.valueOf(in.get("address_id")));
            if (address == null) {
                return new Refusal(400, "STORE/ADDRESS_NOT_FOUND");
            }
        }
        List<?> items = (List<?>) in.get("items");
        if (items == null || items.isEmpty()) {
            return new Refusal(400, "STORE/ITEMS_EMPTY");
        }
        Order o = new Order();
        for (Object it : items) {
            Map<?, ?> item = (Map<?, ?>) it;
            Goods g = goods.get(String.valueOf(item.get("goods_id")));
            Map<String, Object> sku = g == null ? null : g.skus.get(String.valueOf(item.get("sku_id")));
            int quantity = ((Number) item.get("quantity")).intValue();
            if (sku == null) {
                return new Refusal(404, "STORE/GOODS_NOT_FOUND");
            }
            if (quantity <= 0 || quantity > (Integer) sku.get("inventory")) {
                return new Refusal(400, "STORE/INVENTORY_NOT_ENOUGH");
            }
            if (g.type == 0 && address == null) {
                return new Refusal(400, "STORE/ADDRESS_REQUIRED");
            }
            double price = (Double) ((Map<?, ?>) ((List<?>) sku.get("price")).get(0)).get("new_price");
            Map<String, Object> line = new LinkedHashMap<String, Object>();
            line.put("goods_id", g.id);
            line.put("sku_id", sku.get("id"));
            line.put("goods_name", g.name);
            line.put("quantity", quantity);
            line.put("price", sku.get("price"));
            o.items.add(line);
            o.amount += price * quantity + g.shipFee;
        }
        for (Map<String, Object> line : o.items) {
            Map<String, Object> sku = goods.get(line.get("goods_id")).skus.get(line.get("sku_id"));
            sku.put("inventory", (Integer) sku.get("inventory") - (Integer) line.get("quantity"));
        }
        if (Integer.valueOf(1).equals(in.get("from_cart")) && carts.get(uid) != null) {
            for (Map<String, Object> line : o.items) {
                carts.get(uid).remove(line.get("goods_id"));
            }
        }
        o.id = String.valueOf(nextId++);
        o.uid = uid;
        o.createTime = System.currentTimeMillis();
        o.address = address;
        orders.put(o.id, o);
        return postResult(o, withChannel ? String.valueOf(in.get("pay_channel")) : null);
    }

    /** The order's charge for the channel: what the pay channel (billing, not served here) would take. */
    private Map<String, Object> postResult(Order o, String channel) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("order_id", o.id);
        r.put("status", o.status);
        if (channel != null) {
            Map<String, Object> info = new LinkedHashMap<String, Object>();
            info.put("Channel", channel);
            info.put("OrderNo", o.id);
            info.put("Amount", String.valueOf(o.amount));
            info.put("Subject", o.items.get(0).get("goods_name"));
            info.put("PayParams", "order_no=" + o.id + "&amount=" + o.amount);
            Map<String, Object> charge = new LinkedHashMap<String, Object>();
            charge.put("ErrorCode", 0);
            charge.put("ChargeInfo", info);
            try {
                r.put("charge", JSON.writeValueAsString(charge));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return r;
    }

    private Object pay(long uid, String[] p, String body) throws IOException {
        Order o = orders.get(p[1]);
        if (o == null || o.uid != uid) {
            return new Refusal(404, "STORE/ORDER_NOT_FOUND");
        }
        if (o.status != 0) {
            return new Refusal(400, "STORE/ORDER_STATUS_ERROR");
        }
        if (p.length == 3) {
            // virtual currency: the user's balance is the billing service's, which no one serves
            return new Refusal(400, "STORE/BALANCE_NOT_ENOUGH");
        }
        return postResult(o, String.valueOf(JSON.readValue(body, Map.class).get("pay_channel")));
    }

    private Map<String, Object> orderJson(Order o) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("order_id", o.id);
        m.put("status", o.status);
        m.put("type", o.type);
        m.put("pay_type", 1);
        m.put("create_time", o.createTime);
        m.put("items", o.items);
        Map<String, Object> total = new LinkedHashMap<String, Object>();
        total.put("currency", "cny");
        total.put("amount", o.amount);
        // goods_amount is always the same figure as amount, which already includes each line's
        // ship fee, so the two are never told apart here.
        total.put("goods_amount", o.amount);
        m.put("total", new ArrayList<Object>(Arrays.asList(total)));
        if (o.address != null) {
            Map<String, Object> delivery = new LinkedHashMap<String, Object>();
            delivery.put("consignee", o.address.get("consignee"));
            delivery.put("mobile", o.address.get("mobile"));
            delivery.put("address", o.address.get("address"));
            m.put("delivery", delivery);
        }
        return m;
    }
}
