package com.brarivan.user.enums;

/**
 * Roles read from the token; TokenInfo matches them ignoring case.
 */
public enum RoleType {
    ADMIN, MERCHANT, CUSTOMER
}
