package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welnefen.ads.internals.crypto.cipher.Decryptor;
import com.welnefen.ads.internals.utils.network.NameValue;
import com.welnefen.ads.internals.utils.network.QueryUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the ad server, which cannot be had here: a small HTTP server on 127.0.0.1 that
 * serves the ads of stubs/resources/ads.json for the apps listed there, reads the encrypted
 * parameter "p" with the app's secret (the SDK's own cipher), takes tracking hits, click links,
 * app events, share tracks, short links and error reports, and serves what the ads point at
 * (landing pages, images, an APK). Every request is kept, with its parameters, for a run to read
 * back through requests(path), and printed.
 */
public class StubAdServer {
    private final HttpServer server;
    private final JSONObject data;
    private final List<Map<String, String>> requests = new ArrayList<>();
    private final List<String> shortLinks = new ArrayList<>();

    public StubAdServer(int port) throws Exception {
        try (InputStream in = StubAdServer.class.getResourceAsStream("/ads.json")) {
            data = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws Exception {
        StubAdServer server = new StubAdServer(Integer.getInteger("stub.port", 8765)).start();
        System.out.println("ad server stand-in at " + server.baseUrl());
    }

    public StubAdServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The parameters of every request made to path so far, oldest first.
     */
    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> request : requests) {
            if (request.get("path").equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
            params.put("path", path);
            int status = 200;
            byte[] body = "ok".getBytes();
            String type = "text/plain";
            if (params.containsKey("p")) {
                String secret = data.getJSONObject("apps").optString(params.get("app"), null);
                String plain = secret == null ? null : Decryptor.decrypt(params.get("p"), secret);
                if (plain == null) {
                    status = 403;
                } else {
                    params.putAll(params(plain));
                    params.remove("p");
                }
            }
            synchronized (this) {
                requests.add(params);
            }
            System.out.println("[ad server] " + exchange.getRequestMethod() + " " + path + " " + params);
            String[] parts = path.split("/");
            if (status != 200) {
                body = "unknown app".getBytes();
            } else if (path.equals("/ads")) {
                body = ads(params.get("adSpaceId")).toString().getBytes("UTF-8");
                type = "application/json";
            } else if (path.equals("/track/imp") && ad(params.get("ad")).optBoolean("refuseImpression")) {
                status = 500;
                body = "impression refused".getBytes();
            } else if (path.equals("/short")) {
                synchronized (this) {
                    shortLinks.add(params.get("url"));
                    body = (baseUrl() + "/s/" + shortLinks.size()).getBytes();
                }
            } else if (parts.length == 3 && parts[1].equals("s")) {
                exchange.getResponseHeaders().add("Location", shortLinks.get(Integer.parseInt(parts[2]) - 1));
                status = 302;
            } else if (parts.length == 3 && parts[1].equals("page")) {
                body = page(ad(parts[2].replace(".html", ""))).getBytes("UTF-8");
                type = "text/html";
            } else if (parts.length == 3 && (parts[1].equals("img") || parts[1].equals("logo"))) {
                body = image(parts[1].equals("img") ? Color.ORANGE : Color.GREEN);
                type = "image/png";
            } else if (parts.length == 3 && parts[1].equals("apk")) {
                body = apk(ad(parts[2].replace(".apk", "")).getString("packageName"));
                type = "application/vnd.android.package-archive";
            }
            exchange.getResponseHeaders().add("Content-Type", type);
            exchange.sendResponseHeaders(status, status == 302 ? -1 : body.length);
            if (status != 302) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        for (Object item : QueryUtils.parseQuery(query, "utf-8")) {
            params.put(((NameValue) item).getName(), ((NameValue) item).getValue());
        }
        return params;
    }

    private JSONObject ad(String adId) throws Exception {
        JSONArray ads = data.getJSONArray("ads");
        for (int i = 0; i < ads.length(); i++) {
            if (ads.getJSONObject(i).getString("adId").equals(adId)) {
                return ads.getJSONObject(i);
            }
        }
        throw new Exception("no ad " + adId);
    }

    /**
     * The ads of one ad space, with the urls that point back at this server.
     */
    private JSONObject ads(String adSpaceId) throws Exception {
        JSONArray found = new JSONArray();
        JSONArray ads = data.getJSONArray("ads");
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = new JSONObject(ads.getJSONObject(i).toString());
            if (!ad.getString("adSpaceId").equals(adSpaceId)) {
                continue;
            }
            String id = ad.getString("adId");
            String base = baseUrl();
            ad.put("clickUrl", base + "/click?ad=" + id);
            ad.put("clickUrls", new JSONArray().put(base + "/track/click?ad=" + id));
            ad.put("impressionUrls", new JSONArray().put(base + "/track/imp?ad=" + id));
            ad.put("pageUrl", base + "/page/" + id + ".html");
            ad.put("actUrl", base + "/act?ad=" + id);
            if (ad.has("packageName")) {
                ad.put("downloadUrl", base + "/apk/" + id + ".apk");
            }
            JSONObject content = ad.getJSONObject("content");
            content.put("url", base + "/img/" + id + ".png");
            content.put("logoUrl", base + "/logo/" + id + ".png");
            ad.remove("refuseImpression");
            found.put(ad);
        }
        return new JSONObject().put("ads", found);
    }

    private static String page(JSONObject ad) throws Exception {
        String text = ad.getJSONObject("content").getString("description");
        return "<html><body onload=\"stads.webShow()\"><h1>" + text + "</h1>"
                + "<button onclick=\"stads.downLoad()\">download</button>"
                + "<button onclick=\"stads.shareTo(1)\">WeChat</button>"
                + "<button onclick=\"stads.shareTo(2)\">Moments</button>"
                + "<button onclick=\"stads.shareTo(3)\">Weibo</button></body></html>";
    }

    private static byte[] image(Color color) throws Exception {
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 120, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * A zip that names its package; an installer here only needs the file.
     */
    private static byte[] apk(String packageName) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("package.txt"));
            zip.write(packageName.getBytes("UTF-8"));
        }
        return out.toByteArray();
    }
}
