/*
 * Carries a request to block or unblock a user: the status to apply, the reason, when the action
 * takes place and which admin performed it. Lombok generates accessors, equals, hashCode,
 * toString, a builder and both constructors, and the Schema annotations describe each field in the
 * API documentation.
 */
package com.brarivan.user.model;

import com.brarivan.user.model.structure.BlockStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.ZonedDateTime;
import java.util.UUID;

@Schema(description = "Model block/unblock user request")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BlockUserRequest {

    @Schema(description = "Status")
    private BlockStatus status;

    @Schema(description = "Block/Unblock reason")
    private String reason;

    @Schema(description = "Date block/unblock")
    private ZonedDateTime actionDate;

    @Schema(description = "Reference of admin who block/unblock")
    private UUID adminReference;

}
