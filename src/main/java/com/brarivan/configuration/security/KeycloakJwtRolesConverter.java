/*
 * Turns a decoded JWT into the authentication Spring Security keeps for the request. The role
 * lists are read from nested claim maps and merged into one set of prefixed authorities, and the
 * principal name comes from a claim the properties choose. Its only state is the properties
 * object, which convert reads again on every call, so a change to the properties takes effect on
 * the next conversion.
 */
package com.brarivan.configuration.security;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.core.convert.converter.Converter;
import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.oauth2.jwt.Jwt;
import org.springframework.security.oauth2.server.resource.authentication.JwtAuthenticationToken;
import org.springframework.stereotype.Component;

/**
 * Builds the authentication from a Keycloak token: "ROLE_" + each realm role and each role of the
 * client named by resource-id, and the principal name from principal-attribute ("sub" when unset).
 */
@Component
public class KeycloakJwtRolesConverter implements Converter<Jwt, AbstractAuthenticationToken> {

    private static final String ROLE_PREFIX = "ROLE_";
    private static final String ROLES = "roles";

    private final JwtAuthConverterProperties properties;

    public KeycloakJwtRolesConverter(final JwtAuthConverterProperties properties) {
        this.properties = properties;
    }

    @Override
    public AbstractAuthenticationToken convert(Jwt jwt) {
        Stream<String> clientRoles = Stream.empty();
        // Client roles are read only when a resource id is set and resource_access is a map; a
        // missing or malformed claim leaves this stream empty instead of failing.
        if (properties.getResourceId() != null
                && jwt.getClaims().get("resource_access") instanceof Map<?, ?> resourceAccess) {
            // Example: with resource-id brarivan and resource_access {brarivan:{roles:[admin]},
            // other:{roles:[merchant]}}, only admin is taken; roles of other clients are ignored.
            clientRoles = roles(resourceAccess.get(properties.getResourceId()));
        }
        // Realm roles come first, then client roles; the set drops a role named in both lists, so
        // customer in both gives one ROLE_customer, and case is kept as written.
        Set<GrantedAuthority> authorities = Stream.concat(roles(jwt.getClaims().get("realm_access")), clientRoles)
                .map(role -> new SimpleGrantedAuthority(ROLE_PREFIX + role))
                .collect(Collectors.toSet());
        String principalAttribute = properties.getPrincipalAttribute() != null ? properties.getPrincipalAttribute() : "sub";
        return new JwtAuthenticationToken(jwt, authorities, jwt.getClaimAsString(principalAttribute));
    }

    /**
     * Gives the roles list of one access map as strings; anything that is not a map holding a
     * collection under roles gives an empty stream.
     */
    private Stream<String> roles(Object access) {
        if (access instanceof Map<?, ?> map && map.get(ROLES) instanceof Collection<?> roles) {
            return roles.stream().map(String::valueOf);
        }
        return Stream.empty();
    }
}
