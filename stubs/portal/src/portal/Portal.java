/*
 * Stand-in for the school's web portal (Constants.weburl), which cannot be had here: a small HTTP
 * server on 127.0.0.1 that answers every path the app calls from its own data file (data.json) and
 * serves the files under uploads/. Login codes are printed to the console, as an SMS would bring
 * them. Start: java portal.Portal <port> [folder holding data.json and uploads/].
 */
package portal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Portal {

    /** How a routed data path answers: a list in a JSON object, or a bare JSON array. */
    private enum Form { WRAPPED, ARRAY }

    private static final class Route {
        final String list;
        final Form form;
        final String wrapKey;
        final String pageId;
        final int pageSize;

        Route(String list, Form form, String wrapKey, String pageId, int pageSize) {
            this.list = list;
            this.form = form;
            this.wrapKey = wrapKey;
            this.pageId = pageId;
            this.pageSize = pageSize;
        }
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();

    static {
        ROUTES.put("mobile_data/get_class_routine", new Route("timetable", Form.WRAPPED, "data", null, 0));
        ROUTES.put("mobile_data/get_ptm", new Route("ptm", Form.WRAPPED, "data", "notice_id", 3));
        ROUTES.put("mobile_data/get_datesheet", new Route("datesheet", Form.WRAPPED, "data", null, 0));
        ROUTES.put("mobile_data/get_myteacher", new Route("myteacher", Form.WRAPPED, "data", null, 0));
        ROUTES.put("mobile_data/get_classmate", new Route("classmates", Form.WRAPPED, "student", null, 0));
        ROUTES.put("mobile_data/get_student_attendence", new Route("attendance", Form.WRAPPED, "data", null, 0));
        ROUTES.put("mobile_data/get_homework", new Route("homework", Form.ARRAY, null, "timestamp", 0));
        ROUTES.put("mobile_data/get_notice_board", new Route("notices", Form.ARRAY, null, "notice_id", 3));
        ROUTES.put("mobile_data/get_getevents", new Route("events", Form.ARRAY, null, "notice_id", 3));
        ROUTES.put("mobile_data/get_thought", new Route("thoughts", Form.ARRAY, null, "notice_id", 3));
        ROUTES.put("mobile_data/get_syllabus", new Route("syllabus", Form.ARRAY, null, null, 0));
        ROUTES.put("mobile_data/get_gallery", new Route("galleries", Form.ARRAY, null, "frontend_gallery_id", 3));
        ROUTES.put("mobile_data/get_gallery_images", new Route("gallery_images", Form.ARRAY, null, "frontend_gallery_image_id", 6));
        ROUTES.put("mobile_data/get_result", new Route("results", Form.ARRAY, null, "exam_id", 0));
        ROUTES.put("mobile_data/get_complaints", new Route("complaints", Form.ARRAY, null, "complaint_id", 3));
    }

    private final File folder;
    private final JsonObject data;
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** The code last sent to each mobile, until it is used. */
    private final Map<String, String> codes = new HashMap<>();
    /** The push token each mobile's app sent with its code check. */
    private final Map<String, String> pushTokens = new HashMap<>();
    /** Passcodes issued to each mobile. */
    private final Map<String, Set<String>> sessions = new HashMap<>();

    public Portal(int port, File folder) throws IOException {
        this.folder = folder;
        this.data = new Gson().fromJson(new String(Files.readAllBytes(new File(folder, "data.json").toPath()),
                StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        Portal portal = new Portal(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/portal"));
        System.out.println("Portal listening on " + portal.url());
    }

    /** The address to give the app as smp.weburl, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The push token this mobile's app sent when it logged in last. */
    public synchronized String pushTokenOf(String mobile) {
        return pushTokens.get(mobile);
    }

    /** The code last sent to this mobile and not used yet, as its SMS shows it. */
    public synchronized String codeSentTo(String mobile) {
        return codes.get(mobile);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            // The raw target, as "//mobile_data/x" would parse as a host named mobile_data.
            String path = exchange.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/").replaceAll("^/|/$", "");
            if (path.startsWith("uploads/") || path.startsWith("uploades/")) {
                serveFile(exchange, path.replaceFirst("^uploades/", "uploads/"));
                return;
            }
            Map<String, String> form = readForm(exchange);
            if (path.equals("mobile_login/request_code")) {
                send(exchange, 200, requestCode(form));
            } else if (path.equals("mobile_login/login_me")) {
                send(exchange, 200, login(form));
            } else {
                answerData(exchange, path, form);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, new JsonObject());
        }
    }

    private JsonObject requestCode(Map<String, String> form) {
        JsonObject reply = new JsonObject();
        reply.add("otpdata", new JsonArray());
        String mobile = form.getOrDefault("mobileno", "");
        if (parent(mobile) == null) {
            reply.addProperty("success", "0");
            reply.addProperty("message", "This mobile number is not registered with the school");
            return reply;
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < data.get("code_length").getAsInt(); i++) {
            code.append(random.nextInt(10));
        }
        codes.put(mobile, code.toString());
        System.out.println("SMS to " + form.getOrDefault("country_code", "") + " " + mobile + ": your login code is " + code);
        JsonObject sent = new JsonObject();
        sent.addProperty("mobile", mobile);
        reply.getAsJsonArray("otpdata").add(sent);
        reply.addProperty("success", "1");
        reply.addProperty("message", "A login code was sent to your mobile");
        return reply;
    }

    private JsonObject login(Map<String, String> form) {
        JsonObject reply = new JsonObject();
        String mobile = form.getOrDefault("mobileno", "");
        String code = codes.get(mobile);
        if (code == null || !code.equals(form.get("otp"))) {
            reply.addProperty("success", "0");
            reply.addProperty("message", "The code is not correct");
            return reply;
        }
        codes.remove(mobile);
        String passcode = UUID.randomUUID().toString();
        sessions.computeIfAbsent(mobile, m -> new HashSet<>()).add(passcode);
        pushTokens.put(mobile, form.getOrDefault("fcmtoken", ""));
        JsonArray students = new JsonArray();
        for (JsonElement s : data.getAsJsonArray("students")) {
            if (parent(mobile).getAsJsonArray("students").contains(s.getAsJsonObject().get("student_id"))) {
                students.add(s);
            }
        }
        reply.addProperty("success", "1");
        reply.addProperty("authpassword", passcode);
        reply.addProperty("running_year", data.get("running_year").getAsString());
        reply.add("student_account", students);
        reply.add("teacher_account", data.get("teachers"));
        return reply;
    }

    private void answerData(HttpExchange exchange, String path, Map<String, String> form) throws IOException {
        Route route = ROUTES.get(path);
        JsonObject student = student(form);
        if (student == null) {
            if (route != null && route.form == Form.WRAPPED || path.equals("mobile_data/get_student_fees")) {
                JsonObject refusal = new JsonObject();
                refusal.addProperty("responce", false);
                refusal.addProperty("error", "Login expired, please sign in again");
                send(exchange, 200, refusal);
            } else if (path.equals("mobile_data/get_profile")) {
                send(exchange, 200, failure("Login expired, please sign in again"));
            } else {
                send(exchange, 401, failure("Login expired, please sign in again"));
            }
            return;
        }
        String studentId = student.get("student_id").getAsString();
        if (route != null) {
            // A classmate's student_id is that classmate's, not a filter.
            JsonArray items = page(route, filter(data.getAsJsonArray(route.list), form,
                    route.list.equals("classmates") ? null : studentId), form.getOrDefault("recordset", ""));
            if (route.form == Form.ARRAY) {
                send(exchange, 200, items);
            } else {
                JsonObject reply = new JsonObject();
                reply.add(route.wrapKey, items);
                send(exchange, 200, reply);
            }
        } else if (path.equals("mobile_data/get_student_fees")) {
            JsonObject fees = data.getAsJsonObject("fees").getAsJsonObject(studentId).deepCopy();
            Route invoices = new Route(null, Form.WRAPPED, null, "invoice_id", 3);
            fees.add("invoice", page(invoices, fees.getAsJsonArray("invoice"), form.getOrDefault("recordset", "")));
            send(exchange, 200, fees);
        } else if (path.equals("mobile_data/get_profile")) {
            JsonObject profile = data.getAsJsonObject("profiles").getAsJsonObject(studentId).deepCopy();
            profile.addProperty("success", "1");
            send(exchange, 200, profile);
        } else if (path.equals("mobile_data/download_dashboard")) {
            send(exchange, 200, data.get("dashboard"));
        } else if (path.equals("mobile_data/send_complaint")) {
            send(exchange, 200, storeComplaint(form, studentId));
        } else {
            send(exchange, 404, failure("Unknown path " + path));
        }
    }

    private JsonObject storeComplaint(Map<String, String> form, String studentId) {
        String text = form.getOrDefault("complaint", "").trim();
        if (text.isEmpty()) {
            return failure("Please write your complaint first");
        }
        JsonArray complaints = data.getAsJsonArray("complaints");
        int next = 1;
        for (JsonElement c : complaints) {
            next = Math.max(next, c.getAsJsonObject().get("complaint_id").getAsInt() + 1);
        }
        JsonObject complaint = new JsonObject();
        complaint.addProperty("complaint_id", String.valueOf(next));
        complaint.addProperty("student_id", studentId);
        complaint.addProperty("compdatetime", form.getOrDefault("compdatetime", ""));
        complaint.addProperty("complaint", text);
        // Newest first, as the list shows them.
        JsonArray updated = new JsonArray();
        updated.add(complaint);
        updated.addAll(complaints);
        data.add("complaints", updated);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", "1");
        reply.addProperty("message", "Your complaint was sent to the school");
        return reply;
    }

    private static JsonObject failure(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", "0");
        reply.addProperty("message", message);
        return reply;
    }

    private JsonObject parent(String mobile) {
        for (JsonElement p : data.getAsJsonArray("parents")) {
            if (p.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** The student the request names by system id, when its mobile and passcode hold a login for that student. */
    private JsonObject student(Map<String, String> form) {
        String mobile = form.getOrDefault("mobile", "");
        if (!sessions.getOrDefault(mobile, new HashSet<>()).contains(form.get("passauth"))) {
            return null;
        }
        for (JsonElement s : data.getAsJsonArray("students")) {
            JsonObject student = s.getAsJsonObject();
            if (student.get("student_system_id").getAsString().equals(form.get("system_student_id"))
                    && parent(mobile).getAsJsonArray("students").contains(student.get("student_id"))) {
                return student;
            }
        }
        return null;
    }

    /** Items for the class, section, student and gallery the request gives; items without such a key are for all. */
    private static JsonArray filter(JsonArray items, Map<String, String> form, String studentId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (matches(item, "class_id", form.get("class_id")) && matches(item, "section_id", form.get("section_id"))
                    && matches(item, "student_id", studentId) && matches(item, "frontend_gallery_id", form.get("gallery_id"))) {
                out.add(item);
            }
        }
        return out;
    }

    private static boolean matches(JsonObject item, String key, String wanted) {
        return wanted == null || !item.has(key) || item.get(key).getAsString().equals(wanted);
    }

    /**
     * The page after the item whose id is the recordset (the first page for an empty one). With a
     * page size of 0 a page holds every item that shares the next id (one date, one exam).
     */
    private static JsonArray page(Route route, JsonArray items, String recordset) {
        if (route.pageId == null) {
            return items;
        }
        int start = 0;
        if (!recordset.isEmpty()) {
            start = items.size();
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).getAsJsonObject().get(route.pageId).getAsString().equals(recordset)) {
                    start = i + 1;
                    break;
                }
            }
        }
        JsonArray out = new JsonArray();
        for (int i = start; i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            if (route.pageSize > 0 ? out.size() == route.pageSize
                    : out.size() > 0 && !item.get(route.pageId).equals(out.get(0).getAsJsonObject().get(route.pageId))) {
                break;
            }
            out.add(item);
        }
        return out;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        File file = new File(folder, path);
        if (!file.getCanonicalPath().startsWith(new File(folder, "uploads").getCanonicalPath()) || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void send(HttpExchange exchange, int status, JsonElement reply) throws IOException {
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
