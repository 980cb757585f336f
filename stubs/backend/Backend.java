/*
 * Stand-in for the app's PHP backend, which can't be had here: a small HTTPS server on
 * 127.0.0.1:443 answering for classifieds.example and backend.example. It starts from data.tsv
 * (category tables and ads) and usersfiles/ beside this file, and keeps ads, hidden ads,
 * complaints and uploaded files while it runs; complaints are also appended to complaints.tsv.
 *
 * Run from the project's root: java stubs/backend/Backend.java <folder with server.p12>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    static final Path DATA = Path.of("stubs/backend");
    static final List<String> CURRENCIES = List.of("RUB", "USD", "EUR");
    static final int[] MONTHS = {1, 2, 3, 6, 12};

    static final List<String[]> category1 = new ArrayList<>();   // [id, label]
    static final List<String[]> category2 = new ArrayList<>();   // [id, parent position, label]
    static final Map<String, Map<String, String>> ads = new LinkedHashMap<>();
    static final Map<String, Set<String>> hidden = new HashMap<>(); // uid -> hidden ad ids
    static final Map<String, byte[]> files = new HashMap<>();       // "adid/name" -> content
    static int lastId;
    static Path work;

    public static void main(String[] args) throws Exception {
        work = Path.of(args[0]);
        load();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] password = "changeit".toCharArray();
        try (InputStream in = Files.newInputStream(work.resolve("server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", Backend::handle);
        server.start();
        System.out.println("backend listening on 127.0.0.1:443");
    }

    /** data.tsv: "category1 id label", "category2 id parent label" and "ad key=value..." rows. */
    static void load() throws IOException {
        for (String line : Files.readAllLines(DATA.resolve("data.tsv"))) {
            String[] f = line.split("\t");
            if (f[0].equals("category1")) {
                category1.add(Arrays.copyOfRange(f, 1, 3));
            } else if (f[0].equals("category2")) {
                category2.add(Arrays.copyOfRange(f, 1, 4));
            } else if (f[0].equals("ad")) {
                Map<String, String> ad = new HashMap<>();
                for (int i = 1; i < f.length; i++) {
                    String[] kv = f[i].split("=", 2);
                    ad.put(kv[0], kv[1]);
                }
                // The age in days keeps the sample ads inside or outside the date limits.
                ad.put("date", LocalDate.now().minusDays(Long.parseLong(ad.remove("age"))).toString());
                ads.put(ad.get("adid"), ad);
                lastId = Math.max(lastId, Integer.parseInt(ad.get("adid")));
            }
        }
        Path usersfiles = DATA.resolve("usersfiles");
        try (Stream<Path> paths = Files.walk(usersfiles)) {
            for (Path p : (Iterable<Path>) paths.filter(Files::isRegularFile)::iterator) {
                files.put(usersfiles.relativize(p).toString(), Files.readAllBytes(p));
            }
        }
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] reply;
        String type = "application/json; charset=utf-8";
        synchronized (Backend.class) {
            if (path.startsWith("/backend/usersfiles/")) {
                reply = files.get(path.substring("/backend/usersfiles/".length()));
                type = "image/" + (path.endsWith(".png") ? "png" : "jpeg");
            } else if (path.startsWith("/content/payload/")) {
                reply = page(path.substring("/content/payload/".length()));
                type = "text/html; charset=utf-8";
            } else if (path.equals("/backend/uploadfile.php")) {
                reply = json(upload(exchange.getRequestHeaders().getFirst("Content-Type"), body));
            } else {
                reply = api(path, form(new String(body, StandardCharsets.UTF_8)));
            }
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    static byte[] api(String path, Map<String, String> p) {
        String uid = p.getOrDefault("uid", "");
        boolean signedIn = !uid.isEmpty() && !p.getOrDefault("googletoken", "").isEmpty();
        Map<String, String> ad = ads.get(p.get("adid"));
        boolean owner = ad != null && ad.get("uid").equals(uid);
        switch (path) {
            case "/backend/category1.php":
                return json(category1);
            case "/backend/category2.php":
                return json(category2);
            case "/backend/receive_ads.php":
                return json(list(uid, p.get("myads").equals("1"), Integer.parseInt(p.get("datelimit"))));
            case "/backend/send_item_ad.php":
                if (!signedIn || (ad != null && !owner)) {
                    return json(List.of("Error", ""));
                }
                if (ad == null) {
                    ad = new HashMap<>();
                    ad.put("adid", String.valueOf(++lastId));
                    ad.put("uid", uid);
                    ad.put("date", LocalDate.now().toString());
                    ads.put(ad.get("adid"), ad);
                }
                for (String key : List.of("phone", "category1", "category2", "shorttext", "adtext", "neworused", "price", "activated")) {
                    ad.put(key, p.get(key));
                }
                ad.put("currency", CURRENCIES.get(Integer.parseInt(p.get("currency"))));
                // An emptied photo slot comes as ""; a new photo arrives by uploadfile.php.
                for (int i = 1; i <= 3; i++) {
                    if ("".equals(p.get("photo" + i))) {
                        ad.put("photo" + i, "");
                    }
                }
                return json(List.of("Ok", ad.get("adid")));
            case "/backend/delete_item_ad.php":
                if (!signedIn || !owner) {
                    return json(List.of("Error", ""));
                }
                ads.remove(ad.get("adid"));
                return json(List.of("Ok", uid));
            case "/backend/client2server_delorcomplain.php":
                if (!signedIn || ad == null) {
                    return json(List.of("Error", ""));
                }
                if (p.get("delcomplain").equals("1")) {
                    hidden.computeIfAbsent(uid, k -> new HashSet<>()).add(ad.get("adid"));
                }
                if (!p.get("complaintype").equals("null")) {
                    String complaint = String.join("\t", ad.get("adid"), uid, p.get("complaintype"),
                            p.get("complaintext").replaceAll("\\s", " ")) + "\n";
                    try {
                        Files.writeString(work.resolve("complaints.tsv"), complaint, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                    } catch (IOException e) {
                        return null;
                    }
                }
                return json(List.of("Ok", uid));
            default:
                return null;
        }
    }

    /** Public ads (active, not hidden by uid) or uid's own, newer than the date limit, newest first. */
    static List<List<String>> list(String uid, boolean own, int datelimit) {
        LocalDate from = datelimit < MONTHS.length ? LocalDate.now().minusMonths(MONTHS[datelimit]) : LocalDate.MIN;
        List<Map<String, String>> chosen = new ArrayList<>();
        for (Map<String, String> ad : ads.values()) {
            boolean shown = own ? ad.get("uid").equals(uid)
                    : ad.get("activated").equals("1") && !hidden.getOrDefault(uid, Set.of()).contains(ad.get("adid"));
            if (shown && !LocalDate.parse(ad.get("date")).isBefore(from)) {
                chosen.add(ad);
            }
        }
        chosen.sort((a, b) -> b.get("date").compareTo(a.get("date")));
        List<List<String>> rows = new ArrayList<>();
        for (Map<String, String> ad : chosen) {
            int c1 = Integer.parseInt(ad.get("category1"));
            int c2 = Integer.parseInt(ad.get("category2"));
            List<String[]> sub = category2.stream().filter(r -> r[1].equals(String.valueOf(c1))).toList();
            rows.add(List.of(ad.get("adid"), ad.get("phone"), category1.get(c1)[1], sub.get(c2)[2],
                    String.valueOf(c1), String.valueOf(c2), ad.get("shorttext"), ad.getOrDefault("photo1", ""),
                    ad.getOrDefault("photo2", ""), ad.getOrDefault("photo3", ""), ad.get("adtext"), ad.get("price"),
                    ad.get("currency"), ad.get("neworused"), ad.get("activated"), ad.get("date")));
        }
        return rows;
    }

    /** The multipart body that ServerSend.uploadFile writes: uploader, adid, position, uploaded_file. */
    static List<String> upload(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        String fileName = null;
        byte[] content = null;
        Pattern name = Pattern.compile("name=\"?([^\";\\r\\n]+)\"?(?:;\\s*filename=\"?([^\"\\r\\n]+)\"?)?");
        for (String part : text.split(Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\n\n") >= 0 ? part.indexOf("\n\n") + 2 : part.indexOf("\r\n\r\n") + 4;
            Matcher m = name.matcher(part);
            if (headersEnd < 4 || !m.find()) {
                continue;
            }
            String value = part.substring(headersEnd);
            value = value.substring(0, value.length() - (value.endsWith("\r\n") ? 2 : value.endsWith("\n") ? 1 : 0));
            if (m.group(2) != null) {
                fileName = Path.of(m.group(2)).getFileName().toString();
                content = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        Map<String, String> ad = ads.get(fields.get("adid"));
        if (ad == null || content == null || !ad.get("uid").equals(fields.get("uploader"))) {
            return List.of("Error", "");
        }
        files.put(ad.get("adid") + "/" + fileName, content);
        ad.put("photo" + fields.get("position"), fileName);
        return List.of("Ok", ad.get("adid"));
    }

    static byte[] page(String name) {
        String title = name.equals("rules.php") ? "Правила размещения" : name.equals("help.php") ? "Помощь" : null;
        if (title == null) {
            return null;
        }
        return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>Объявления о продаже и обмене вещей. Запрещены мошенничество, запрещённые товары"
                + " и объявления не в своей категории.</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty()) {
                params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    static byte[] json(List<?> values) {
        StringBuilder out = new StringBuilder("[");
        for (Object v : values) {
            out.append(out.length() > 1 ? "," : "");
            if (v instanceof String[]) {
                v = Arrays.asList((String[]) v);
            }
            if (v instanceof List) {
                out.append(new String(json((List<?>) v), StandardCharsets.UTF_8));
            } else {
                out.append('"').append(v.toString().replace("\\", "\\\\").replace("\"", "\\\"")
                        .replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t")).append('"');
            }
        }
        return out.append("]").toString().getBytes(StandardCharsets.UTF_8);
    }
}
