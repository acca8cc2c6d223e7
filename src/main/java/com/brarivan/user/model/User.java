/*
 * Holds a user as other modules exchange it and as the API docs show it. Lombok generates
 * accessors, a builder, both constructors, and equals and hashCode over every field, so two users
 * built from the same values compare equal.
 */
package com.brarivan.user.model;

import com.brarivan.user.model.structure.GenderType;
import com.brarivan.user.model.structure.UserStatus;
import com.brarivan.user.model.structure.UserType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.UUID;

@Schema(description = "Model brarivan user")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class User {

    @Schema(description = "The reference")
    private UUID reference;

    @Schema(description = "User first name")
    private String firstName;

    @Schema(description = "User last name")
    private String lastName;

    @Schema(description = "User middle name")
    private String middleName;

    /**
     * LocalDateTime holds no zone or offset, so the sender and the receiver must agree on which
     * zone these times are in.
     */
    @Schema(description = "Registration date")
    private LocalDateTime registrationDate;

    @Schema(description = "Last login date")
    private LocalDateTime lastLoginDate;

    @Schema(description = "User current status")
    private UserStatus status;

    @Schema(description = "User type")
    private UserType type;

    /**
     * A primitive, so it reads false whenever the JSON or the builder leaves it out, never null.
     */
    @Schema(description = "Check if user accept all condition")
    private boolean acceptCondition;

    @Schema(description = "Email user")
    private String email;

    @Schema(description = "Phone number")
    private String phoneNumber;

    @Schema(description = "Gender type M for Male and F for Female", example = "M")
    private GenderType gender;

    @Schema(description = "User address")
    private String address;

    /**
     * Carried in JSON as an ISO date such as 1990-04-02, as AuthClientTest maps it.
     */
    @Schema(description = "Date of birth")
    private LocalDate dateOfBirth;

    @Schema(description = "Place of birth")
    private String placeOfBirth;

    @Schema(description = "Personal phone number")
    private String personalPhoneNumber;
}
