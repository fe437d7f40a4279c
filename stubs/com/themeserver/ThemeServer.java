/*
 * Serves a folder's files over HTTP on the loopback address: start binds the port and hands every
 * path to serve on daemon threads, and serve answers a GET with the file and a type chosen by its
 * extension, 405 for other methods and 404 when the path leaves the root or is not a regular file.
 */
package com.themeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Executors;

/**
 * Stand-in for the theme server: a static file server on this machine's loopback address over a
 * data folder (main, &lt;id&gt;/image.jpg, &lt;id&gt;/video.mp4, micro_image/..., micro_lottie_json/...).
 * Run: java stubs/com/themeserver/ThemeServer.java [port, default 8765] [folder, default stubs/theme-data]
 */
public class ThemeServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/theme-data");
        HttpServer server = start(port, dataDir);
        System.out.println("Serving " + dataDir.getAbsolutePath() + " at http://127.0.0.1:"
                + server.getAddress().getPort() + "/");
    }

    /** Starts serving the folder on that port (0 takes any free one); stop the returned server when done. */
    public static HttpServer start(int port, File dataDir) throws IOException {
        Path root = dataDir.getCanonicalFile().toPath();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> serve(exchange, root));
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return server;
    }

    private static void serve(HttpExchange exchange, Path root) throws IOException {
        try (exchange) {
            if (!"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getFileName().toString()));
            exchange.sendResponseHeaders(200, Files.size(file));
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file, out);
            }
        }
    }

    private static String contentType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (extension) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "mp4":
                return "video/mp4";
            case "zip":
                return "application/zip";
            case "json":
                return "application/json";
            default:
                return "application/octet-stream";
        }
    }
}
