/*
 * Tests AuthClient against MockRestServiceServer instances bound to the two RestTemplate beans, so
 * requests are matched and answered in memory with no network. Each test runs with a
 * JwtAuthenticationToken in the thread's security context whose token value is caller-token. The
 * expectations check that user look-ups forward it as a bearer header and that the Keycloak
 * template sends none. Response JSON must map back into User, and a 404 must surface as a
 * ResponseStatusException carrying its status and body.
 */
package com.brarivan.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.header;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.headerDoesNotExist;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.method;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withStatus;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

import com.brarivan.TestJwt;
import com.brarivan.user.model.User;
import com.brarivan.user.model.structure.UserType;

import java.time.LocalDate;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.jwt.Jwt;
import org.springframework.security.oauth2.server.resource.authentication.JwtAuthenticationToken;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.server.ResponseStatusException;

@SpringBootTest
@AutoConfigureMockMvc
@Import(TestJwt.class)
class AuthClientTest {

    /**
     * Expected prefix of every auth-module request; requestTo compares the whole url string, so
     * any other configured base url fails the expectations.
     */
    private static final String AUTH_URL = "http://localhost:8081/api";

    @Autowired
    private AuthClient authClient;

    /**
     * The qualifiers tell the two RestTemplate beans apart; binding a mock server to the wrong one
     * would leave its expectations unmet.
     */
    @Autowired
    @Qualifier("restTemplate")
    private RestTemplate restTemplate;

    @Autowired
    @Qualifier("restTemplateKeycloak")
    private RestTemplate restTemplateKeycloak;

    /**
     * Acts as a signed-in caller. Only the token value is expected to be forwarded, so an unsigned
     * token with alg none is enough; it is never decoded here.
     */
    @BeforeEach
    void authenticate() {
        Jwt jwt = Jwt.withTokenValue("caller-token").header("alg", "none").subject("id-1").build();
        SecurityContextHolder.getContext().setAuthentication(new JwtAuthenticationToken(jwt));
    }

    /**
     * Clearing keeps this authentication from leaking into later tests run on the same thread.
     */
    @AfterEach
    void clear() {
        SecurityContextHolder.clearContext();
    }

    @Test
    void fetchesUsersWithTheCallersToken() {
        // bindTo replaces the template's request factory, so every call through restTemplate here
        // must be expected, and by default in the declared order.
        MockRestServiceServer server = MockRestServiceServer.bindTo(restTemplate).build();
        UUID reference = UUID.randomUUID();
        server.expect(requestTo(AUTH_URL + "/user/" + reference))
                .andExpect(method(HttpMethod.GET))
                .andExpect(header(HttpHeaders.AUTHORIZATION, "Bearer caller-token"))
                .andRespond(withSuccess("{\"reference\":\"" + reference + "\",\"firstName\":\"Jean\",\"type\":\"CUSTOMER\","
                        + "\"acceptCondition\":true,\"dateOfBirth\":\"1990-04-02\"}", MediaType.APPLICATION_JSON));
        // The phone number +33 6 12 must arrive form-encoded as %2B33+6+12, with the plus escaped
        // and each space written as a plus sign.
        server.expect(requestTo(AUTH_URL + "/user/find-by-phone-number?phoneNumber=%2B33+6+12"))
                .andExpect(header(HttpHeaders.AUTHORIZATION, "Bearer caller-token"))
                .andRespond(withSuccess("{\"phoneNumber\":\"+33 6 12\"}", MediaType.APPLICATION_JSON));
        // The same reference is requested a second time and answered with 404 and a plain-text
        // body, to drive the error path.
        server.expect(requestTo(AUTH_URL + "/user/" + reference))
                .andRespond(withStatus(HttpStatus.NOT_FOUND).body("no such user"));

        // Fields absent from the JSON stay null, so equality with the built User checks the
        // mapping of every field at once.
        assertEquals(User.builder().reference(reference).firstName("Jean").type(UserType.CUSTOMER).acceptCondition(true)
                .dateOfBirth(LocalDate.of(1990, 4, 2)).build(), authClient.getBrarivanUser(reference));
        assertEquals("+33 6 12", authClient.getBrarivanUserByPhoneNumber("+33 6 12").getPhoneNumber());
        // The reason is expected to be the raw 404 body, as
        // IntermoduleRestTemplateResponseErrorHandler builds its exception.
        ResponseStatusException notFound = assertThrows(ResponseStatusException.class,
                () -> authClient.getBrarivanUser(reference));
        assertEquals(HttpStatus.NOT_FOUND, notFound.getStatusCode());
        assertEquals("no such user", notFound.getReason());
        // Fails if any expected request was never made.
        server.verify();
    }

    @Test
    void keycloakRestTemplateForwardsNoToken() {
        // Keycloak calls go through their own template, which must add no Authorization header
        // even though an authenticated caller is in the context.
        MockRestServiceServer server = MockRestServiceServer.bindTo(restTemplateKeycloak).build();
        server.expect(requestTo("http://localhost:8180/realms/brarivan"))
                .andExpect(headerDoesNotExist(HttpHeaders.AUTHORIZATION))
                .andRespond(withSuccess());
        restTemplateKeycloak.getForObject("http://localhost:8180/realms/brarivan", String.class);
        server.verify();
    }
}
