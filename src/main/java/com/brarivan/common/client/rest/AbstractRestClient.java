package com.brarivan.common.client.rest;

import org.springframework.web.client.RestTemplate;

/**
 * Base of the clients that call another module through a RestTemplate at a base url.
 */
public abstract class AbstractRestClient {

    private final RestTemplate restTemplate;
    private final String baseUrl;

    protected AbstractRestClient(RestTemplate restTemplate, String baseUrl) {
        this.restTemplate = restTemplate;
        this.baseUrl = baseUrl;
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
