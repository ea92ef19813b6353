/*
 * Stand-in for the app's API server at https://www.api-host.example (the app reaches it when the
 * system property api.host is set to http://127.0.0.1:<port>). JDK only, all state in memory:
 * accounts, SMS codes (printed here instead of sent), tokens, profiles, VIP flag, the course
 * catalogue (../catalogue.tsv), collections, comments, uploaded images and downloadable files.
 * Serves /index/Api/<name> (incl. app/tool/uploadImage) with the envelope
 * {"status","msg","data"} (HTTP 200; 401 = token invalid) and GET /files/<name> (raw bytes).
 * Settings: ../server.properties.
 * Start: java stubs/server/src/StubServer.java [port] [--port-file <path>]   (port 0/absent = free)
 * Prints "STUB SERVER LISTENING <port>" when ready. Stops on SIGTERM, or when its stdin closes
 * (not watched when stdin is /dev/null, e.g. a plain `&` background job).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the app's HTTP calls from memory. handle serves stored bytes under /files/ directly; for
 * any other call it merges the query, form or multipart fields into one map and passes the name
 * after /index/Api/ to api, which switches on it. A Fail thrown inside api fills the envelope's
 * status and msg and leaves data null. load must run before serving, because api and page read
 * props, courses and the episode files it fills. page turns a 1-based page number (minimum 1) into
 * a slice of page_size items, 6 if unset, and returns an empty list past the end.
 */
public class StubServer {

    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static class User {
        String id, mobile, password, nickname, avatar = "", isVip = "0";
        final LinkedHashSet<String> collects = new LinkedHashSet<>();
    }

    static class Course {
        String id, name, pic, info;
        final List<String[]> episodes = new ArrayList<>(); // {name, file}
        final List<Map<String, Object>> comments = new ArrayList<>();
    }

    static final SecureRandom RND = new SecureRandom();
    final Properties props = new Properties();
    final Map<String, User> usersByMobile = new HashMap<>(), usersById = new HashMap<>(), tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final LinkedHashMap<String, Course> courses = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    int nextUserId = 1, nextCommentId = 1;

