/*
 * Enables JPA auditing so audit-annotated entity fields are filled on save.
 */
package com.brarivan.configuration.application;

import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaAuditing;

@Configuration
@EnableJpaAuditing
public class PersistenceConfig {
}
