/*
 * States a user account can be in; ACTIVATED and BLOCKED share names with BlockStatus.
 */
package com.brarivan.user.model.structure;

public enum UserStatus {
    ACTIVATED, INACTIVATED, BLOCKED, UNKNOWN
}
