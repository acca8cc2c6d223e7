/*
 * Checks three pieces of configuration through the running context: the logging aspect's
 * call-chain lines around a controller request, the argument formatting of
 * ServiceLoggingAspect.displayArgs, and the auditing that fills SampleEntity's dates on save. Log
 * lines are read from captured standard output, so the first test depends on the console pattern.
 */
package com.brarivan.configuration.logging;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brarivan.TestJwt;
import com.brarivan.sample.SampleEntity;
import com.brarivan.sample.SampleRepository;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.annotation.Import;
import org.springframework.http.HttpHeaders;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
@Import(TestJwt.class)
@ExtendWith(OutputCaptureExtension.class)
class LoggingAspectTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private SampleRepository sampleRepository;

    @Test
    void controllerCallLogsItsChainWithTheCaller(CapturedOutput output) throws Exception {
        mockMvc.perform(get("/api/auth/sample/jean")
                        .header(HttpHeaders.AUTHORIZATION, "Bearer " + TestJwt.token("Jean", "customer", "customer")))
                .andExpect(status().isOk());
        mockMvc.perform(get("/api/auth/sample/nobody")).andExpect(status().isOk());

        // The level pattern of application.yml prints USER_NAME from the MDC in brackets.
        for (String user : new String[] {"Jean", "-BRARIVAN-"}) {
            // Each expected line starts with the bracketed user name, then anything up to the
            // logger's ": " separator.
            String line = "\\[" + user + "].*: ";
            // The chain must appear in this order, each nested call indented two more spaces:
            // DEBUT on entering the controller, then the service, then the repository, and FIN
            // with the elapsed milliseconds.
            assertThat(output.getOut()).containsPattern(line + "\\[ DEBUT ] SampleController\\.count\\(\\.\\.\\)\\R"
                    + ".*" + line + "  SampleService\\.findByName\\(\\.\\.\\)\\R"
                    + ".*" + line + "    SampleRepository\\.findByName\\(\\.\\.\\)\\R"
                    + ".*" + line + "\\[  FIN  ] SampleController\\.count\\(\\.\\.\\) en \\d+ ms");
        }
    }

    @Test
    void displayArgsDropsNullsCutsAndWraps() {
        // Example: a 41-character string becomes its first 37 characters plus "...", 40 in all,
        // while a 40-character string passes whole. Null is dropped, each other argument is
        // wrapped in bars and joined by a space, and no arguments give an empty string.
        String cut = "x".repeat(37) + "...";
        assertEquals("|court| |42| |" + "y".repeat(40) + "| |" + cut + "|",
                new ServiceLoggingAspect().displayArgs(null, "court", 42, "y".repeat(40), "x".repeat(41)));
        assertEquals("", new ServiceLoggingAspect().displayArgs());
    }

    @Test
    void savingFillsAuditDates() {
        SampleEntity entity = new SampleEntity();
        entity.setName("audited");
        // The dates are set only when JPA auditing is enabled in the context; otherwise both stay
        // null.
        SampleEntity saved = sampleRepository.save(entity);
        assertNotNull(saved.getCreatedDate());
        assertNotNull(saved.getLastModifiedDate());
    }
}
