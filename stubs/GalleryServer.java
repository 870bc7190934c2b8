/*
 * Stand-in for the gallery server that the app reaches through Models.WallpaperService. It uses
 * only the JDK and serves, from a data file of wallpapers and categories (stubs/gallery.tsv by
 * default), every path that WallpaperService names, paged from page 0:
 *   api/popular.php     wallpapers sorted by downloads, then views, most first
 *   api/random.php      wallpapers in a shuffled order
 *   api/category.php    the wallpapers whose category_id is the one asked for
 *   api/categories.php  categories
 *   api/post.php        counts an event on a wallpaper (type 1 a download, any other a view)
 * and, at each image, hd_variant, thumb_variant and thumbnail path of the data, a small PNG of one
 * solid colour, distinct for each path. Any other path gets 404. Counts live in memory only.
 *
 * Run from the project's root: java stubs/GalleryServer.java PORT [DATA_FILE]
 * and start the app with -Dgallery.server=http://127.0.0.1:PORT/
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class GalleryServer {
    static final int PAGE_SIZE = 4;

    static class Category {
        String id, title, thumbnail;

        String json() {
            return "{\"id\":" + quote(id) + ",\"title\":" + quote(title) + ",\"thumbnail\":" + quote(thumbnail) + "}";
        }
    }

    static class Wallpaper {
        String id, title, categoryId, image, hd, thumb;
        int downloads, views;

        String json() {
            return "{\"id\":" + quote(id) + ",\"title\":" + quote(title) + ",\"category_id\":" + quote(categoryId)
                    + ",\"image\":" + quote(image) + ",\"hd_variant\":" + quote(hd) + ",\"thumb_variant\":" + quote(thumb)
                    + ",\"downloads\":" + quote(String.valueOf(downloads)) + ",\"views\":" + quote(String.valueOf(views)) + "}";
        }
    }

    static final List<Category> categories = new ArrayList<>();
    static final List<Wallpaper> wallpapers = new ArrayList<>();
    /** Every image path of the data, in order; a path's colour comes from its place here. */
    static final List<String> images = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/gallery.tsv");
        for (String line : Files.readAllLines(data)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t");
            if (f[0].equals("category")) {
                Category c = new Category();
                c.id = f[1];
                c.title = f[2];
                c.thumbnail = addImage(f[3]);
                categories.add(c);
            } else {
                Wallpaper w = new Wallpaper();
                w.id = f[1];
                w.title = f[2];
                w.categoryId = f[3];
                w.image = addImage(f[4]);
                w.hd = addImage(f[5]);
                w.thumb = addImage(f[6]);
                w.downloads = Integer.parseInt(f[7]);
                w.views = Integer.parseInt(f[8]);
                wallpapers.add(w);
            }
        }
        // One thread answers every request in turn, so the counts need no locking.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", GalleryServer::handle);
        server.start();
        System.out.println("gallery stub on http://127.0.0.1:" + port + "/ with " + wallpapers.size()
                + " wallpapers in " + categories.size() + " categories");
    }

    static String addImage(String path) {
        if (!images.contains(path)) images.add(path);
        return path;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        int page = Integer.parseInt(params.getOrDefault("page", "0"));
        List<Wallpaper> list = new ArrayList<>(wallpapers);
        switch (path) {
            case "api/popular.php":
                list.sort(Comparator.comparingInt((Wallpaper w) -> w.downloads).thenComparingInt(w -> w.views).reversed());
                send(exchange, 200, "application/json", jsonPage(list, page, Wallpaper::json));
                return;
            case "api/random.php":
                Collections.shuffle(list);
                send(exchange, 200, "application/json", jsonPage(list, page, Wallpaper::json));
                return;
            case "api/category.php":
                list.removeIf(w -> !w.categoryId.equals(params.get("category_id")));
                send(exchange, 200, "application/json", jsonPage(list, page, Wallpaper::json));
                return;
            case "api/categories.php":
                send(exchange, 200, "application/json", jsonPage(categories, page, Category::json));
                return;
            case "api/post.php":
                for (Wallpaper w : wallpapers) {
                    if (w.id.equals(params.get("id"))) {
                        if ("1".equals(params.get("type"))) w.downloads++;
                        else w.views++;
                        send(exchange, 200, "application/json", w.json().getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
                break;
            default:
                int index = images.indexOf(path);
                if (index >= 0) {
                    send(exchange, 200, "image/png", png(Color.getHSBColor(index / (float) images.size(), 0.7f, 0.9f)));
                    return;
                }
        }
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    static <T> byte[] jsonPage(List<T> list, int page, java.util.function.Function<T, String> json) {
        int from = Math.min(page * PAGE_SIZE, list.size());
        int to = Math.min(from + PAGE_SIZE, list.size());
        String body = list.subList(from, to).stream().map(json).collect(Collectors.joining(",", "[", "]"));
        return body.getBytes(StandardCharsets.UTF_8);
    }

    static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) return params;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
