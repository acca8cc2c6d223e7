/*
 * Puts authorities into the security context by hand and reads back the user type TokenInfo gives.
 * The cases cover priority among several roles, case-insensitive matching after the ROLE_ prefix,
 * and null results.
 */
package com.brarivan.configuration.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brarivan.user.model.structure.UserType;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;

class TokenInfoTest {

    private final TokenInfo tokenInfo = new TokenInfo();

    @AfterEach
    void clear() {
        SecurityContextHolder.clearContext();
    }

    @Test
    void userTypeFollowsRolePriority() {
        // ADMIN wins although it is listed last and in mixed case, and CUSTOMER beats MERCHANT, so
        // the order of the list does not decide.
        assertEquals(UserType.ADMIN, typeOf("ROLE_merchant", "ROLE_customer", "ROLE_Admin"));
        assertEquals(UserType.CUSTOMER, typeOf("ROLE_merchant", "ROLE_CUSTOMER"));
        assertEquals(UserType.MERCHANT, typeOf("ROLE_merchant", "ROLE_offline_access"));
        // No known role, or the prefix at the wrong end, is expected to give null rather than an
        // error.
        assertNull(typeOf("ROLE_offline_access", "admin_ROLE"));
        // With no authentication at all, both getters are expected to give null.
        SecurityContextHolder.clearContext();
        assertNull(tokenInfo.getUserTypeFromToken());
        assertNull(tokenInfo.getUserIdFromToken());
    }

    /**
     * Replaces the authentication on each call; the authorities are plain strings, with no JWT
     * involved.
     */
    private UserType typeOf(String... authorities) {
        SecurityContextHolder.getContext().setAuthentication(UsernamePasswordAuthenticationToken.authenticated(
                "user", null, AuthorityUtils.createAuthorityList(authorities)));
        return tokenInfo.getUserTypeFromToken();
    }
}
