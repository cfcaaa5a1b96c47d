/*
 * STAND-IN, not part of the app: plays the content, image and map servers
 * (www.campaigns.example, www.skyline.example, maps.google.com) on this machine.
 * The app reaches it through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, so requests
 * arrive with full URLs; the file under the served folder named by the URL's path is answered
 * (404 when missing), and /staticmap answers a plain PNG of the asked size=WIDTHxHEIGHT.
 * Run: java stubs.ContentServer [port (0 = any)] [folder (default stubs/www)]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class ContentServer implements HttpHandler {
    private final HttpServer server;
    private final File root;
    private volatile long delay;

    private ContentServer(HttpServer server, File root) {
        this.server = server;
        this.root = root;
    }

    /** Starts serving folder on 127.0.0.1:port (0 = any free port). */
    public static ContentServer start(int port, String folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ContentServer cs = new ContentServer(server, new File(folder).getCanonicalFile());
        server.createContext("/", cs);
        server.start();
        return cs;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Holds every later answer back by ms milliseconds (a slow network, to test Cancel). */
    public void setDelay(long ms) {
        delay = ms;
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        byte[] body = null;
        String type = "application/octet-stream";
        // Unlike Google Static Maps, only the size parameter is read, so center, zoom and markers
        // are ignored and the answer is one flat colour instead of a map.
        if ("/staticmap".equals(path)) {
            body = map(ex.getRequestURI().getQuery());
            type = "image/png";
        } else {
            // The host in the URL is ignored, so every server's files share one folder.
            File f = new File(root, path).getCanonicalFile();
            if (f.isFile() && f.getPath().startsWith(root.getPath() + File.separator)) {
                body = Files.readAllBytes(f.toPath());
                type = path.endsWith(".xml") ? "text/xml" : path.endsWith(".png") ? "image/png" : type;
            }
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
        ex.close();
    }

    /** A plain picture of the size named by size=WIDTHxHEIGHT in the query (240x320 if none or odd). */
    static byte[] map(String query) throws IOException {
        int w = 240, h = 320;
        if (query != null) {
            for (String p : query.split("&")) {
                int x = p.indexOf('x');
                if (p.startsWith("size=") && x > 5) {
                    try {
                        w = Integer.parseInt(p.substring(5, x));
                        h = Integer.parseInt(p.substring(x + 1));
                    } catch (NumberFormatException e) {
                        // keep the default size
                    }
                }
            }
        }
        if (w < 1 || h < 1 || w > 2000 || h > 2000) {
            w = 240;
            h = 320;
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, 0xA0C8A0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        ContentServer cs = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : "stubs/www");
        System.out.println("ContentServer listening on 127.0.0.1:" + cs.getPort() + " serving " + cs.root);
    }
}
