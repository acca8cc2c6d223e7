package com.brarivan.properties.configuration;

import com.brarivan.client.AuthClient;
import com.brarivan.properties.ClientProperties;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

/**
 * Registers ClientProperties so the client keys are bound into it, and the clients built from them.
 */
@Configuration
@EnableConfigurationProperties(ClientProperties.class)
public class PropertiesConfiguration {

    /**
     * Only when client.auth.url is set: the auth block is null otherwise.
     */
    @Bean
    @ConditionalOnProperty("client.auth.url")
    public AuthClient authClient(@Qualifier("restTemplate") RestTemplate restTemplate, ClientProperties clientProperties) {
        return new AuthClient(restTemplate, clientProperties.getAuth().getUrl());
    }
}
