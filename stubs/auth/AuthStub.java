// Stand-in for the brarivan auth module (another server of the platform), for local runs only.
// It serves the two user look-ups that AuthClient makes, from a file holding one JSON user a line.
// Start: java stubs/auth/AuthStub.java <port> <users-file>   (localhost only)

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

public class AuthStub {

    private static final String USER_PATH = "/api/user/";
    private static final String PHONE_NUMBER_PATH = USER_PATH + "find-by-phone-number";

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        List<String> users = Files.readAllLines(Path.of(args[1])).stream().filter(line -> !line.isBlank()).toList();

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(USER_PATH, exchange -> {
            String path = exchange.getRequestURI().getPath();
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " bearer=" + (authorization != null && authorization.startsWith("Bearer ")));
            String field;
            String value;
            if (path.equals(PHONE_NUMBER_PATH)) {
                field = "phoneNumber";
                value = query(exchange.getRequestURI().getRawQuery(), "phoneNumber");
            } else {
                field = "reference";
                value = path.substring(USER_PATH.length());
            }
            String user = users.stream().filter(line -> value != null && value.equals(field(line, field))).findFirst().orElse(null);
            if (user == null) {
                send(exchange, 404, "{\"error\":\"Not Found\"}");
            } else {
                send(exchange, 200, user);
            }
        });
        server.start();
        System.out.println("Auth module stand-in on http://localhost:" + port + "/api, " + users.size() + " users");
    }

    /** The text value of a string field of a one-line JSON object, or null. */
    private static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** A form-decoded query parameter: "%2B33+6" reads "+33 6". */
    private static String query(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            if (URLDecoder.decode(parts[0], StandardCharsets.UTF_8).equals(name)) {
                return parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "";
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
