// Stand-in for Google's Cloud Translation v2 service, which can't be reached from here: it listens on 127.0.0.1
// and answers each text as "[<target>] <text>", since it can't translate. See the README.
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class TranslateService {
    /** Argument: the port. */
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    /** Port 0 takes a free one: getAddress() tells which. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/language/translate/v2", TranslateService::translate);
        server.start();
        return server;
    }

    private static void translate(HttpExchange exchange) throws IOException {
        String key = "";
        String target = "";
        List<String> texts = new ArrayList<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] nameAndValue = pair.split("=", 2);
            String value = URLDecoder.decode(nameAndValue.length > 1 ? nameAndValue[1] : "", StandardCharsets.UTF_8);
            switch (nameAndValue[0]) {
                case "key" -> key = value;
                case "target" -> target = value;
                case "q" -> texts.add(value);
                default -> { }
            }
        }
        String finalTarget = target;
        int status = 400;
        String body;
        // Any non-empty key passes here; the real service also rejects keys that aren't valid.
        if (key.isEmpty()) {
            body = error("The request is missing a valid API key.");
        } else if (!target.matches("[a-zA-Z]{2,3}(-[a-zA-Z0-9]+)?")) {
            body = error("Invalid Value");
        } else {
            status = 200;
            body = texts.stream()
                    .map(text -> "{\"translatedText\":" + json("[" + finalTarget + "] " + text) + ",\"detectedSourceLanguage\":\"und\"}")
                    .collect(Collectors.joining(",", "{\"data\":{\"translations\":[", "]}}"));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String error(String message) {
        return "{\"error\":{\"code\":400,\"message\":" + json(message) + ",\"errors\":[{\"message\":" + json(message)
                + ",\"domain\":\"global\",\"reason\":\"badRequest\"}]}}";
    }

    private static String json(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            quoted.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return quoted.append('"').toString();
    }
}
