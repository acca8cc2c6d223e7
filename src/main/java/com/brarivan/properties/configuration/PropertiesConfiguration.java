package com.brarivan.properties.configuration;

import com.brarivan.properties.ClientProperties;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Registers ClientProperties so the client keys are bound into it.
 */
@Configuration
@EnableConfigurationProperties(ClientProperties.class)
public class PropertiesConfiguration {
}
