/*
 * Binds the jwt.auth.converter properties resource-id and principal-attribute into a bean with
 * Lombok accessors; unset properties stay null.
 */
package com.brarivan.configuration.security;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.validation.annotation.Validated;

@Validated
@Configuration
@ConfigurationProperties(prefix = "jwt.auth.converter")
@Data
public class JwtAuthConverterProperties {
    private String resourceId;
    private String principalAttribute;
}
