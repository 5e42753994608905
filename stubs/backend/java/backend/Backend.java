// Stand-in (stubs/): the app's server (API/index.php, api.php, new_api.php, Retrofit paths, media, live broadcast list) on 127.0.0.1.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Executors;

public class Backend {
    final Store db;
    final Actions actions;
    final HttpServer server;
    final File media, uploads;
    /** While not 0, every request is answered with this HTTP status and no body (tests of a failing server). */
    public volatile int failing;

    /** Starts on a free port with the seed stubs/backend/seed.json (relative to the working directory). */
    public static Backend start() throws IOException { return start("stubs/backend/seed.json"); }

    public static Backend start(String seedPath) throws IOException { return new Backend(new File(seedPath)); }

    Backend(File seed) throws IOException {
        db = new Store(seed);
        media = new File(seed.getAbsoluteFile().getParentFile(), "media");
        uploads = Files.createTempDirectory("backend-uploads").toFile();
        actions = new Actions(db);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange x) throws IOException { serve(x); }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        db.root = root();
    }

    public int port() { return server.getAddress().getPort(); }

    public String root() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        server.stop(0);
        for (File f : uploads.listFiles()) f.delete();
        uploads.delete();
    }

    public static void main(String[] args) throws IOException {
        Backend b = args.length > 0 ? start(args[0]) : start();
        System.out.println(b.root());
    }

    /** The request's fields (query, form, JSON body, multipart text) and its uploaded files (relative paths). */
    static class Req {
        final Map<String, String> fields = new LinkedHashMap<>();
        final List<String> files = new ArrayList<>();

        String get(String... keys) {
            for (String k : keys) if (fields.get(k) != null && !fields.get(k).isEmpty()) return fields.get(k).trim();
            return "";
        }
    }

    void serve(HttpExchange x) throws IOException {
        try {
            if (failing != 0) { send(x, failing, "text/plain", new byte[0]); return; }
            String path = x.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.startsWith("/API/") && !path.endsWith(".php") && x.getRequestMethod().equals("GET")) { file(x, path.substring(5)); return; }
            Req r = read(x);
            JsonObject out;
            synchronized (db) {
                if (path.startsWith("/broadcasts")) out = actions.broadcasts(x.getRequestMethod(), path.substring(11).replace("/", ""), r);
                else if (path.endsWith(".php")) out = actions.run(r.get("p"), r);
                else out = Store.o("status", 404, "code", "404", "msg", "Unknown path " + path);
            }
            send(x, 200, "application/json; charset=utf-8", Store.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 200, "application/json; charset=utf-8", Store.GSON.toJson(Store.o("status", 500, "code", "500", "msg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = x.getResponseBody()) { o.write(body); }
    }

    /** Static media: uploads first, then the seed's media folder ("upload/" is the folder of both). */
    void file(HttpExchange x, String rel) throws IOException {
        rel = URLDecoder.decode(rel, "UTF-8").replace("..", "");
        String name = rel.startsWith("upload/") ? rel.substring(7) : rel;
        File f = new File(uploads, name);
        if (!f.isFile()) f = new File(media, name);
        if (!f.isFile()) { send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)); return; }
        String n = f.getName().toLowerCase(Locale.ROOT), ext = n.substring(n.lastIndexOf('.') + 1);
        String type = ext.equals("png") ? "image/png" : ext.matches("jpe?g") ? "image/jpeg" : ext.equals("gif") ? "image/gif"
                : ext.equals("webp") ? "image/webp" : ext.equals("mp4") ? "video/mp4" : ext.equals("mp3") ? "audio/mpeg"
                : ext.matches("aac|m4a") ? "audio/" + ext : "application/octet-stream";
        send(x, 200, type, Files.readAllBytes(f.toPath()));
    }

    Req read(HttpExchange x) throws IOException {
        Req r = new Req();
        form(r, x.getRequestURI().getRawQuery());
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        InputStream in = x.getRequestBody();
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        byte[] body = bo.toByteArray();
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) multipart(r, body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        else if (text.startsWith("{")) json(r, text);
        else form(r, text);
        for (Map.Entry<String, String> e : new ArrayList<>(r.fields.entrySet()))
            if (e.getKey().toLowerCase(Locale.ROOT).contains("base64") && !e.getValue().isEmpty() && !e.getValue().startsWith("upload/")) { // a file sent in JSON: "...base64": "<data>" or {"file_data": "<data>"}
                String v = e.getValue().startsWith("{") ? Store.s(JsonParser.parseString(e.getValue()).getAsJsonObject(), "file_data") : e.getValue();
                byte[] d = Base64.getMimeDecoder().decode(v.replaceAll("^data:[^,]*,", ""));
                save(r, e.getKey(), e.getKey() + (d.length < 4 ? ".bin" : d[0] == (byte) 0x89 ? ".png" : d[0] == (byte) 0xFF ? ".jpg" : d[0] == 'G' ? ".gif" : ".mp4"), d);
            }
        return r;
    }

    static void form(Req r, String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) r.fields.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
    }

    static void json(Req r, String s) {
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(s).getAsJsonObject().entrySet())
            if (!e.getValue().isJsonNull()) r.fields.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
    }

    void multipart(Req r, byte[] b, String boundary) throws IOException {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(b, sep, 0);
        while (at >= 0) {
            int start = at + sep.length + 2, next = indexOf(b, sep, start);
            if (next < 0) break;
            int head = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String h = new String(b, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, head + 4, next - 2);
            String name = h.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (!h.contains("filename=")) r.fields.put(name, new String(data, StandardCharsets.UTF_8));
            else save(r, name, h.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), data);
            at = next;
        }
    }

    /** Keeps an uploaded file; the field holds its path relative to /API/. */
    void save(Req r, String field, String fileName, byte[] data) throws IOException {
        File f = new File(uploads, System.nanoTime() + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_"));
        Files.write(f.toPath(), data);
        r.fields.put(field, "upload/" + f.getName());
        r.files.add("upload/" + f.getName());
    }

    static int indexOf(byte[] b, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }
}
