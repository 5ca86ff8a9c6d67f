package bankserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in for the bank API server, which can't be had: a JDK-only HTTP server on this machine that answers from
 * stubs/bank-data.txt and stubs/images. Run from the project root: java stubs/bankserver/BankApiServer.java [port]
 */
public class BankApiServer {

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
    }

    public static HttpServer start(int port) throws IOException {
        List<String[]> data = Files.readAllLines(Path.of("stubs/bank-data.txt")).stream()
                .filter(line -> !line.isBlank() && !line.startsWith("#")).map(line -> line.split("\\s+", 4)).collect(Collectors.toList());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/images/", exchange -> send(exchange, 200,
                Files.readAllBytes(Path.of("stubs/images", Path.of(exchange.getRequestURI().getPath()).getFileName().toString()))));
        server.createContext("/", exchange -> {
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            String path = exchange.getRequestURI().getPath();
            String json;
            if (data.stream().noneMatch(r -> r[0].equals("token") && r[1].equals(token))) {
                send(exchange, 401, "{\"message\":\"Unknown access token\"}".getBytes());
                return;
            } else if (path.equals("/banners")) {
                String type = URLDecoder.decode(exchange.getRequestURI().getRawQuery().replaceFirst("(^|.*&)type=([^&]*).*", "$2"), StandardCharsets.UTF_8);
                String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
                json = data.stream().filter(r -> r[0].equals("banner") && r[1].equals(type))
                        .map(r -> "{\"image\":\"" + images + r[2] + "\"}").collect(Collectors.joining(",", "[", "]"));
            } else if (path.equals("/qr/details") && String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/json")) {
                String qr = jsonString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "qrData");
                String[] payee = data.stream().filter(r -> r[0].equals("qr") && r[1].equals(qr)).findFirst().orElse(null);
                json = payee == null ? "{\"status\":\"failure\",\"message\":\"This QR code is not registered with the bank.\"}"
                        : String.format("{\"status\":\"success\",\"message\":\"Pay %s\",\"details\":{\"internalFundTransfer\":%b,\"bankTransfer\":%b}}",
                        payee[3], payee[2].equals("own"), payee[2].equals("other"));
            } else {
                send(exchange, 404, "{\"message\":\"Not found\"}".getBytes());
                return;
            }
            send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        return server;
    }

    static String jsonString(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!m.find()) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        Matcher escape = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)").matcher(m.group(1));
        while (escape.find()) {
            String e = escape.group(1);
            String c = e.length() > 1 ? String.valueOf((char) Integer.parseInt(e.substring(1), 16))
                    : e.equals("n") ? "\n" : e.equals("t") ? "\t" : e.equals("r") ? "\r" : e;
            escape.appendReplacement(out, Matcher.quoteReplacement(c));
        }
        return escape.appendTail(out).toString();
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
