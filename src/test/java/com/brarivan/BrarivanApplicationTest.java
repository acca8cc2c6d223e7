/*
 * Boots the whole application context with TestJwt's decoder in place of Keycloak's keys and
 * drives the security chain through MockMvc without a running server.
 */
package com.brarivan;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.http.HttpHeaders;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
@Import(TestJwt.class)
class BrarivanApplicationTest {

    @Autowired
    private MockMvc mockMvc;

    /**
     * The expected body id-Jean ADMIN joins the subject that TestJwt builds ("id-" + given name)
     * and the user type taken from the roles.
     */
    @Test
    void securityChainOpensWhiteListAndAuthenticatesKeycloakTokens() throws Exception {
        // Health stays open without a token, while any other /api path without one gets 401, even
        // a path that no handler serves, because the security filters answer before any handler is
        // looked up.
        mockMvc.perform(get("/actuator/health")).andExpect(status().isOk());
        mockMvc.perform(get("/api/anything")).andExpect(status().isUnauthorized());
        mockMvc.perform(get("/api/sample/me")).andExpect(status().isUnauthorized());
        // The realm role is customer, the client role admin: ADMIN shows the client roles are read.
        mockMvc.perform(get("/api/sample/me")
                        .header(HttpHeaders.AUTHORIZATION, "Bearer " + TestJwt.token("Jean", "customer", "admin")))
                .andExpect(status().isOk())
                .andExpect(content().string("id-Jean ADMIN"));
    }
}
