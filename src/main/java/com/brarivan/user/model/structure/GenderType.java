/*
 * Gender codes M and F. The constructor stores a readable label for each, getLibelle returns it,
 * and each constant is described in the API schema.
 */
package com.brarivan.user.model.structure;

import io.swagger.v3.oas.annotations.media.Schema;

public enum GenderType {
    @Schema(description = "Male")
    M("Male"),
    @Schema(description = "Female")
    F("Female");

    private String libelle;

    GenderType(String libelle) {
        this.libelle = libelle;
    }

    public String getLibelle() {
        return libelle;
    }
}
