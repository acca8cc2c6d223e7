/*
 * The three kinds of user: ADMIN, MERCHANT and CUSTOMER.
 */
package com.brarivan.user.model.structure;

public enum UserType {
    ADMIN, MERCHANT, CUSTOMER
}
