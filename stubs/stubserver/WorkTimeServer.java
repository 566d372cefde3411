/*
 * Stand-in for the work-time server: answers every URL the app builds below /mobile/ (the GET
 * endpoints "api/<name>/<segments...>/format/json" and the two form POSTs fetchNotification and
 * newTicket) with the JSON its callers parse: {"code":"success"|"error","message":String,
 * "data":String}, where message or data may itself hold a JSON text. It works on the seed file
 * stubs/stubserver/seed.properties (read relative to the working directory) with state in memory,
 * reset at every start: credentials are checked, app tokens issued, verified and nullified,
 * check-ins opened and closed, properties and projects filtered by haversine distance against
 * their radius, holidays and tickets stored, passwords changed, accounts deactivated.
 * JDK only. Run: java stubs/stubserver/WorkTimeServer.java <port> [seed-file]
 * In tests: WorkTimeServer s = WorkTimeServer.start(port); ... s.baseUrl(); ... s.stop();
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public final class WorkTimeServer implements AutoCloseable {
    public static final String DEFAULT_SEED = "stubs/stubserver/seed.properties";
    private static final Comparator<String> BY_ID = (a, b) -> {
        boolean na = a.matches("\\d+"), nb = b.matches("\\d+");
        return na && nb ? Long.compare(Long.parseLong(a), Long.parseLong(b)) : na ? -1 : nb ? 1 : a.compareTo(b);
    };
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** kind (employee, property, project, holiday, notification, text, checkin, ticket, ...) -> id -> record. */
    private final Map<String, TreeMap<String, Map<String, String>>> db = new HashMap<>();
    /** app_token -> employee id. */
    private final Map<String, String> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        WorkTimeServer s = new WorkTimeServer(port, Path.of(args.length > 1 ? args[1] : DEFAULT_SEED));
        System.out.println("Work-time stand-in serving " + s.baseUrl());
    }

    /** Starts on the port (0 picks a free one) with the default seed file. */
    public static WorkTimeServer start(int port) throws IOException { return new WorkTimeServer(port); }

    public static WorkTimeServer start(int port, Path seed) throws IOException { return new WorkTimeServer(port, seed); }

    public WorkTimeServer(int port) throws IOException { this(port, Path.of(DEFAULT_SEED)); }

    public WorkTimeServer(int port, Path seed) throws IOException {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) { p.load(r); }
        for (String key : p.stringPropertyNames()) {
            String[] k = key.split("\\.", 3);
            if (k.length == 3) record(k[0], k[1]).put(k[2], p.getProperty(key).trim());
        }
        table("text").forEach((type, langs) -> langs.remove("id"));
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/mobile/", this::handle);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    /** The base URL to give the app's ApiManager, e.g. "http://localhost:8099/mobile/". */
    public String baseUrl() { return "http://localhost:" + port() + "/mobile/"; }

    public void stop() { http.stop(0); }

    @Override public void close() { stop(); }

    /** Copies of the current records of one kind (e.g. "checkin", "holiday", "ticket", "employee"), in id order. */
    public synchronized List<Map<String, String>> records(String kind) {
        List<Map<String, String>> out = new ArrayList<>();
        table(kind).values().forEach(r -> out.add(new LinkedHashMap<>(r)));
        return out;
    }

    // ---- storage ----

    private TreeMap<String, Map<String, String>> table(String kind) {
        return db.computeIfAbsent(kind, k -> new TreeMap<>(BY_ID));
    }

    private Map<String, String> record(String kind, String id) {
        return table(kind).computeIfAbsent(id, i -> { Map<String, String> m = new LinkedHashMap<>(); m.put("id", i); return m; });
    }

    private Map<String, String> insert(String kind, String... kv) {
        TreeMap<String, Map<String, String>> t = table(kind);
        long next = 1;
        for (String id : t.keySet()) if (id.matches("\\d+")) next = Math.max(next, Long.parseLong(id) + 1);
        Map<String, String> r = record(kind, String.valueOf(next));
        for (int i = 0; i + 1 < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }

    private Map<String, String> employee(String token) {
        Map<String, String> e = table("employee").get(tokens.getOrDefault(token, ""));
        return e != null && "1".equals(e.get("active")) ? e : null;
    }

    private Map<String, String> openCheckIn(String employeeId) {
        for (Map<String, String> c : table("checkin").values())
            if (employeeId.equals(c.get("employee")) && c.get("checkout_time").isEmpty()) return c;
        return null;
    }

    private static String g(Map<String, String> r, String k) { return r == null ? "" : r.getOrDefault(k, ""); }

    private static long now() { return System.currentTimeMillis() / 1000; }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String json, name = "?";
        try {
            String rest = ex.getRequestURI().getRawPath().substring("/mobile/".length());
            List<String> seg = new ArrayList<>();
            for (String s : rest.split("/", -1)) seg.add(pathDecode(s));
            int n = seg.size();
            Map<String, String> form = new HashMap<>();
            byte[] body = ex.getRequestBody().readAllBytes();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) parseForm(new String(body, StandardCharsets.UTF_8), form);
            if (n < 4 || !seg.get(0).equals("api") || !seg.get(n - 2).equals("format") || !seg.get(n - 1).equals("json")) {
                json = null;
            } else {
                name = seg.get(1);
                synchronized (this) { json = dispatch(name, seg.subList(2, n - 2), form); }
            }
            if (json == null) { status = 404; json = err("Unknown URL " + ex.getRequestURI().getPath()); }
        } catch (RuntimeException e) {
            status = 500;
            json = err("Server error: " + e);
        }
        System.err.println("[work-time stand-in] " + ex.getRequestMethod() + " " + name + " -> " + status
                + (json.contains("\"code\":\"success\"") ? " success" : " error"));
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** Percent-decodes one path segment as UTF-8; '+' stays '+' in a path. */
    private static String pathDecode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9A-Fa-f]{2}")) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ---- JSON ----

    private static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : (s == null ? "" : s).toCharArray()) {
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
            }
        }
        return b.append('"').toString();
    }

    /** A JSON object whose values are all strings, from alternating keys and values. */
    private static String obj(String... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i + 1 < kv.length; i += 2) b.append(i == 0 ? "" : ",").append(q(kv[i])).append(':').append(q(kv[i + 1]));
        return b.append('}').toString();
    }

    private static String pick(Map<String, String> r, String... keys) {
        String[] kv = new String[keys.length * 2];
        for (int i = 0; i < keys.length; i++) { kv[2 * i] = keys[i]; kv[2 * i + 1] = g(r, keys[i]); }
        return obj(kv);
    }

    private static String arr(List<String> objects) { return "[" + String.join(",", objects) + "]"; }

    private static String ok(String message, String data) { return obj("code", "success", "message", message, "data", data); }

    private static String err(String message) { return obj("code", "error", "message", message, "data", ""); }

    // ---- endpoints ----

    private static final String[] CHECKIN_FIELDS = {"id", "check_type", "property_id", "project_id", "check_time",
            "latitude", "longitude", "checkout_time", "checkout_latitude", "checkout_longitude", "comment", "checked_out_by"};

    private String dispatch(String name, List<String> a, Map<String, String> form) {
        int arity;
        switch (name) {
            case "login": arity = 4; break;
            case "recoverPassword": case "verifyToken": case "getHolidays": case "nullifyToken":
            case "deactivateAccount": arity = 1; break;
            case "setNotificationIdentifier": case "changePassword": case "getText": arity = 2; break;
            case "locationPing": case "getProperties": case "getProjects": case "addHoliday": arity = 3; break;
            case "checkIn": case "checkOut": arity = 6; break;
            case "fetchNotification": case "newTicket": arity = 0; break;
            default: return null;
        }
        if (a.size() != arity) return err("Wrong number of parameters for " + name);
        if (name.equals("login")) return login(a.get(0), a.get(1), a.get(2), a.get(3));
        if (name.equals("recoverPassword")) return recoverPassword(a.get(0));
        if (name.equals("getText")) return getText(a.get(0), a.get(1));
        String token = arity == 0 ? form.getOrDefault("token", "") : a.get(0);
        Map<String, String> e = employee(token);
        if (e == null) return name.equals("fetchNotification") ? obj("code", "error", "message", "Invalid token", "data", "[]") : err("Invalid token");
        switch (name) {
            case "verifyToken": return ok("Token is valid", "");
            case "setNotificationIdentifier":
                if (a.get(1).isEmpty() || a.get(1).equals("null")) return err("Missing notification identifier");
                e.put("notification_identifier", a.get(1));
                return ok("Notification identifier saved", "");
            case "locationPing": return locationPing(e, a.get(1), a.get(2));
            case "checkIn": return checkIn(e, a.get(1).toUpperCase(), a.get(2), a.get(3), a.get(4), a.get(5));
            case "checkOut": return checkOut(e, a.get(1), a.get(2), a.get(3), a.get(4), a.get(5));
            case "getProperties": return getProperties(e, a.get(1), a.get(2));
            case "getProjects": return getProjects(e, a.get(2), a.get(1)); // the app sends longitude first
            case "getHolidays": return ok(holidays(e), "");
            case "addHoliday": return addHoliday(e, a.get(1), a.get(2));
            case "fetchNotification": return fetchNotification(e, form);
            case "newTicket": return newTicket(e, form);
            case "changePassword":
                if (a.get(1).length() < 4) return err("The password must be at least 4 characters");
                e.put("password", a.get(1));
                return ok("Your password has been changed", "");
            case "nullifyToken":
                tokens.remove(token);
                e.put("notification_identifier", "");
                return ok("You have been logged out", "");
            case "deactivateAccount":
                Map<String, String> open = openCheckIn(e.get("id"));
                if (open != null) close(open, now(), "", "", "Account deactivated", "SYSTEM");
                e.put("active", "0");
                e.put("notification_identifier", "");
                tokens.values().removeIf(e.get("id")::equals);
                return ok("Your account has been deactivated", "");
            default: return null;
        }
    }

    private String login(String email, String password, String platform, String device) {
        Map<String, String> e = null;
        for (Map<String, String> c : table("employee").values()) if (g(c, "email").equalsIgnoreCase(email)) e = c;
        if (e == null || !g(e, "password").equals(password)) return err("Invalid email or password");
        if (!"1".equals(e.get("active"))) return err("Your account has been deactivated");
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x));
        tokens.put(token.toString(), e.get("id"));
        e.put("platform", platform);
        e.put("device_id", device);
        return ok("Login successful", obj("id", e.get("id"), "employee_id", g(e, "employee_id"), "first_name", g(e, "first_name"),
                "last_name", g(e, "last_name"), "email", g(e, "email"), "telephone", g(e, "telephone"),
                "company_id", g(e, "company_id"), "app_token", token.toString()));
    }

    private String recoverPassword(String email) {
        for (Map<String, String> e : table("employee").values())
            if (g(e, "email").equalsIgnoreCase(email) && "1".equals(e.get("active"))) {
                insert("recovery", "employee", e.get("id"), "email", e.get("email"), "requested", STAMP.format(LocalDateTime.now()));
                return ok("Instructions to reset your password have been sent to " + e.get("email"), "");
            }
        return err("No active account is registered with " + email);
    }

    private String getText(String type, String lang) {
        Map<String, String> t = table("text").get(type);
        if (t == null) return err("No text of type " + type);
        String s = t.containsKey(lang) ? t.get(lang) : t.get("en");
        return s == null ? err("No text of type " + type + " in " + lang) : ok(s, "");
    }

    private String locationPing(Map<String, String> e, String lat, String lng) {
        Double la = num(lat), lo = num(lng);
        if (la == null || lo == null) return err("Invalid coordinates");
        e.put("last_latitude", lat);
        e.put("last_longitude", lng);
        e.put("last_ping", String.valueOf(now()));
        Map<String, String> c = openCheckIn(e.get("id"));
        return ok(obj("check_type", g(c, "check_type"), "check_time", g(c, "check_time"),
                "project_id", g(c, "project_id"), "property_id", g(c, "property_id")), "");
    }

    /** MANUAL: s1=longitude, s2=latitude; PROPERTY/PROJECT: s1=id, s2=latitude, s3=longitude (s4 repeats latitude). */
    private String checkIn(Map<String, String> e, String type, String s1, String s2, String s3, String s4) {
        if (openCheckIn(e.get("id")) != null) return err("You are already checked in");
        String propertyId = "", projectId = "";
        Double lat, lng;
        if (type.equals("MANUAL")) {
            lng = num(s1); lat = num(s2);
            if (lat == null || lng == null) return err("Invalid coordinates");
        } else if (type.equals("PROPERTY") || type.equals("PROJECT")) {
            lat = num(s2); lng = num(s3);
            if (lat == null || lng == null) return err("Invalid coordinates");
            boolean property = type.equals("PROPERTY");
            Map<String, String> t = table(property ? "property" : "project").get(s1);
            if (t == null || !g(t, "company_id").equals(g(e, "company_id"))
                    || !(property ? "1".equals(t.get("active")) : "active".equalsIgnoreCase(g(t, "status"))))
                return err(property ? "Unknown property" : "Unknown project");
            long d = Math.round(distance(lat, lng, t));
            if (d > radius(t)) return err("You are " + d + " m away; check-in is allowed within " + g(t, "radius") + " m");
            propertyId = property ? s1 : g(t, "property_id");
            projectId = property ? "" : s1;
        } else {
            return err("Unknown check-in type " + type);
        }
        Map<String, String> c = insert("checkin", "employee", e.get("id"), "check_type", type, "property_id", propertyId,
                "project_id", projectId, "check_time", String.valueOf(now()), "latitude", String.valueOf(lat),
                "longitude", String.valueOf(lng), "checkout_time", "", "checkout_latitude", "", "checkout_longitude", "",
                "comment", "", "checked_out_by", "");
        return ok("You are checked in", pick(c, CHECKIN_FIELDS));
    }

    /**
     * Segments after the token: flag ("null" from the user, else the system text), then for MANUAL
     * longitude/latitude and for PROPERTY/PROJECT the id and latitude ("null" unless forced), then
     * the comment ("-" when empty, the system text when forced) and the unix time of the check-out.
     */
    private String checkOut(Map<String, String> e, String flag, String s1, String s2, String comment, String time) {
        Map<String, String> c = openCheckIn(e.get("id"));
        if (c == null) return err("You are not checked in");
        boolean system = !flag.equals("null") && !flag.isEmpty();
        String lat = "", lng = "";
        if (c.get("check_type").equals("MANUAL")) {
            if (num(s1) != null) lng = s1;
            if (num(s2) != null) lat = s2;
        } else {
            String id = c.get("check_type").equals("PROJECT") ? c.get("project_id") : c.get("property_id");
            if (!s1.equals(id)) return err("This check-out does not match your active check-in");
            if (num(s2) != null) lat = s2;
        }
        Long ts;
        try { ts = Long.parseLong(time); } catch (NumberFormatException x) { return err("Invalid check-out time"); }
        ts = Math.max(Long.parseLong(c.get("check_time")), Math.min(ts, now()));
        close(c, ts, lat, lng, comment.trim().equals("-") ? "" : comment, system ? "SYSTEM" : "EMPLOYEE");
        long secs = ts - Long.parseLong(c.get("check_time"));
        return ok(String.format("You are checked out after %d:%02d hours", secs / 3600, secs / 60 % 60), pick(c, CHECKIN_FIELDS));
    }

    private static void close(Map<String, String> c, long ts, String lat, String lng, String comment, String by) {
        c.put("checkout_time", String.valueOf(ts));
        c.put("checkout_latitude", lat);
        c.put("checkout_longitude", lng);
        c.put("comment", comment);
        c.put("checked_out_by", by);
    }

    private String getProperties(Map<String, String> e, String lat, String lng) {
        Double la = num(lat), lo = num(lng);
        if (la == null || lo == null) return err("Invalid coordinates");
        List<String> out = new ArrayList<>();
        for (Map<String, String> p : nearby("property", e, la, lo)) {
            Map<String, String> c = table("company").get(g(p, "company_id"));
            out.add(obj("id", g(p, "id"), "company_id", g(p, "company_id"), "customer_id", g(p, "customer_id"),
                    "duplicate_property_id", g(p, "duplicate_property_id"), "address", g(p, "address"), "addr", g(p, "addr"),
                    "postal_code", g(p, "postal_code"), "city", g(p, "city"), "latitude", g(p, "latitude"),
                    "longitude", g(p, "longitude"), "radius", g(p, "radius"), "ping", g(p, "ping"),
                    "t_restriction_from", g(p, "t_restriction_from"), "t_restriction_to", g(p, "t_restriction_to"),
                    "active", g(p, "active"), "company_name", g(c, "name"), "distance", g(p, "distance")));
        }
        return ok(arr(out), "");
    }

    private String getProjects(Map<String, String> e, String lat, String lng) {
        Double la = num(lat), lo = num(lng);
        if (la == null || lo == null) return err("Invalid coordinates");
        List<String> out = new ArrayList<>();
        for (Map<String, String> p : nearby("project", e, la, lo)) {
            Map<String, String> c = table("customer").get(g(p, "customer_id"));
            out.add(obj("id", g(p, "id"), "company_id", g(p, "company_id"), "customer_id", g(p, "customer_id"),
                    "property_id", g(p, "property_id"), "name", g(p, "name"), "radius", g(p, "radius"), "ping", g(p, "ping"),
                    "t_restriction_from", g(p, "t_restriction_from"), "t_restriction_to", g(p, "t_restriction_to"),
                    "customer", g(c, "name"), "status", g(p, "status"), "address", g(p, "address"),
                    "latitude", g(p, "latitude"), "longitude", g(p, "longitude"), "distance", g(p, "distance")));
        }
        return ok(arr(out), "");
    }

    /** Active entries of the employee's company whose own radius contains the point, nearest first (copies with "distance"). */
    private List<Map<String, String>> nearby(String kind, Map<String, String> e, double lat, double lng) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> p : table(kind).values()) {
            boolean active = kind.equals("property") ? "1".equals(p.get("active")) : "active".equalsIgnoreCase(g(p, "status"));
            if (!active || !g(p, "company_id").equals(g(e, "company_id"))) continue;
            double d = distance(lat, lng, p);
            if (Double.isNaN(d) || d > radius(p)) continue;
            Map<String, String> r = new LinkedHashMap<>(p);
            r.put("distance", String.valueOf(Math.round(d)));
            out.add(r);
        }
        out.sort(Comparator.comparingLong(r -> Long.parseLong(r.get("distance"))));
        return out;
    }

    private String holidays(Map<String, String> e) {
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> h : table("holiday").values()) if (e.get("id").equals(h.get("employee"))) mine.add(h);
        mine.sort(Comparator.comparing(h -> g(h, "startDate")));
        List<String> out = new ArrayList<>();
        for (Map<String, String> h : mine) out.add(pick(h, "id", "startDate", "endDate", "status"));
        return arr(out);
    }

    private String addHoliday(Map<String, String> e, String start, String end) {
        LocalDate s, t;
        try { s = LocalDate.parse(start); t = LocalDate.parse(end); } catch (RuntimeException x) { return err("Dates must be given as yyyy-MM-dd"); }
        if (s.isAfter(t)) return err("The start date must not be after the end date");
        for (Map<String, String> h : table("holiday").values())
            if (e.get("id").equals(h.get("employee")) && !"Rejected".equalsIgnoreCase(g(h, "status"))
                    && !LocalDate.parse(h.get("startDate")).isAfter(t) && !LocalDate.parse(h.get("endDate")).isBefore(s))
                return err("The period overlaps the holiday " + h.get("startDate") + " - " + h.get("endDate"));
        insert("holiday", "employee", e.get("id"), "startDate", s.toString(), "endDate", t.toString(), "status", "Pending",
                "created", STAMP.format(LocalDateTime.now()));
        return ok("Your holiday request has been registered", holidays(e));
    }

    private String fetchNotification(Map<String, String> e, Map<String, String> form) {
        String who = form.getOrDefault("employee_id", "");
        if (!who.isEmpty() && !who.equals(e.get("id"))) return obj("code", "error", "message", "Employee does not match the token", "data", "[]");
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> n : table("notification").values())
            if ("all".equals(n.get("employee")) || e.get("id").equals(n.get("employee"))) mine.add(n);
        mine.sort(Comparator.comparing((Map<String, String> n) -> g(n, "date")).reversed());
        List<String> out = new ArrayList<>();
        for (Map<String, String> n : mine) out.add(pick(n, "id", "title", "message", "date"));
        return ok(out.size() + " notifications", arr(out));
    }

    private String newTicket(Map<String, String> e, Map<String, String> form) {
        String subject = form.getOrDefault("subject", "").trim(), shortDesc = form.getOrDefault("shortDescription", "").trim();
        if (subject.isEmpty()) return err("Please choose a subject");
        if (shortDesc.isEmpty()) return err("Please enter a short description");
        int fileBytes = 0;
        String file = form.getOrDefault("file", "").replaceAll("\\s", "");
        if (!file.isEmpty()) {
            try { fileBytes = Base64.getDecoder().decode(file).length; } catch (IllegalArgumentException x) { return err("The attached file could not be read"); }
        }
        Map<String, String> t = insert("ticket", "employee", e.get("id"), "subject", subject, "shortDescription", shortDesc,
                "fullDescription", form.getOrDefault("fullDescription", ""), "file_bytes", String.valueOf(fileBytes),
                "created", STAMP.format(LocalDateTime.now()), "status", "Open");
        return obj("code", "success", "message", "Your ticket #" + t.get("id") + " has been sent to support", "id", t.get("id"), "data", "");
    }

    // ---- geometry ----

    private static Double num(String s) {
        try { double d = Double.parseDouble(s); return Double.isFinite(d) ? d : null; } catch (RuntimeException x) { return null; }
    }

    private static double radius(Map<String, String> r) {
        Double d = num(g(r, "radius"));
        return d == null ? 0 : d;
    }

    /** Haversine distance in metres from the point to the record's latitude/longitude (NaN when it has none). */
    private static double distance(double lat, double lng, Map<String, String> r) {
        Double la = num(g(r, "latitude")), lo = num(g(r, "longitude"));
        if (la == null || lo == null) return Double.NaN;
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(la), dp = p2 - p1, dl = Math.toRadians(lo - lng);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
