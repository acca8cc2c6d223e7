/*
 * Unit test of a converter built by hand, with no Spring context, around one properties object
 * that the test changes between calls. With the properties unset, client roles are left out and
 * the principal is named by sub. Once they are set, the brarivan client's roles are added and
 * preferred_username names the principal.
 */
package com.brarivan.configuration.security;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.oauth2.jwt.Jwt;

class KeycloakJwtRolesConverterTest {

    /**
     * Shared with the converter, so the setters below change its next result.
     */
    private final JwtAuthConverterProperties properties = new JwtAuthConverterProperties();
    private final KeycloakJwtRolesConverter converter = new KeycloakJwtRolesConverter(properties);

    @Test
    void rolesAndPrincipalFollowTheProperties() {
        // Unsigned, since the converter only reads claims. The other client's merchant role must
        // never appear, because only the entry named by resource-id counts.
        Jwt jwt = Jwt.withTokenValue("token").header("alg", "none")
                .subject("id-1")
                .claim("preferred_username", "jean")
                .claim("realm_access", Map.of("roles", List.of("customer")))
                .claim("resource_access", Map.of("brarivan", Map.of("roles", List.of("admin")),
                        "other", Map.of("roles", List.of("merchant"))))
                .build();
        // Both properties unset: realm roles only, principal from "sub".
        AbstractAuthenticationToken token = converter.convert(jwt);
        assertEquals("id-1", token.getName());
        assertEquals(Set.of("ROLE_customer"), AuthorityUtils.authorityListToSet(token.getAuthorities()));

        properties.setResourceId("brarivan");
        properties.setPrincipalAttribute("preferred_username");
        token = converter.convert(jwt);
        assertEquals("jean", token.getName());
        assertEquals(Set.of("ROLE_customer", "ROLE_admin"), AuthorityUtils.authorityListToSet(token.getAuthorities()));

        // No role claims at all: no authority, no error.
        assertEquals(Set.of(), AuthorityUtils.authorityListToSet(
                converter.convert(Jwt.withTokenValue("token").header("alg", "none").subject("id-2").build()).getAuthorities()));
    }
}
