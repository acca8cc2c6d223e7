/*
 * Turns on Spring Boot auto-configuration but leaves out the default MVC error handling, including
 * its whitelabel error page.
 */
package com.brarivan.configuration.application;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.error.ErrorMvcAutoConfiguration;
import org.springframework.context.annotation.Configuration;

@EnableAutoConfiguration(exclude = {ErrorMvcAutoConfiguration.class})
@Configuration
public class ApplicationConfiguration {
}
