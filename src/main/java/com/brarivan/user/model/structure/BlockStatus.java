/*
 * The two statuses a block or unblock request can set.
 */
package com.brarivan.user.model.structure;

public enum BlockStatus {
    ACTIVATED, BLOCKED
}
