/*
 * Spring Data derives the findByName query from the method name, matching name exactly.
 */
package com.brarivan.sample;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SampleRepository extends JpaRepository<SampleEntity, Long> {

    List<SampleEntity> findByName(String name);
}
