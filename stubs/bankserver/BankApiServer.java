package bankserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in for the bank API server, which can't be had: a JDK-only HTTP server on this machine. It refuses an
 * unknown access token (401), answers the banners of a type from stubs/bank-data.txt and serves their images from
 * stubs/images, and computes a QR code's payment details from the QR records of that file.
 * Run from the project root: java stubs/bankserver/BankApiServer.java [port], 8099 by default as in base_url.
 */
public class BankApiServer {

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Stub bank API listening on 127.0.0.1");
    }

    public static HttpServer start(int port) throws IOException {
        List<String[]> data = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/bank-data.txt"))) {
            if (!line.isBlank() && !line.startsWith("#")) {
                data.add(line.trim().split("\\s+", 4));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/images/", exchange -> send(exchange, 200, "image/png",
                Files.readAllBytes(Paths.get("stubs/images", Paths.get(exchange.getRequestURI().getPath()).getFileName().toString()))));
        server.createContext("/", exchange -> {
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            String path = exchange.getRequestURI().getPath();
            if (data.stream().noneMatch(r -> r[0].equals("token") && r[1].equals(token))) {
                send(exchange, 401, "application/json", "{\"message\":\"Unknown access token\"}".getBytes());
            } else if (path.equals("/banners")) {
                String type = URLDecoder.decode(exchange.getRequestURI().getRawQuery().replaceFirst("(^|.*&)type=([^&]*).*", "$2"), StandardCharsets.UTF_8);
                String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
                send(exchange, 200, "application/json", data.stream().filter(r -> r[0].equals("banner") && r[1].equals(type))
                        .map(r -> "{\"image\":\"" + images + r[2] + "\"}").collect(Collectors.joining(",", "[", "]")).getBytes());
            } else if (path.equals("/qr/details") && exchange.getRequestMethod().equals("POST")) {
                String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
                if (!contentType.startsWith("application/json")) {
                    send(exchange, 415, "application/json", "{\"message\":\"JSON expected\"}".getBytes());
                    return;
                }
                String qr = jsonString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "qrData");
                String[] payee = data.stream().filter(r -> r[0].equals("qr") && r[1].equals(qr)).findFirst().orElse(null);
                String answer = payee == null ? "{\"status\":\"failure\",\"message\":\"This QR code is not registered with the bank.\"}"
                        : String.format("{\"status\":\"success\",\"message\":\"Pay %s\",\"details\":{\"internalFundTransfer\":%b,\"bankTransfer\":%b}}",
                        payee[3], payee[2].equals("own"), payee[2].equals("other"));
                send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "application/json", "{\"message\":\"Not found\"}".getBytes());
            }
        });
        server.start();
        return server;
    }

    /** The string value of a key in a JSON object, unescaped; null when it is missing. */
    static String jsonString(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!m.find()) {
            return null;
        }
        String s = m.group(1);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && s.charAt(++i) == 'u') {
                out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                i += 4;
            } else if (c == '\\') {
                char e = s.charAt(i);
                out.append(e == 'n' ? '\n' : e == 'r' ? '\r' : e == 't' ? '\t' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
