/*
 * Fetches a User from a remote user service over HTTP, either by UUID reference or by phone
 * number. URLs are built from the base URL held by AbstractRestClient, and the GET goes through
 * its RestTemplate.
 */
package com.brarivan.client;

import com.brarivan.common.client.rest.AbstractRestClient;
import com.brarivan.user.model.User;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

public class AuthClient extends AbstractRestClient {
    private static final String USER_PATH = "user";
    private static final String USER_PATH_PHONE_NUMBER = "user/find-by-phone-number";

    public AuthClient(RestTemplate restTemplate, String baseUrl) {
        super(restTemplate, baseUrl);
    }

    /**
     * Get brarivan user
     */
    public User getBrarivanUser(UUID reference) {
        // The reference becomes the last path segment, as in base/user/<uuid>; a null reference
        // yields the text null there.
        String getUrl = String.format("%s/%s/%s", getBaseUrl(), USER_PATH, reference);
        return getRestTemplate().getForEntity(getUrl, User.class).getBody();
    }

    /**
     * Get brarivan user by phone number
     *
     * @param phoneNumber the phone number
     * @return the user
     */
    public User getBrarivanUserByPhoneNumber(String phoneNumber) {
        String getUrl = String.format("%s/%s", getBaseUrl(), USER_PATH_PHONE_NUMBER);
        String encodedPhoneNumber = URLEncoder.encode(phoneNumber, StandardCharsets.UTF_8);
        // The number is encoded on the line above, and build(true) marks it as already encoded so
        // it is not encoded twice; a leading + thus arrives as %2B, not as a space.
        URI uri = UriComponentsBuilder.fromHttpUrl(getUrl).queryParam("phoneNumber", encodedPhoneNumber).build(true).toUri();
        return getRestTemplate().getForObject(uri, User.class);
    }
}
