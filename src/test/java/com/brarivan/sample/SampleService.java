/*
 * Passes name lookups straight to the repository, forming the middle level of the call chain the
 * logging test expects.
 */
package com.brarivan.sample;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SampleService {

    private final SampleRepository sampleRepository;

    public SampleService(final SampleRepository sampleRepository) {
        this.sampleRepository = sampleRepository;
    }

    public List<SampleEntity> findByName(String name) {
        return sampleRepository.findByName(name);
    }
}
