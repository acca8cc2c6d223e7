// Stand-in for the Keycloak server (a sign-in server that can't be had here), for local runs only.
// It serves the realm "brarivan": its signing key as a JWKS, and RS256 access tokens whose claims
// come from the token request itself (no passwords, no users).
// Start: java stubs/keycloak/KeycloakStub.java [port]   (port 8180 by default, localhost only)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public class KeycloakStub {

    private static final String REALM_PATH = "/realms/brarivan/protocol/openid-connect";
    private static final String KID = UUID.randomUUID().toString();
    private static final long EXPIRES_IN = 3600;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8180;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // A new key pair at each start, so tokens from an earlier run fail verification; Keycloak
        // keeps its realm keys across restarts.
        KeyPair keys = generator.generateKeyPair();

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        // Only certs and token are served; other realm paths, such as
        // .well-known/openid-configuration, which Keycloak serves, get 404 here.
        server.createContext(REALM_PATH + "/certs", exchange -> {
            RSAPublicKey key = (RSAPublicKey) keys.getPublic();
            send(exchange, 200, String.format(
                    "{\"keys\":[{\"kty\":\"RSA\",\"kid\":\"%s\",\"use\":\"sig\",\"alg\":\"RS256\",\"n\":\"%s\",\"e\":\"%s\"}]}",
                    KID, base64(key.getModulus()), base64(key.getPublicExponent())));
        });
        // Keycloak checks grant_type and the client's credentials before issuing a token; this
        // stub ignores both.
        server.createContext(REALM_PATH + "/token", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "{\"error\":\"method_not_allowed\"}");
                return;
            }
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String username = form.getOrDefault("username", "");
            long now = Instant.now().getEpochSecond();
            // Unlike Keycloak, where sub is the user's stored id and the token carries iss, sub
            // here is a name-based UUID of the username, and no iss is set.
            String claims = "{\"sub\":" + quote(UUID.nameUUIDFromBytes(username.getBytes(StandardCharsets.UTF_8)).toString())
                    + ",\"preferred_username\":" + quote(username)
                    + ",\"given_name\":" + quote(form.getOrDefault("given_name", username))
                    + ",\"realm_access\":{\"roles\":" + list(form.get("roles")) + "}"
                    + ",\"resource_access\":{" + quote(form.getOrDefault("client_id", "brarivan"))
                    + ":{\"roles\":" + list(form.get("client_roles")) + "}}"
                    + ",\"iat\":" + now + ",\"exp\":" + (now + EXPIRES_IN) + "}";
            try {
                send(exchange, 200, "{\"access_token\":\"" + sign(claims, keys) + "\",\"token_type\":\"Bearer\",\"expires_in\":"
                        + EXPIRES_IN + "}");
            } catch (Exception e) {
                send(exchange, 500, "{\"error\":" + quote(e.toString()) + "}");
            }
        });
        server.start();
        System.out.println("Keycloak stand-in on http://localhost:" + port + REALM_PATH);
    }

    private static String sign(String claims, KeyPair keys) throws Exception {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String header = "{\"alg\":\"RS256\",\"typ\":\"JWT\",\"kid\":\"" + KID + "\"}";
        String content = encoder.encodeToString(header.getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(claims.getBytes(StandardCharsets.UTF_8));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(content.getBytes(StandardCharsets.US_ASCII));
        return content + "." + encoder.encodeToString(signature.sign());
    }

    /** Unsigned big-endian bytes, base64url without padding, as a JWK wants them. */
    private static String base64(BigInteger value) {
        byte[] bytes = value.toByteArray();
        if (bytes[0] == 0) {
            bytes = Arrays.copyOfRange(bytes, 1, bytes.length);
        }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (!parts[0].isEmpty()) {
                form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return form;
    }

    private static String list(String commaSeparated) {
        if (commaSeparated == null || commaSeparated.isBlank()) {
            return "[]";
        }
        return Arrays.stream(commaSeparated.split(",")).map(String::trim).filter(s -> !s.isEmpty())
                .map(KeycloakStub::quote).collect(Collectors.joining(",", "[", "]"));
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