    public static void main(String[] args) throws Exception {
        int port = 0;
        String portFile = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port-file")) portFile = args[++i];
            else port = Integer.parseInt(args[i]);
        }
        String src = System.getProperty("jdk.launcher.sourcefile");
        Path dir = src != null ? Path.of(src).toAbsolutePath().getParent().getParent() : Path.of("stubs/server");
        StubServer stub = new StubServer();
        stub.load(dir);
        // Default executor: requests are handled one at a time, so the state needs no locks.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", stub::handle);
        http.start();
        port = http.getAddress().getPort();
        if (portFile != null) Files.writeString(Path.of(portFile), String.valueOf(port));
        System.out.println("STUB SERVER LISTENING " + port);
        if (!stdinIsDevNull()) {
            Thread t = new Thread(() -> {
                try {
                    while (System.in.read() >= 0) ;
                } catch (IOException ignored) {
                }
                System.exit(0);
            });
            t.setDaemon(true);
            t.start();
        }
    }

    static boolean stdinIsDevNull() {
        try {
            return Files.readSymbolicLink(Path.of("/proc/self/fd/0")).toString().equals("/dev/null");
        } catch (Exception e) {
            return false;
        }
    }

    void load(Path dir) throws IOException {
        try (InputStream in = Files.newInputStream(dir.resolve("server.properties"))) {
            props.load(in);
        }
        Course c = null;
        for (String line : Files.readAllLines(dir.resolve("catalogue.tsv"))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t");
            if (f[0].isEmpty()) {
                c.episodes.add(new String[]{f[1], f[2]});
                files.put(f[2], ("Placeholder for the episode video \"" + f[1] + "\" of \"" + c.name + "\"\n")
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                c = new Course();
                c.id = f[0];
                c.name = f[1];
                c.pic = f[2];
                c.info = f[3];
                courses.put(c.id, c);
            }
        }
        files.put("sample.txt", ("Sample download from the stub server, started " + new Date() + "\n")
                .getBytes(StandardCharsets.UTF_8));
    }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                byte[] body = files.get(path.substring(7));
                String type = URLConnection.guessContentTypeFromName(path);
                ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
                send(ex, 200, body);
                return;
            }
            if (!path.startsWith("/index/Api/")) {
                send(ex, 404, "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = new HashMap<>();
            List<byte[]> uploads = new ArrayList<>();
            List<String> uploadNames = new ArrayList<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) parseMultipart(body, type, p, uploads, uploadNames);
            else parseForm(new String(body, StandardCharsets.ISO_8859_1), p);
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            Map<String, Object> env = new LinkedHashMap<>();
            try {
                String[] msg = {"success"};
                Object data = api(path.substring(11), p, uploads, uploadNames, base, msg);
                env.put("status", 200);
                env.put("msg", msg[0]);
                env.put("data", data);
            } catch (Fail f) {
                env.put("status", f.status);
                env.put("msg", f.getMessage());
                env.put("data", null);
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, 200, json(env).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\""), FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Text parts go to p; file parts (those with a filename) to uploads/uploadNames in order. */
    static void parseMultipart(byte[] body, String type, Map<String, String> p, List<byte[]> uploads, List<String> uploadNames) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEndMark = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, headEndMark, start);
            if (next < 0 || headEnd < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher n = NAME.matcher(head), fn = FILENAME.matcher(head);
            if (fn.find()) {
                uploads.add(content);
                uploadNames.add(fn.group(1));
            } else if (n.find()) {
                p.put(n.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- API ----

    Object api(String name, Map<String, String> p, List<byte[]> uploads, List<String> uploadNames, String base, String[] msg) {
        switch (name) {
            case "get_param_value":
                return map("mi_status", props.getProperty("mi_status"), "app_version", props.getProperty("app_version"));
            case "send_sms_code": {
                String mobile = required(p, "mobile", "请输入手机号");
                String code = String.format("%06d", RND.nextInt(1_000_000));
                smsCodes.put(mobile, code);
                System.out.println("SMS code for " + mobile + ": " + code);
                msg[0] = "验证码已发送";
                return null;
            }
            case "register": {
                String mobile = required(p, "mobile", "请输入手机号");
                if (usersByMobile.containsKey(mobile)) throw new Fail(400, "该手机号已注册");
                checkCode(mobile, p.get("code"));
                User u = new User();
                u.id = String.valueOf(nextUserId++);
                u.mobile = mobile;
                u.password = required(p, "password", "请输入密码");
                u.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
                usersByMobile.put(mobile, u);
                usersById.put(u.id, u);
                smsCodes.remove(mobile);
                msg[0] = "注册成功";
                return null;
            }
            case "login_by_password": {
                User u = usersByMobile.get(p.getOrDefault("mobile", ""));
                if (u == null) throw new Fail(400, "用户不存在");
                if (!u.password.equals(p.get("password"))) throw new Fail(400, "密码错误");
                String token = String.format("%032x", new java.math.BigInteger(128, RND));
                tokens.put(token, u);
                msg[0] = "登录成功";
                return map("access_token", token);
            }
            case "find_password_step1": {
                User u = usersByMobile.get(p.getOrDefault("mobile", ""));
                if (u == null) throw new Fail(400, "用户不存在");
                checkCode(u.mobile, p.get("code"));
                smsCodes.remove(u.mobile);
                return map("user_id", u.id);
            }
            case "find_password_step2": {
                User u = usersById.get(p.getOrDefault("user_id", ""));
                if (u == null) throw new Fail(400, "用户不存在");
                u.password = required(p, "password", "请输入密码");
                msg[0] = "密码修改成功";
                return null;
            }
            case "get_user_info": {
                User u = user(p);
                return map("user_info", map("avatar", u.avatar, "nickname", u.nickname, "is_vip", u.isVip));
            }
            case "edit_user_info": {
                User u = user(p);
                if (p.containsKey("nickname")) u.nickname = p.get("nickname");
                if (p.containsKey("avatar")) u.avatar = p.get("avatar");
                msg[0] = "修改成功";
                return null;
            }
            case "set_vip":
                user(p).isVip = required(p, "is_vip", "参数错误");
                msg[0] = "设置成功";
                return null;
            case "app/tool/uploadImage": {
                user(p);
                if (uploads.isEmpty()) throw new Fail(400, "请选择图片");
                List<Object> urls = new ArrayList<>();
                for (int i = 0; i < uploads.size(); i++) {
                    String n = uploadNames.get(i), ext = n.contains(".") ? n.substring(n.lastIndexOf('.')) : "";
                    String stored = String.format("%016x", RND.nextLong()) + ext;
                    files.put(stored, uploads.get(i));
                    urls.add("files/" + stored); // relative: the app prefixes its own file host
                }
                msg[0] = "上传成功";
                return urls;
            }
            case "broatcast_list": {
                List<Object> items = new ArrayList<>();
                for (Course c : page(new ArrayList<>(courses.values()), p))
                    items.add(map("id", c.id, "name", c.name, "pic", c.pic));
                return map("data", items);
            }
            case "broatcast_info": {
                Course c = course(p);
                List<Object> materials = new ArrayList<>();
                for (String[] e : c.episodes) materials.add(map("name", e[0], "url", base + "/files/" + e[1]));
                return map("id", c.id, "name", c.name, "info", c.info, "pic", c.pic, "materials", materials);
            }
            case "collect_broatcast": {
                User u = user(p);
                Course c = course(p);
                if (u.collects.remove(c.id)) msg[0] = "取消收藏";
                else {
                    u.collects.add(c.id);
                    msg[0] = "收藏成功";
                }
                return null;
            }
            case "get_collect_broatcasts": {
                List<String> ids = new ArrayList<>(user(p).collects);
                Collections.reverse(ids); // newest first
                List<Object> items = new ArrayList<>();
                for (String id : page(ids, p)) {
                    Course c = courses.get(id);
                    items.add(map("id", c.id, "name", c.name, "info", c.info, "pic", c.pic));
                }
                return map("data", items);
            }
            case "comments": {
                User u = user(p);
                Course c = course(p);
                String content = required(p, "content", "请输入评论内容");
                c.comments.add(0, map("id", String.valueOf(nextCommentId++), "content", content, "nickname", u.nickname,
                        "create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
                msg[0] = "评论成功";
                return null;
            }
            case "comment_list":
                return map("data", new ArrayList<Object>(page(course(p).comments, p)));
            default:
                throw new Fail(404, "接口不存在");
        }
    }

    static String required(Map<String, String> p, String key, String msg) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new Fail(400, msg);
        return v;
    }

    void checkCode(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) throw new Fail(400, "验证码错误");
    }

    User user(Map<String, String> p) {
        User u = tokens.get(p.getOrDefault("token", ""));
        if (u == null) throw new Fail(401, "token失效，请重新登录");
        return u;
    }

    Course course(Map<String, String> p) {
        Course c = courses.get(p.getOrDefault("broatcast_id", ""));
        if (c == null) throw new Fail(404, "课程不存在");
        return c;
    }

    <T> List<T> page(List<T> all, Map<String, String> p) {
        int page, size = Integer.parseInt(props.getProperty("page_size", "6"));
        try {
            page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误");
        }
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    // ---- JSON ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        StringBuilder sb = new StringBuilder();
        if (o instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
                sb.append(sb.length() > 1 ? "," : "").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            return sb.append('}').toString();
        }
        if (o instanceof Collection) {
            sb.append('[');
            for (Object v : (Collection<?>) o) sb.append(sb.length() > 1 ? "," : "").append(json(v));
            return sb.append(']').toString();
        }
        sb.append('"');
        for (char ch : o.toString().toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }
}
