/*
 * Supplies a JwtDecoder bean bound to an RSA key pair made once per JVM, and a static method that
 * signs tokens with the private half of that same pair. Tokens from token() therefore pass the
 * decoder, while tokens signed with any other key fail. The claim layout copies the realm_access
 * and resource_access maps that KeycloakJwtRolesConverter reads.
 */
package com.brarivan;

import com.nimbusds.jose.jwk.JWKSet;
import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jose.jwk.source.ImmutableJWKSet;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.util.List;
import java.util.Map;

import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.security.oauth2.jose.jws.SignatureAlgorithm;
import org.springframework.security.oauth2.jwt.JwsHeader;
import org.springframework.security.oauth2.jwt.JwtClaimsSet;
import org.springframework.security.oauth2.jwt.JwtDecoder;
import org.springframework.security.oauth2.jwt.JwtEncoderParameters;
import org.springframework.security.oauth2.jwt.NimbusJwtDecoder;
import org.springframework.security.oauth2.jwt.NimbusJwtEncoder;

/**
 * Test key pair in place of Keycloak's: its decoder checks the tokens that token() signs.
 */
@TestConfiguration
public class TestJwt {

    /**
     * Static, so the decoder bean and token() share one key in every test class run in the JVM; a
     * new pair each run means no token outlives the run.
     */
    private static final KeyPair KEYS = keys();

    @Bean
    public JwtDecoder jwtDecoder() {
        // Verifies with the public key only, so any token not signed by token() in this JVM is
        // rejected.
        return NimbusJwtDecoder.withPublicKey((RSAPublicKey) KEYS.getPublic()).build();
    }

    /**
     * A signed token with a realm role and a role of the "brarivan" client, as Keycloak issues it.
     */
    public static String token(String givenName, String realmRole, String clientRole) {
        // The RSAKey carries both halves because the encoder signs with the private one; the JWK
        // set holds only this key, so the encoder picks it without a key id.
        RSAKey key = new RSAKey.Builder((RSAPublicKey) KEYS.getPublic()).privateKey(KEYS.getPrivate()).build();
        // Example: given name Jean gives subject id-Jean. Realm roles go under realm_access, and
        // client roles go under the brarivan entry of resource_access, which the converter reads
        // only when resource-id is brarivan.
        JwtClaimsSet claims = JwtClaimsSet.builder()
                .subject("id-" + givenName)
                .claim("given_name", givenName)
                .claim("realm_access", Map.of("roles", List.of(realmRole)))
                .claim("resource_access", Map.of("brarivan", Map.of("roles", List.of(clientRole))))
                .build();
        return new NimbusJwtEncoder(new ImmutableJWKSet<>(new JWKSet(key)))
                .encode(JwtEncoderParameters.from(JwsHeader.with(SignatureAlgorithm.RS256).build(), claims))
                .getTokenValue();
    }

    /**
     * Builds a 2048-bit RSA pair; the checked exception is rethrown unchecked so the static field
     * initializer can call this method.
     */
    private static KeyPair keys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
