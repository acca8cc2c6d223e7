/*
 * Provides the RestTemplates used for calls to other services, both sharing one error handler. The
 * default template also forwards the caller's JWT. Its interceptor reads the security context when
 * each request is sent, and if that context holds a JwtAuthenticationToken it adds the raw token
 * as a Bearer Authorization header. The Keycloak template has no such interceptor.
 */
package com.brarivan.configuration.security;

import com.brarivan.common.client.handler.IntermoduleRestTemplateResponseErrorHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpHeaders;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.server.resource.authentication.JwtAuthenticationToken;
import org.springframework.web.client.RestTemplate;

@Configuration
public class OAuth2RestClientConfig {

    private static final Logger log = LoggerFactory.getLogger(OAuth2RestClientConfig.class);

    @Bean
    public RestTemplateBuilder restTemplateBuilder() {
        return new RestTemplateBuilder();
    }

    @Bean("restTemplate")
    public RestTemplate restTemplate(RestTemplateBuilder restTemplateBuilder) {

        // RestTemplateBuilder is immutable, so this interceptor goes only into this template and
        // not into restTemplateKeycloak, which is built from the same builder bean.
        return restTemplateBuilder
                .errorHandler(new IntermoduleRestTemplateResponseErrorHandler())
                .additionalInterceptors((httpRequest, bytes, clientHttpRequestExecution) -> {

                    Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
                    // On a thread with no JWT authentication, such as an anonymous request, the
                    // call goes out with no Authorization header.
                    if (authentication instanceof JwtAuthenticationToken token) {
                        String bearerTokenHeader = String.format("%s %s", "Bearer", token.getToken().getTokenValue());
                        log.debug("Intercepting HTTP request and adding OAuth2 authentication header");
                        httpRequest.getHeaders().add(HttpHeaders.AUTHORIZATION, bearerTokenHeader);

                    }
                    return clientHttpRequestExecution.execute(httpRequest, bytes);
                })
                .build();
    }

    @Bean("restTemplateKeycloak")
    public RestTemplate restTemplateKeycloak(RestTemplateBuilder restTemplateBuilder) {
        return restTemplateBuilder
                .errorHandler(new IntermoduleRestTemplateResponseErrorHandler())
                .build();
    }
}
