/*
 * Sets up HTTP security for the service as an OAuth2 resource server. Requests carry a JWT, which
 * KeycloakJwtRolesConverter turns into an Authentication. Listed public paths need no
 * authentication, and method-level annotations such as @Secured, @RolesAllowed and @PreAuthorize
 * are enabled. The constructor receives the converter, and securityFilterChain plugs it into the
 * JWT configuration.
 */
package com.brarivan.configuration.security;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpMethod;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityCustomizer;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.config.annotation.web.configurers.HeadersConfigurer;
import org.springframework.security.web.SecurityFilterChain;

/**
 * Component scanning covers the whole com.brarivan package tree.
 */
@Configuration
@EnableWebSecurity
@EnableGlobalMethodSecurity(securedEnabled = true, jsr250Enabled = true, prePostEnabled = true)
@ComponentScan("com.brarivan")
public class SecurityConfig {

    /*
    The white list of URLs that are accessible without authentication
     */
    private static final String[] WHITE_LIST = {
            // -- Eureka Discovery Service
            "/eureka/**",
            // -- Actuator
            "/actuator/health/**",
            "/actuator/info/**",
            // -- Swagger UI / OpenAPI
            "/swagger-ui.html",
            "/swagger-ui/**",
            "/v3/api-docs/**",
            "/v3/api-docs/auth",
            "/v3/api-docs/ms-auth",
            "/webjars/**",
            // -- Swagger resources
            "/swagger-resources/**",
            // -- favicon
            "/favicon.ico",

            "/api/user/check-exist-user/*",
            "/api/auth/**"
    };

    /**
     * Builds the Authentication, with its granted authorities, from each validated JWT; the
     * authorities it produces are what role checks and TokenInfo later see.
     */
    private final KeycloakJwtRolesConverter keycloakJwtRolesConverter;

    public SecurityConfig(final KeycloakJwtRolesConverter keycloakJwtRolesConverter) {
        this.keycloakJwtRolesConverter = keycloakJwtRolesConverter;
    }

   @Bean
   public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
       /* Disable csrf */
        http.csrf(AbstractHttpConfigurer::disable);
        /* Disable frame options */
        http.headers(headers -> headers.frameOptions(HeadersConfigurer.FrameOptionsConfig::disable));
        /* Whitelisted URLs are public, every other request must be authenticated */
        http.authorizeHttpRequests(authz -> authz
                .requestMatchers(WHITE_LIST).permitAll()
                .requestMatchers(HttpMethod.POST, "/api/auth/**").permitAll()
                .anyRequest().authenticated()
        );
        // A request to a non-public path without a valid bearer JWT is refused, since anyRequest
        // requires authentication; the converter decides which authorities the resulting
        // Authentication carries.
        http.oauth2ResourceServer(oauth2 -> oauth2.jwt(jwtc -> jwtc.jwtAuthenticationConverter(keycloakJwtRolesConverter)));
       return http.build();
   }


    @Bean
    public WebSecurityCustomizer webSecurityCustomizer() {
        // Paths ignored here bypass the whole security filter chain, so API docs under
        // /v3/api-docs get no security processing at all, unlike whitelisted paths, which still
        // pass through the filters.
        return web -> web.ignoring().requestMatchers("/v3/api-docs/**");
    }
}
