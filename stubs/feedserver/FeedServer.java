// Stand-in for the wallpaper feed server, which cannot be had here. It builds the feeds from a
// folder that holds one folder of image files per category, as they are on each request, and
// serves them on this machine, at the port of the app's AppConstants.BASE_URL:
//   /categories                 the category feed: each category's title, first image and feed URL
//   /feed/<category>?page=N     the category's images, PAGE_SIZE a page, in file name order
//   /feed/recent?page=N         the images of every category, the newest file first
//   /images/<category>/<file>   the image file itself
// An image feed ends with <nextpage>: the next page's URL, empty on the last page.
// Run: java stubs/feedserver/FeedServer.java stubs/feeds 8089
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import javax.imageio.ImageIO;

public class FeedServer {

    public static final int PAGE_SIZE = 6;

    private final File root;
    private final String base;

    FeedServer(File root, String base) {
        this.root = root;
        this.base = base;
    }

    /** Serves the feeds of root on localhost at port until the returned server is stopped. */
    public static HttpServer start(File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final FeedServer feeds = new FeedServer(root, "http://localhost:" + port + "/");
        server.createContext("/", feeds::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        start(new File(args.length > 0 ? args[0] : "stubs/feeds"), port);
        System.out.println("feed server on http://localhost:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        byte[] body = null;
        String type = "text/xml; charset=utf-8";
        try {
            if (path.equals("/categories")) {
                body = categories().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/feed/")) {
                int page = query != null && query.startsWith("page=") ? Integer.parseInt(query.substring(5)) : 1;
                body = feed(path.substring("/feed/".length()), page);
            } else if (path.startsWith("/images/")) {
                File image = image(path.substring("/images/".length()));
                if (image != null) {
                    body = Files.readAllBytes(image.toPath());
                    type = Files.probeContentType(image.toPath());
                }
            }
        } catch (NumberFormatException e) {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private File[] categoryFolders() {
        File[] folders = root.listFiles(File::isDirectory);
        if (folders == null) {
            return new File[0];
        }
        Arrays.sort(folders);
        return folders;
    }

    private static File[] images(File folder) {
        File[] files = folder.listFiles((dir, name) -> name.matches("(?i).+\\.(png|jpe?g|gif|webp)"));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    private String categories() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<channel><items>\n");
        for (File folder : categoryFolders()) {
            File[] files = images(folder);
            xml.append("<item><title>").append(escape(folder.getName())).append("</title><image>")
                    .append(files.length > 0 ? escape(imageUrl(files[0])) : "").append("</image><url>")
                    .append(escape(base + "feed/" + encode(folder.getName()))).append("</url></item>\n");
        }
        return xml.append("</items></channel>\n").toString();
    }

    /** One page of the feed of a category, or of "recent"; null when there is no such category. */
    private byte[] feed(String category, int page) throws IOException {
        if (page < 1) {
            return null;
        }
        List<File> files = new ArrayList<>();
        if (category.equals("recent")) {
            for (File folder : categoryFolders()) {
                files.addAll(Arrays.asList(images(folder)));
            }
            files.sort(Comparator.comparingLong(File::lastModified).reversed());
        } else {
            File folder = new File(root, category);
            if (category.contains("/") || category.startsWith(".") || !folder.isDirectory()) {
                return null;
            }
            files.addAll(Arrays.asList(images(folder)));
        }
        int from = Math.min((page - 1) * PAGE_SIZE, files.size());
        int to = Math.min(from + PAGE_SIZE, files.size());
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<channel><items>\n");
        for (File file : files.subList(from, to)) {
            String url = escape(imageUrl(file));
            BufferedImage image = ImageIO.read(file);
            String resolution = image == null ? "" : image.getWidth() + " X " + image.getHeight();
            xml.append("<item big_img=\"").append(url).append("\"><image>").append(url)
                    .append("</image><title>").append(escape(file.getParentFile().getName()))
                    .append("</title><resolutions>").append(resolution)
                    .append("</resolutions><url>").append(url).append("</url></item>\n");
        }
        String next = to < files.size() ? base + "feed/" + encode(category) + "?page=" + (page + 1) : "";
        xml.append("</items>\n<nextpage>").append(escape(next)).append("</nextpage></channel>\n");
        return xml.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The file of "<category>/<name>", when the category's folder lists it. */
    private File image(String path) {
        String[] parts = path.split("/");
        if (parts.length != 2) {
            return null;
        }
        for (File folder : categoryFolders()) {
            if (folder.getName().equals(parts[0])) {
                for (File file : images(folder)) {
                    if (file.getName().equals(parts[1])) {
                        return file;
                    }
                }
            }
        }
        return null;
    }

    private String imageUrl(File file) {
        return base + "images/" + encode(file.getParentFile().getName()) + "/" + encode(file.getName());
    }

    private static String encode(String name) {
        return URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
