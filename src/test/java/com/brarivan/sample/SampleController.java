/*
 * Gives the tests two endpoints. me echoes the user id and type that TokenInfo reads from the
 * token, and count runs a lookup through the service into the repository, so the logging aspect
 * sees a three-level chain.
 */
package com.brarivan.sample;

import com.brarivan.configuration.security.TokenInfo;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

/**
 * Test-only controller: /api/sample/me is protected, /api/auth/** is on the white list.
 */
@RestController
public class SampleController {

    private final SampleService sampleService;
    private final TokenInfo tokenInfo;

    public SampleController(final SampleService sampleService, final TokenInfo tokenInfo) {
        this.sampleService = sampleService;
        this.tokenInfo = tokenInfo;
    }

    @GetMapping("/api/sample/me")
    public String me() {
        // String concatenation with a space, so a null id or type prints as the word null.
        return tokenInfo.getUserIdFromToken() + " " + tokenInfo.getUserTypeFromToken();
    }

    @GetMapping("/api/auth/sample/{name}")
    public int count(@PathVariable String name) {
        // Returns only the count of matches, so the response never depends on how the entity would
        // be serialized.
        return sampleService.findByName(name).size();
    }
}
