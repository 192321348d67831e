// Stand-in for the shop's ERP back-end (http://{serviceUtl}/{netAddress}/...), for the cloud printer
// service (/v1/auth/access_token, /v1/print) and for the maker's licence and update host
// (/DAQService/IMEI, always refusing; /MIPOS/UpdateApk; /apk/mipos.apk). None of them can be had, so
// this small server (the JDK's HTTP server, fastjson for JSON) answers the app's calls from its own
// seed data (seed.txt) and from what the app sends: it checks keys, users and passwords, pages and
// filters downloads, stores uploaded bills and print jobs, and computes stock.
package com.torlarix.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The stand-in server. {@link #start(int)} loads the seed (system property erp.seed, else
 * stubs/server/seed.txt from the working directory) and listens on 127.0.0.1. ERP endpoints are
 * served under any first path segment (the app's netAddress, MIPOS by default); a JSON body posted
 * to any path is taken as the Volley call of the goods-in list.
 */
public final class ErpServer {

    /** Rows per page where the app pages (a shorter page ends the table on the app's side). */
    static final int PAGE_SIZE = 1000;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final PrinterService printer;
    private final Map<String, List<Map<String, String>>> uploads = new LinkedHashMap<String, List<Map<String, String>>>();

    private ErpServer(HttpServer http, ExecutorService pool, Store store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
        this.printer = new PrinterService(store);
    }

    /** Starts on 127.0.0.1 and the given port (0 = any free port) with the default seed file. */
    public static ErpServer start(int port) {
        String seed = System.getProperty("erp.seed");
        return start(port, new File(seed != null && !seed.isEmpty() ? seed : "stubs/server/seed.txt"));
    }

    public static ErpServer start(int port, File seed) {
        try {
            Store store = Store.load(seed);
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "erp-stand-in");
                    t.setDaemon(true);
                    return t;
                }
            });
            final ErpServer server = new ErpServer(http, pool, store);
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    server.handle(exchange);
                }
            });
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("ERP stand-in could not start: " + e.getMessage(), e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ErpServer server = start(port);
        System.out.println("ERP stand-in listening on http://127.0.0.1:" + server.port() + "/MIPOS/");
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Copies of the rows of a seed table (e.g. "SPKC", "SHANGPIN", "SETTINGS"). */
    public synchronized List<Map<String, String>> rows(String table) {
        return store.copy(table);
    }

    /**
     * Changes a row of a table: the row with the same key columns is updated (or the row is
     * added), and in a table with a lastchanged column it gets a new, higher change number unless
     * the row brings one. Returns that lastchanged (null for a table without one).
     */
    public synchronized String put(String table, Map<String, String> row) {
        return store.put(table, row);
    }

    public synchronized String setting(String name) {
        return store.setting(name);
    }

    public synchronized void setSetting(String name, String value) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("name", name);
        row.put("value", value);
        store.put("SETTINGS", row);
    }

    /**
     * The bills posted to an upload endpoint ("Uploadzdpdd", "Uploadzdjhd", "Uploadzdthd"), one
     * map per request: the form fields as sent, plus "result" ("1" accepted, "0" refused) and
     * "message" as answered.
     */
    public synchronized List<Map<String, String>> uploads(String endpoint) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        List<Map<String, String>> stored = uploads.get(endpoint);
        if (stored != null) {
            for (Map<String, String> bill : stored) {
                list.add(new LinkedHashMap<String, String>(bill));
            }
        }
        return list;
    }

    /** The jobs the cloud printer stand-in accepted: sn, template, content, times, access_key, id. */
    public synchronized List<Map<String, String>> printJobs() {
        return printer.jobs();
    }

    // ------------------------------------------------------------------------------------------
    // HTTP

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static Reply json(Object value) {
        try {
            return new Reply(200, "application/json; charset=UTF-8", JSON.toJSONString(value,
                    SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect).getBytes("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String text = new String(body, "UTF-8");
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseForm(rawQuery, params);
            boolean jsonBody = (type != null && type.toLowerCase(Locale.ROOT).contains("json"))
                    || ("POST".equals(method) && text.trim().startsWith("{"));
            if (!jsonBody && "POST".equals(method)) {
                parseForm(text, params);
            }
            synchronized (this) {
                reply = route(method, path, rawQuery, exchange, params, jsonBody ? text : null);
            }
        } catch (Exception e) {
            reply = new Reply(500, "text/plain; charset=UTF-8", ("server error: " + e).getBytes("UTF-8"));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        if (!head) {
            out.write(reply.body);
        }
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(key, value);
        }
    }

    private Reply route(String method, String path, String rawQuery, HttpExchange exchange,
                        Map<String, String> p, String jsonBody) throws IOException {
        List<String> segments = new ArrayList<String>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                segments.add(s);
            }
        }
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        if (jsonBody != null) {
            return json(jsonCall(jsonBody));
        }
        if (segments.size() >= 2 && segments.get(0).equals("v1")) {
            String sub = path.substring(path.indexOf("/v1/") + 3);
            Map<String, Object> answer = printer.handle(sub, rawQuery, p,
                    exchange.getRequestHeaders().getFirst("Authorization"),
                    exchange.getRequestHeaders().getFirst("Timestamp"));
            return answer == null ? notFound(path) : json(answer);
        }
        if (segments.size() == 2 && segments.get(0).equalsIgnoreCase("DAQService") && last.equalsIgnoreCase("IMEI")) {
            // The maker's licence service: this stand-in never hands out a code.
            return json(obj("result", -1, "message", "该设备未登记，无法获取验证码"));
        }
        if (last.equalsIgnoreCase("mipos.apk")) {
            return apk();
        }
        if (segments.size() < 2) {
            return notFound(path);
        }
        if (!"POST".equals(method) && !"GET".equals(method)) {
            return new Reply(405, "text/plain; charset=UTF-8", new byte[0]);
        }
        if (last.equals("ServerTest")) {
            String host = exchange.getRequestHeaders().getFirst("Host");
            return json(serverTest(p, host == null ? "127.0.0.1:" + port() : host, segments.get(0)));
        } else if (last.equals("Shop_user")) {
            return json(shopUser(p));
        } else if (last.equals("FILE")) {
            return json(obj("result", "1".equals(store.setting("FILE"))));
        } else if (last.equals("Sp_tmgz")) {
            return json(master(p, "TM", false, TM_ROW));
        } else if (last.equals("Sp_shangpin")) {
            return json(master(p, "SHANGPIN", true, SHANGPIN_ROW));
        } else if (last.equals("Spgg1")) {
            return json(master(p, "SPGG1", true, specLink("GUIGE1")));
        } else if (last.equals("Spgg2")) {
            return json(master(p, "SPGG2", true, specLink("GUIGE2")));
        } else if (last.equals("Sp_guige1")) {
            return json(master(p, "GUIGE1", false, GUIGE1_ROW));
        } else if (last.equals("Sp_guige2")) {
            return json(master(p, "GUIGE2", false, GUIGE2_ROW));
        } else if (last.equals("Sp_tmdzb")) {
            return json(master(p, "TMDZB", true, tmdzbRow()));
        } else if (last.equals("Sp_pp")) {
            return json(master(p, "PINPAI", false, PINPAI_ROW));
        } else if (last.equals("Cangku")) {
            return json(master(p, "CANGKU", false, CANGKU_ROW));
        } else if (last.equals("GetYHSD")) {
            return json(friendlyShops(p));
        } else if (last.equals("Kuwei")) {
            return json(bins(p));
        } else if (last.equals("Spkc")) {
            return json(stock(p));
        } else if (last.equals("Thlx")) {
            return json(master(p, "THLX", false, THLX_ROW));
        } else if (last.equals("DownloadTMYXW")) {
            return json(validDigits(p));
        } else if (last.equals("Getpdrwd")) {
            return json(countTasks(p));
        } else if (last.equals("Pdrwd_status")) {
            return json(countTaskStatus(p));
        } else if (last.equals("Uploadzdpdd") || last.equals("Uploadzdjhd") || last.equals("Uploadzdthd")) {
            return json(upload(last, p));
        } else if (last.equals("KCCX")) {
            return json(stockQuery(p));
        } else if (last.equals("GetTHTZD")) {
            return json(returnNotices(p));
        } else if (last.equals("UpdateApk")) {
            return json(obj("Version", store.setting("Version"), "AutoUpdate", store.intSetting("AutoUpdate", 0)));
        }
        return notFound(path);
    }

    private static Reply notFound(String path) throws IOException {
        return new Reply(404, "text/plain; charset=UTF-8", ("no such endpoint: " + path).getBytes("UTF-8"));
    }

    private Reply apk() throws IOException {
        String file = store.setting("ApkFile");
        byte[] bytes;
        if (file != null && !file.isEmpty() && new File(file).isFile()) {
            InputStream in = new FileInputStream(file);
            try {
                bytes = readAll(in);
            } finally {
                in.close();
            }
        } else {
            // No file configured: a small zip named by the Version setting (not an installable app).
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("Version " + store.setting("Version") + "\n").getBytes("UTF-8"));
            zip.closeEntry();
            zip.close();
            bytes = out.toByteArray();
        }
        return new Reply(200, "application/vnd.android.package-archive", bytes);
    }

    // ------------------------------------------------------------------------------------------
    // Helpers

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The named columns of a row as text ("" for a missing column). */
    private static Map<String, Object> pick(Map<String, String> row, String... columns) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (String column : columns) {
            String v = row.get(column);
            map.put(column, v == null ? "" : v);
        }
        return map;
    }

    /** An integer value as a JSON number (text that is not an integer stays text). */
    private static Object num(String text) {
        Long n = Store.number(text);
        return n != null ? (Object) n : (text == null ? "" : text);
    }

    /** The text of a key of a JSON object, or "" when the key is missing or null. */
    private static String str(Map<?, ?> object, String key) {
        Object value = object.get(key);
        return value == null ? "" : value.toString();
    }

    private static String nz(String s) {
        return s == null ? "" : s.trim();
    }

    private interface RowMapper {
        Map<String, Object> map(Map<String, String> row);
    }

    private Map<String, String> shop(String code) {
        return store.find("SHOP", "khdm", code == null ? null : code.trim(), true);
    }

    private static Map<String, Object> noShop(String code) {
        return obj("result", 0, "message", "终端" + nz(code) + "不存在");
    }

    /** Seconds of local midnight today, minus whole days. */
    private static long midnight(long daysBack) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000 - daysBack * 86400L;
    }

    /**
     * Difference mode: XZMS other than 1 with a numeric lastchanged keeps the rows changed after
     * it. Full mode (XZMS 1) or no usable lastchanged keeps every row.
     */
    private static List<Map<String, String>> changed(List<Map<String, String>> rows, Map<String, String> p) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Long since = Store.number(p.get("lastchanged"));
        boolean full = "1".equals(nz(p.get("XZMS"))) || since == null;
        for (Map<String, String> row : rows) {
            Long lc = Store.number(row.get("lastchanged"));
            if (full || lc == null || lc > since) {
                list.add(row);
            }
        }
        return list;
    }

    /** Sorted by change number so pages stay stable while the app walks them. */
    private static void sortByChange(List<Map<String, String>> rows) {
        Collections.sort(rows, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                Long x = Store.number(a.get("lastchanged"));
                Long y = Store.number(b.get("lastchanged"));
                return Long.compare(x == null ? 0 : x, y == null ? 0 : y);
            }
        });
    }

    private static Map<String, Object> reply(List<Map<String, String>> rows, String pageParam, boolean paged, RowMapper mapper) {
        int page = 0;
        List<Map<String, String>> part = rows;
        if (paged) {
            sortByChange(rows);
            Long n = Store.number(pageParam);
            page = n == null || n < 0 ? 0 : n.intValue();
            int from = Math.min(rows.size(), page * PAGE_SIZE);
            part = rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
        }
        List<Object> data = new ArrayList<Object>();
        for (Map<String, String> row : part) {
            data.add(mapper.map(row));
        }
        return obj("result", 1, "message", "", "total", rows.size(), "page", page, "data", data);
    }

    /** A master-data table for a terminal: difference filter, paging where the app pages. */
    private Map<String, Object> master(Map<String, String> p, String table, boolean paged, RowMapper mapper) {
        if (shop(p.get("off_zddm")) == null) {
            return noShop(p.get("off_zddm"));
        }
        return reply(changed(store.rows(table), p), p.get("page"), paged, mapper);
    }

    // ------------------------------------------------------------------------------------------
    // Row shapes, as the app reads them

    private static final RowMapper TM_ROW = new RowMapper() {
        @Override
        public Map<String, Object> map(Map<String, String> r) {
            Map<String, Object> m = pick(r, "Id", "qy", "grade", "mode", "sepa", "minlen", "maxlen", "lastdef",
                    "p1", "d1", "l1", "f1", "p2", "d2", "l2", "f2", "p3", "d3", "l3", "f3",
                    "p4", "d4", "l4", "f4", "lastchanged");
            m.put("Id", num(r.get("Id")));
            m.put("f1", num(r.get("f1")));
            m.put("f2", num(r.get("f2")));
            m.put("f3", num(r.get("f3")));
            return m;
        }
    };

    private static final RowMapper SHANGPIN_ROW = new RowMapper() {
        @Override
        public Map<String, Object> map(Map<String, String> r) {
            Map<String, Object> m = pick(r, "Id", "spdm", "spmc", "zjf", "bzjj", "jj1", "jj2", "bzsj",
                    "sj1", "sj2", "sj3", "sj4", "ppdm", "dldm", "tmdzm", "lastchanged");
            m.put("Id", num(r.get("Id")));
            return m;
        }
    };

    private static final RowMapper GUIGE1_ROW = new RowMapper() {
        @Override
        public Map<String, Object> map(Map<String, String> r) {
            Map<String, Object> m = pick(r, "Id", "ggdm", "ggmc", "tmdzm", "lastchanged");
            m.put("Id", num(r.get("Id")));
            return m;
        }
    };

    private static final RowMapper GUIGE2_ROW = new RowMapper() {
        @Override
        public Map<String, Object> map(Map<String, String> r) {
            Map<String, Object> m = pick(r, "Id", "ggdm", "ggmc", "tmdzm", "ggwz1", "ggwz2", "lastchanged");
            m.put("Id", num(r.get("Id")));
            return m;
        }
    };

    private static final RowMapper PINPAI_ROW = new RowMapper() {
        @Override
        public Map<String, Object> map(Map<String, String> r) {
            return pick(r, "ppdm", "ppmc", "bz", "lastchanged");
        }
    };

    private static final RowMapper CANGKU_ROW = new RowMapper() {
        @Override
        public Map<String, Object> map(Map<String, String> r) {
            return pick(r, "ckdm", "ckmc", "pid", "thc", "lastchanged");
        }
    };

    private static final RowMapper THLX_ROW = new RowMapper() {
        @Override
        public Map<String, Object> map(Map<String, String> r) {
            return pick(r, "dm", "mc", "xtmr", "lastchanged");
        }
    };

    /** SPGG1/SPGG2 rows with the spec's name and id from GUIGE1/GUIGE2. */
    private RowMapper specLink(final String specTable) {
        return new RowMapper() {
            @Override
            public Map<String, Object> map(Map<String, String> r) {
                Map<String, String> spec = store.find(specTable, "ggdm", r.get("ggdm"), false);
                Map<String, Object> m = pick(r, "spdm", "ggdm");
                m.put("ggmc", spec == null ? "" : spec.get("ggmc"));
                m.put("lastchanged", nz(r.get("lastchanged")));
                m.put("gg_id", spec == null ? (Object) 0 : num(spec.get("Id")));
                return m;
            }
        };
    }

    /** TMDZB rows with the ids of the goods and specs. */
    private RowMapper tmdzbRow() {
        return new RowMapper() {
            @Override
            public Map<String, Object> map(Map<String, String> r) {
                Map<String, Object> m = pick(r, "spdm", "sptm", "gg1dm", "gg2dm", "lastchanged");
                m.put("sp_id", idOf("SHANGPIN", "spdm", r.get("spdm")));
                m.put("gg1_id", idOf("GUIGE1", "ggdm", r.get("gg1dm")));
                m.put("gg2_id", idOf("GUIGE2", "ggdm", r.get("gg2dm")));
                return m;
            }
        };
    }

    private String idOf(String table, String column, String code) {
        Map<String, String> row = store.find(table, column, code, false);
        return row == null ? "" : nz(row.get("Id"));
    }

    private String nameOf(String table, String column, String code, String nameColumn) {
        Map<String, String> row = store.find(table, column, code, false);
        return row == null ? "" : nz(row.get(nameColumn));
    }

    // ------------------------------------------------------------------------------------------
    // Endpoints

    /**
     * ServerTest: the key must match the seed's; success is result 2 with the server settings.
     * In JCURL (the goods-in download address) {host} becomes the host:port the app called and
     * {net} the first path segment.
     */
    private Map<String, Object> serverTest(Map<String, String> p, String host, String net) {
        if (!nz(p.get("Key")).equals(store.setting("Key"))) {
            return obj("result", 1, "message", "密钥错误，连接被拒绝");
        }
        return obj("result", 2, "message", "连接成功",
                "XZMS", store.intSetting("XZMS", 0),
                "TCANYC", store.intSetting("TCANYC", 0),
                "IPOSURL", store.setting("IPOSURL"),
                "YYK", store.intSetting("YYK", 0),
                "SPCX", store.intSetting("SPCX", 0),
                "FKCKZ", store.intSetting("FKCKZ", 0),
                "ServerVersion", store.setting("ServerVersion"),
                "SJFW", store.intSetting("SJFW", 30),
                "DJXS", store.intSetting("DJXS", 1),
                "JCDZDQR", store.intSetting("JCDZDQR", 0),
                "TCDZDQR", store.intSetting("TCDZDQR", 0),
                "PDDSLXG", store.intSetting("PDDSLXG", 0),
                "SDSRSLTX", store.intSetting("SDSRSLTX", 9999),
                "JCURL", store.setting("JCURL").replace("{host}", host).replace("{net}", net),
                "JCANXS", store.intSetting("JCANXS", 0));
    }

    /**
     * Shop_user: with user_code (the login) the user must exist on the terminal and the password
     * must match; without it (the user-list screen) only the terminal must exist.
     */
    private Map<String, Object> shopUser(Map<String, String> p) {
        String zddm = nz(p.get("off_zddm"));
        Map<String, String> shop = shop(zddm);
        if (shop == null) {
            return noShop(zddm);
        }
        List<Object> users = new ArrayList<Object>();
        Map<String, String> user = null;
        for (Map<String, String> row : store.rows("USER")) {
            if (zddm.equalsIgnoreCase(row.get("zddm"))) {
                Map<String, Object> u = obj("user_id", num(row.get("user_id")), "user_code", nz(row.get("user_code")),
                        "user_name", nz(row.get("user_name")), "user_name2", nz(row.get("user_name2")));
                users.add(u);
                if (row.get("user_code").equals(p.get("user_code"))) {
                    user = row;
                }
            }
        }
        if (!p.containsKey("user_code")) {
            return obj("result", 1, "message", "", "zdmc", shop.get("khmc"), "data", users);
        }
        if (user == null || !user.get("password").equals(p.get("password") == null ? "" : p.get("password"))) {
            return obj("result", 0, "message", "用户名或密码错误");
        }
        return obj("result", 1, "message", "登录成功",
                "zdmc", shop.get("khmc"),
                "YYK", store.intSetting("YYK", 0),
                "SPCX", store.intSetting("SPCX", 0),
                "XZMS", store.intSetting("XZMS", 0),
                "TCANYC", store.intSetting("TCANYC", 0),
                "JTWYMGZ", store.intSetting("JTWYMGZ", 0),
                "PDWYMGZ", store.intSetting("PDWYMGZ", 0),
                "FKCKZ", store.intSetting("FKCKZ", 0),
                "SJFW", store.intSetting("SJFW", 30),
                "JCDZDQR", store.intSetting("JCDZDQR", 0),
                "TCDZDQR", store.intSetting("TCDZDQR", 0),
                "DJXS", store.intSetting("DJXS", 1),
                "IPOSURL", store.setting("IPOSURL"),
                "jgsd1", store.intSetting("jgsd1", 4),
                "jgsd2", store.intSetting("jgsd2", 4),
                "PDJGSD", store.intSetting("PDJGSD", 0),
                "PDDSLXG", store.intSetting("PDDSLXG", 0),
                "SDSRSLTX", store.intSetting("SDSRSLTX", 9999),
                "data", users);
    }

    /** GetYHSD: the friendly shops of the terminal sent as ZDDM. */
    private Map<String, Object> friendlyShops(Map<String, String> p) {
        String zddm = nz(p.get("ZDDM"));
        if (shop(zddm) == null) {
            return noShop(zddm);
        }
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> link : store.rows("YHSD")) {
            if (zddm.equalsIgnoreCase(link.get("zddm"))) {
                Map<String, String> friend = shop(link.get("khdm"));
                if (friend != null) {
                    list.add(friend);
                }
            }
        }
        return reply(list, null, false, new RowMapper() {
            @Override
            public Map<String, Object> map(Map<String, String> r) {
                Map<String, Object> m = pick(r, "khdm", "khmc", "qydm", "xzdm", "jgsd", "zk");
                return m;
            }
        });
    }

    /** Kuwei: the bins of the terminal itself, of its friendly shops (横调 goes there) and of the warehouses. */
    private Map<String, Object> bins(Map<String, String> p) {
        String zddm = nz(p.get("off_zddm"));
        if (shop(zddm) == null) {
            return noShop(zddm);
        }
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : changed(store.rows("KUWEI"), p)) {
            boolean friendly = false;
            for (Map<String, String> link : store.rows("YHSD")) {
                friendly |= zddm.equalsIgnoreCase(link.get("zddm")) && link.get("khdm").equals(row.get("ckdm"));
            }
            if (zddm.equalsIgnoreCase(row.get("ckdm")) || friendly || store.find("CANGKU", "ckdm", row.get("ckdm"), false) != null) {
                list.add(row);
            }
        }
        return reply(list, p.get("page"), false, new RowMapper() {
            @Override
            public Map<String, Object> map(Map<String, String> r) {
                return pick(r, "ckdm", "kwdm", "kwmc", "kw_id", "xtmr", "lastchanged");
            }
        });
    }

    /**
     * Spkc: the terminal's stock, paged and filtered by change like the master tables; optional
     * spdm / gg1dm / gg2dm (any case of the name) narrow it to one product or one colour/size.
     */
    private Map<String, Object> stock(Map<String, String> p) {
        String zddm = nz(p.get("off_zddm"));
        if (shop(zddm) == null) {
            return noShop(zddm);
        }
        String spdm = param(p, "spdm");
        String gg1dm = param(p, "gg1dm");
        String gg2dm = param(p, "gg2dm");
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : changed(store.rows("SPKC"), p)) {
            if (zddm.equalsIgnoreCase(row.get("ckdm"))
                    && (spdm.isEmpty() || spdm.equals(row.get("spdm")))
                    && (gg1dm.isEmpty() || gg1dm.equals(row.get("gg1dm")))
                    && (gg2dm.isEmpty() || gg2dm.equals(row.get("gg2dm")))) {
                list.add(row);
            }
        }
        return reply(list, p.get("page"), true, new RowMapper() {
            @Override
            public Map<String, Object> map(Map<String, String> r) {
                return pick(r, "spdm", "gg1dm", "gg2dm", "sl", "sl_1", "sl_2", "sl_3", "lastchanged");
            }
        });
    }

    private static String param(Map<String, String> p, String name) {
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return nz(e.getValue());
            }
        }
        return "";
    }

    /** DownloadTMYXW: the valid-digit table, paged by PAGE; result -1 when the device id is missing. */
    private Map<String, Object> validDigits(Map<String, String> p) {
        if (nz(p.get("EID")).isEmpty()) {
            return obj("result", -1, "message", "设备号为空");
        }
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>(store.rows("TMYXW"));
        return reply(rows, p.get("PAGE"), true, new RowMapper() {
            @Override
            public Map<String, Object> map(Map<String, String> r) {
                return obj("ID", num(r.get("ID")), "LEN", num(r.get("LEN")), "POS_ST", num(r.get("POS_ST")));
            }
        });
    }

    private static final String[] TASK_FIELDS = {"djbh", "rq", "bz", "lastchanged", "zdmc", "zz", "kw_id", "pid", "tn_id",
            "ydjh", "org_id", "zd_id", "jh_id", "jhdh", "pdlx", "zmsl", "yksl", "je", "zmje", "ykje", "cpcs", "qr", "qrr",
            "qrrq", "zx", "zxr", "zxrq", "pyk", "pykr", "pykrq", "yk", "ykr", "ykrq", "zdfx", "zdr", "zdrq", "xgr", "xgrq",
            "zzr", "zzrq", "row_no", "alterdate", "gid", "spfw", "tj", "pp_id", "pp_dm", "pp_mc", "lockstatue", "zddm"};

    private static final List<String> ZERO_DEFAULTS = java.util.Arrays.asList("zz", "zmsl", "yksl", "je", "zmje", "ykje",
            "cpcs", "qr", "zx", "pyk", "yk", "zdfx", "row_no", "alterdate", "spfw", "tj", "lockstatue");

    /**
     * Getpdrwd: the terminal's stock-count tasks whose date lies within the last `day` days
     * (inclusive of today); all of them when day is not a number.
     */
    private Map<String, Object> countTasks(Map<String, String> p) {
        String zddm = nz(p.get("off_zddm"));
        Map<String, String> shop = shop(zddm);
        if (shop == null) {
            return noShop(zddm);
        }
        Long day = Store.number(p.get("day"));
        long from = day != null && day > 0 ? midnight(day - 1) : Long.MIN_VALUE;
        List<Object> data = new ArrayList<Object>();
        for (Map<String, String> row : store.rows("PDRWD")) {
            Long rq = Store.number(row.get("rq"));
            if (!zddm.equalsIgnoreCase(row.get("zddm")) || (rq != null && rq < from)) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("Id", num(row.get("Id")));
            for (String field : TASK_FIELDS) {
                String v = nz(row.get(field));
                if (v.isEmpty() && ZERO_DEFAULTS.contains(field)) {
                    v = "0";
                }
                m.put(field, v);
            }
            m.put("zdmc", shop.get("khmc"));
            if (nz(row.get("pid")).isEmpty()) {
                m.put("pid", nz(row.get("Id")));
            }
            data.add(m);
        }
        return obj("result", 1, "message", "", "total", data.size(), "data", data);
    }

    /** Pdrwd_status: 0 while the task runs, 1 once terminated (zz not 0), 2 for an unknown task. */
    private Map<String, Object> countTaskStatus(Map<String, String> p) {
        Map<String, String> task = store.find("PDRWD", "djbh", nz(p.get("DJBH")), false);
        if (task == null) {
            return obj("result", 2, "message", "任务单不存在");
        }
        if (!"0".equals(nz(task.get("zz")))) {
            return obj("result", 1, "message", "任务单已终止");
        }
        return obj("result", 0, "message", "");
    }

    /** Uploadzdpdd / Uploadzdjhd / Uploadzdthd: checks and stores one bill, answers for that bill. */
    private Map<String, Object> upload(String endpoint, Map<String, String> p) {
        String sdjbh = nz(p.get("sDJBH"));
        String djbh = nz(p.get("DJBH"));
        String error = checkBill(endpoint, p, sdjbh, djbh);
        Map<String, String> stored = new LinkedHashMap<String, String>(p);
        stored.put("result", error == null ? "1" : "0");
        stored.put("message", error == null ? "上传成功" : error);
        List<Map<String, String>> list = uploads.get(endpoint);
        if (list == null) {
            list = new ArrayList<Map<String, String>>();
            uploads.put(endpoint, list);
        }
        list.add(stored);
        // An accepted return bill becomes a transfer-in bill of the receiving side: its number is answered as DJBH.
        String answer = error == null && endpoint.equals("Uploadzdthd") ? "ZR" + sdjbh : djbh;
        return obj("result", error == null ? 1 : 0, "message", stored.get("message"), "sDJBH", sdjbh, "DJBH", answer);
    }

    /** Null when the bill is acceptable, else the reason. */
    private String checkBill(String endpoint, Map<String, String> p, String sdjbh, String djbh) {
        if (sdjbh.isEmpty()) {
            return "单据编号为空";
        }
        List<Map<String, String>> earlier = uploads.get(endpoint);
        if (earlier != null) {
            for (Map<String, String> bill : earlier) {
                if (sdjbh.equals(bill.get("sDJBH")) && "1".equals(bill.get("result"))) {
                    return "单据" + sdjbh + "已上传";
                }
            }
        }
        String head;
        String mi;
        String mx;
        if (endpoint.equals("Uploadzdpdd")) {
            head = "ipos_zdpdd";
            mi = "ipos_zdpddmi";
            mx = "ipos_zdpddmx";
        } else if (endpoint.equals("Uploadzdjhd")) {
            head = null;
            mi = "ipos_zdjhdmi2";
            mx = "ipos_zdjhdmx2";
        } else {
            head = "ipos_zdthd";
            mi = "ipos_zdthdmi";
            mx = "ipos_zdthdmx";
        }
        if (head != null) {
            List<?> header = array(p.get(head));
            if (header == null || header.isEmpty() || !(header.get(0) instanceof Map)) {
                return "单据表头有误";
            }
        }
        if (array(p.get(mi)) == null) {
            return "单据汇总明细有误";
        }
        List<?> lines = array(p.get(mx));
        if (lines == null || lines.isEmpty()) {
            return "单据明细为空";
        }
        for (Object o : lines) {
            if (!(o instanceof Map)) {
                return "单据明细有误";
            }
            Map<?, ?> line = (Map<?, ?>) o;
            String spdm = str(line, "spdm");
            if (store.find("SHANGPIN", "spdm", spdm, false) == null) {
                return "商品" + spdm + "不存在";
            }
            if (Store.number(str(line, "sl")) == null) {
                return "商品" + spdm + "数量有误";
            }
        }
        if (endpoint.equals("Uploadzdpdd")) {
            Map<String, String> task = store.find("PDRWD", "djbh", djbh, false);
            if (task == null) {
                return "盘点任务单" + djbh + "不存在";
            }
            if (!"0".equals(nz(task.get("zz")))) {
                return "盘点任务单" + djbh + "已终止";
            }
        }
        return null;
    }

    private static List<?> array(String text) {
        if (text == null) {
            return null;
        }
        try {
            Object o = JSON.parse(text);
            return o instanceof List ? (List<?>) o : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * KCCX: stock of one product in the shops (all shops, or with CXLB YHSD only the terminal's
     * friendly shops). Without GG1DM/GG2DM one row per shop with the product's total; with them
     * one row per shop, colour and size matching the given codes. Rows without stock are left out.
     */
    private Map<String, Object> stockQuery(Map<String, String> p) {
        String zddm = nz(p.get("SDDM"));
        if (shop(zddm) == null) {
            return noShop(zddm);
        }
        String spdm = nz(p.get("SPDM"));
        String gg1dm = nz(p.get("GG1DM"));
        String gg2dm = nz(p.get("GG2DM"));
        boolean productLevel = gg1dm.isEmpty() && gg2dm.isEmpty();
        List<Map<String, String>> shops = new ArrayList<Map<String, String>>();
        if ("YHSD".equalsIgnoreCase(nz(p.get("CXLB")))) {
            for (Map<String, String> link : store.rows("YHSD")) {
                if (zddm.equalsIgnoreCase(link.get("zddm")) && shop(link.get("khdm")) != null) {
                    shops.add(shop(link.get("khdm")));
                }
            }
        } else {
            shops.addAll(store.rows("SHOP"));
        }
        String spmc = nameOf("SHANGPIN", "spdm", spdm, "spmc");
        List<Object> data = new ArrayList<Object>();
        for (Map<String, String> s : shops) {
            long total = 0;
            for (Map<String, String> row : store.rows("SPKC")) {
                if (!s.get("khdm").equalsIgnoreCase(row.get("ckdm")) || !spdm.equals(row.get("spdm"))) {
                    continue;
                }
                Long sl = Store.number(row.get("sl"));
                if (productLevel) {
                    total += sl == null ? 0 : sl;
                } else if ((gg1dm.isEmpty() || gg1dm.equals(row.get("gg1dm")))
                        && (gg2dm.isEmpty() || gg2dm.equals(row.get("gg2dm")))
                        && sl != null && sl != 0) {
                    data.add(obj("khdm", s.get("khdm"), "khmc", s.get("khmc"), "spdm", spdm, "spmc", spmc,
                            "gg1dm", row.get("gg1dm"), "gg1mc", nameOf("GUIGE1", "ggdm", row.get("gg1dm"), "ggmc"),
                            "gg2dm", row.get("gg2dm"), "gg2mc", nameOf("GUIGE2", "ggdm", row.get("gg2dm"), "ggmc"),
                            "sl", sl));
                }
            }
            if (productLevel && total != 0) {
                data.add(obj("khdm", s.get("khdm"), "khmc", s.get("khmc"), "spdm", spdm, "spmc", spmc,
                        "gg1dm", "", "gg1mc", "", "gg2dm", "", "gg2mc", "", "sl", total));
            }
        }
        return obj("result", 1, "message", "", "data", data);
    }

    /** Sum of the sl column of the lines of one bill. */
    private long quantity(String linesTable, String djbh) {
        long sum = 0;
        for (Map<String, String> line : store.rows(linesTable)) {
            if (djbh.equals(line.get("djbh"))) {
                Long n = Store.number(line.get("sl"));
                sum += n == null ? 0 : n;
            }
        }
        return sum;
    }

    /** The lines of some bills with the names of goods and specs. */
    private List<Object> lines(String linesTable, List<String> bills) {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, String> line : store.rows(linesTable)) {
            if (bills.contains(line.get("djbh"))) {
                list.add(obj("djbh", line.get("djbh"),
                        "spdm", nz(line.get("spdm")), "spmc", nameOf("SHANGPIN", "spdm", line.get("spdm"), "spmc"),
                        "gg1dm", nz(line.get("gg1dm")), "gg1mc", nameOf("GUIGE1", "ggdm", line.get("gg1dm"), "ggmc"),
                        "gg2dm", nz(line.get("gg2dm")), "gg2mc", nameOf("GUIGE2", "ggdm", line.get("gg2dm"), "ggmc"),
                        "sl", nz(line.get("sl")), "bzj", nz(line.get("bzj")),
                        "byzd1", nz(line.get("byzd1")), "byzd2", nz(line.get("byzd2")), "byzd3", nz(line.get("byzd3")),
                        "byzd4", nz(line.get("byzd4")), "byzd5", nz(line.get("byzd5"))));
            }
        }
        return list;
    }

    /** GetTHTZD: the terminal's return notices of the last `day` days, headers in data, lines in datamx. */
    private Map<String, Object> returnNotices(Map<String, String> p) {
        String zddm = nz(p.get("off_zddm"));
        if (shop(zddm) == null) {
            return noShop(zddm);
        }
        Long day = Store.number(p.get("day"));
        long from = day != null && day >= 0 ? midnight(day) : Long.MIN_VALUE;
        List<Object> data = new ArrayList<Object>();
        List<String> bills = new ArrayList<String>();
        for (Map<String, String> row : store.rows("THTZD")) {
            Long rq = Store.number(row.get("rq"));
            if (!zddm.equalsIgnoreCase(row.get("zddm")) || (rq != null && rq < from)) {
                continue;
            }
            String djbh = row.get("djbh");
            bills.add(djbh);
            Map<String, Object> m = pick(row, "djbh", "rq", "zdrq", "zddm", "djlx", "yh_zddm");
            m.put("yh_zdmc", nz(row.get("yh_zddm")).isEmpty() ? "" : nameOf("SHOP", "khdm", row.get("yh_zddm"), "khmc"));
            m.putAll(pick(row, "bz", "lx", "kw_id", "zdr", "ckdm"));
            m.put("ckmc", nameOf("CANGKU", "ckdm", row.get("ckdm"), "ckmc"));
            m.putAll(pick(row, "zx", "pp_dm"));
            m.put("pp_mc", nameOf("PINPAI", "ppdm", row.get("pp_dm"), "ppmc"));
            m.put("thlxdm", nz(row.get("thlxdm")));
            m.put("thlxmc", nameOf("THLX", "dm", row.get("thlxdm"), "mc"));
            m.put("yhkw_id", nz(row.get("yhkw_id")));
            m.put("sl", String.valueOf(quantity("THTZDMX", djbh)));
            m.putAll(pick(row, "byzd1", "byzd2", "byzd3", "byzd4", "byzd5"));
            data.add(m);
        }
        return obj("result", 1, "message", "", "data", data, "datamx", lines("THTZDMX", bills));
    }

    /**
     * The Volley JSON call of the goods-in list (any path; the app posts to the JCURL it got from
     * ServerTest): zdjhd_query answers with code "1" the goods-in bills of mbill.zddm changed after
     * mbill.lastchanged (all when it is empty; a bill's lastchanged is its date-time, compared by
     * its digits as the app keeps it), page page_index (1-based) of page_size bills,
     * each bill with its lines under "mx"; total / page_count tell the number of bills and pages.
     */
    private Map<String, Object> jsonCall(String body) {
        Object request;
        try {
            request = JSON.parse(body);
        } catch (JSONException e) {
            return obj("code", "0", "message", "请求格式错误");
        }
        if (!(request instanceof Map)) {
            return obj("code", "0", "message", "请求格式错误");
        }
        String method = str((Map<?, ?>) request, "method");
        Object mbill = ((Map<?, ?>) request).get("mbill");
        if (!"zdjhd_query".equals(method)) {
            return obj("code", "0", "message", "不支持的方法" + method);
        }
        if (!(mbill instanceof Map)) {
            return obj("code", "0", "message", "缺少mbill");
        }
        Map<?, ?> m = (Map<?, ?>) mbill;
        String zddm = str(m, "zddm").trim();
        Map<String, String> shop = shop(zddm);
        if (shop == null) {
            return obj("code", "0", "message", "终端" + zddm + "不存在");
        }
        Long since = Store.number(str(m, "lastchanged").replaceAll("\\D", ""));
        Long index = Store.number(str(m, "page_index"));
        Long size = Store.number(str(m, "page_size"));
        int pageIndex = index == null || index < 1 ? 1 : index.intValue();
        int pageSize = size == null || size < 1 ? 10 : size.intValue();
        List<Map<String, String>> bills = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : store.rows("ZDJHD")) {
            Long lc = Store.number(nz(row.get("lastchanged")).replaceAll("\\D", ""));
            if (zddm.equalsIgnoreCase(row.get("zddm")) && (since == null || lc == null || lc > since)) {
                bills.add(row);
            }
        }
        sortByChange(bills);
        int from = Math.min(bills.size(), (pageIndex - 1) * pageSize);
        List<Object> data = new ArrayList<Object>();
        for (Map<String, String> row : bills.subList(from, Math.min(bills.size(), from + pageSize))) {
            Map<String, Object> h = pick(row, "djbh", "rq", "zdrq", "zdr", "zddm");
            h.put("zdmc", shop.get("khmc"));
            h.putAll(pick(row, "djlx", "bz", "org_ck", "orgmc_ck", "yh_zddm", "yh_zdmc", "ppdm", "ppmc", "orgdm",
                    "lx", "lastchanged"));
            h.put("ys_sl", String.valueOf(quantity("ZDJHDMX", row.get("djbh"))));
            h.put("mx", lines("ZDJHDMX", Collections.singletonList(row.get("djbh"))));
            data.add(h);
        }
        int pageCount = (bills.size() + pageSize - 1) / pageSize;
        return obj("code", "1", "message", "", "total", bills.size(), "page_index", String.valueOf(pageIndex),
                "page_size", String.valueOf(pageSize), "page_count", pageCount, "data", data);
    }
}
