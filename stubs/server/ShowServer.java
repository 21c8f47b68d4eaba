/*
 * Stand-in for the show server and the channel server, which can't be had (README). It listens on
 * 127.0.0.1 and builds its answers from the data folder beside it, ciphering each payload with the
 * app's own cipher, app.config.ShowServerCipher, taken from the class path (target/classes, and
 * android-all for android.util.Base64):
 *   GET  /api/shows/         {"status":{"millisecond":now},"data":cipher(shows.json)}, where
 *                            "{base}" in shows.json becomes this server's address
 *   POST /api/v1/channel     {"data":cipher({"channelName","subCh"})} from the first rule of
 *                            channels.txt whose field=value matches the posted form
 *   GET  /privacy/*, /media/*  the files of data/privacy and data/media
 * Start: java -cp <classes> stubs/server/ShowServer.java [port, default 8321] [data folder]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ShowServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8321,
                args.length > 1 ? args[1] : "stubs/server/data");
        System.out.println("show server stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts on the port (0: a free one) and returns the running server. */
    public static HttpServer start(int port, String dataFolder) throws IOException {
        Path data = Paths.get(dataFolder).toAbsolutePath();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/api/shows/", exchange -> {
            String shows = new String(Files.readAllBytes(data.resolve("shows.json")), StandardCharsets.UTF_8);
            reply(exchange, 200, "{\"status\":{\"millisecond\":" + System.currentTimeMillis()
                    + "},\"data\":\"" + cipher(shows.replace("{base}", base)) + "\"}");
        });
        server.createContext("/api/v1/channel", exchange -> {
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            for (String line : Files.readAllLines(data.resolve("channels.txt"))) {
                String[] rule = line.trim().split("\\s+");
                if (rule.length != 3 || rule[0].startsWith("#")) continue;
                String[] test = rule[0].split("=", 2);
                if (rule[0].equals("*") || (test.length == 2 && test[1].equals(form.get(test[0])))) {
                    reply(exchange, 200, "{\"data\":\"" + cipher("{\"channelName\":\"" + rule[1]
                            + "\",\"subCh\":\"" + rule[2] + "\"}") + "\"}");
                    return;
                }
            }
            reply(exchange, 404, "{}");
        });
        for (String folder : new String[] {"privacy", "media"}) {
            server.createContext("/" + folder + "/", exchange -> {
                Path file = data.resolve(folder).resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
                if (!Files.isRegularFile(file)) {
                    reply(exchange, 404, "not found");
                    return;
                }
                String name = file.toString();
                exchange.getResponseHeaders().set("Content-Type", name.endsWith(".html") ? "text/html; charset=utf-8"
                        : name.endsWith(".gif") ? "image/gif" : "video/mp4");
                send(exchange, 200, Files.readAllBytes(file));
            });
        }
        server.start();
        return server;
    }

    /** The app's cipher, looked up by name so this file compiles on its own. */
    static String cipher(String plain) {
        try {
            Object singleton = Class.forName("app.config.ShowServerCipher").getMethod("getInstance").invoke(null);
            Object cipher = singleton.getClass().getField("cipher").get(singleton);
            return (String) cipher.getClass().getMethod("encrypt", String.class).invoke(cipher, plain);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the app's classes must be on the class path (README)", e);
        }
    }

    static void reply(HttpExchange exchange, int status, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
