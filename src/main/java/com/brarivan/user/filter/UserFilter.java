/*
 * Holds user filter values with the same fields as UserCriteria except the free search value.
 * Lombok generates the getters, setters, constructors and builder. Only the birth date carries a
 * parse pattern for binding from text. Schema annotations describe the fields for OpenAPI
 * documentation.
 */
package com.brarivan.user.filter;

import com.brarivan.user.model.structure.GenderType;
import com.brarivan.user.model.structure.UserStatus;
import com.brarivan.user.model.structure.UserType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.springframework.format.annotation.DateTimeFormat;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class UserFilter {

    @Schema(description = "The reference")
    private UUID reference;

    @Schema(description = "User first name")
    private String firstName;

    @Schema(description = "User last name")
    private String lastName;

    @Schema(description = "User middle name")
    private String middleName;

    /**
     * These LocalDateTime fields carry no DateTimeFormat, unlike the birth date, so text bound
     * into them gets no pattern from this class.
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
     * As a primitive boolean this reads false when no value is bound, so "not given" and "false"
     * cannot be told apart.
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
     * Spring uses this pattern when it converts request text into this field, so "1990-05-17"
     * becomes that LocalDate and "17/05/1990" fails conversion.
     */
    @Schema(description = "Date of birth")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate dateOfBirth;

    @Schema(description = "Place of birth")
    private String placeOfBirth;

    @Schema(description = "Personal phone number")
    private String personalPhoneNumber;

}
