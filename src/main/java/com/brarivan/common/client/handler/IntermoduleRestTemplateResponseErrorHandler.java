package com.brarivan.common.client.handler;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatusCode;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.util.StreamUtils;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.server.ResponseStatusException;

/**
 * A 4xx or 5xx answer from another module is logged and raised again with its own status and body,
 * so that the caller of this service gets the same status.
 */
public class IntermoduleRestTemplateResponseErrorHandler extends DefaultResponseErrorHandler {

    private static final Logger log = LoggerFactory.getLogger(IntermoduleRestTemplateResponseErrorHandler.class);

    @Override
    public void handleError(URI url, HttpMethod method, ClientHttpResponse response) throws IOException {
        HttpStatusCode status = response.getStatusCode();
        String body = StreamUtils.copyToString(response.getBody(), StandardCharsets.UTF_8);
        log.error("Intermodule call {} {} failed with status {}", method, url, status.value());
        throw new ResponseStatusException(status, body);
    }
}
