/*
 * Reads the current thread's security context to expose the authenticated caller: the
 * Authentication itself, its name, and a UserType derived from its authorities. Each method goes
 * through getTokenInfo, so an absent or unauthenticated context yields null from all of them.
 */
package com.brarivan.configuration.security;

import com.brarivan.user.enums.RoleType;
import com.brarivan.user.model.structure.UserType;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

@Component
public class TokenInfo {

    /**
     * Get the current authentication
     * @return the authentication, or null when not authenticated
     */
    public Authentication getTokenInfo() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication == null || !authentication.isAuthenticated()) {
            return null;
        }
        return authentication;
    }

    /**
     * Get userId from token
     * @return String
     */
    public String getUserIdFromToken() {
        Authentication authentication = getTokenInfo();
        // The name comes from the Authentication built by the JWT converter, so which claim it
        // holds depends on that converter.
        return authentication != null ? authentication.getName() : null;
    }

    public UserType getUserTypeFromToken() {
        Authentication authentication = getTokenInfo();
        if (authentication != null) {
            // replace removes every occurrence of ROLE_, not only a prefix.
            Set<String> roles = authentication.getAuthorities()
                    .stream()
                    .map(grantedAuthority -> grantedAuthority.getAuthority().replace("ROLE_",""))
                    .collect(Collectors.toSet());
            // Roles are matched to RoleType names ignoring case, and roles with no matching
            // constant are dropped.
            Set<RoleType> roleTypes = Arrays.stream(RoleType.values())
                    .filter(roleType -> roles
                            .stream()
                            .anyMatch(role -> roleType.name().equalsIgnoreCase(role)))
                    .collect(Collectors.toSet());
            /* Check user type from role */
            if (roleTypes.contains(RoleType.ADMIN)) {
                // Priority is ADMIN, then CUSTOMER, then MERCHANT. For example, authorities
                // ROLE_customer and ROLE_ADMIN give {CUSTOMER, ADMIN}, which returns ADMIN.
                return UserType.ADMIN;
            }
            if (roleTypes.contains(RoleType.CUSTOMER)) {
                return UserType.CUSTOMER;
            }
            if (roleTypes.contains(RoleType.MERCHANT)) {
                return UserType.MERCHANT;

            }
        }
        // Also reached when no role matches any of the three types.
        return null;
    }
}
