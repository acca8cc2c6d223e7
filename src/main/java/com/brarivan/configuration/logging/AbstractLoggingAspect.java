package com.brarivan.configuration.logging;

import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.server.resource.authentication.JwtAuthenticationToken;

/**
 * Base class for the logging aspects. It writes indented entry lines and timed exit lines, and
 * puts the caller name into the MDC key USER_NAME.
 */
public abstract class AbstractLoggingAspect {

    private static final Logger log = LoggerFactory.getLogger(AbstractLoggingAspect.class);
    private static final String SYSTEM_USER = "-BRARIVAN-";
    private static final int ARGUMENT_TAILLE_LIMITE = 40;

    /**
     * Log le joinpoint actuel avec son nom et ses arguments (uniquement en mode DEBUG)
     *
     * @param level     le niveau d'imbrication des appels
     * @param joinPoint le point d'exécution actuel à logger
     */
    protected void log(final int level, final JoinPoint joinPoint) {
        // USER_NAME is set on every entry log and never cleared here. It stays on the thread until
        // the next call overwrites it.
        MDC.put("USER_NAME", getConnectedUser());
        StringBuilder logBuffer = new StringBuilder();
        // Level 0 marks the start of a call chain. Other levels indent by two spaces per level, so
        // level 2 gives four spaces.
        if (level == 0) {
            logBuffer.append("[ DEBUT ] ");
        } else {
            logBuffer.append(StringUtils.repeat("  ", level));
        }

        logBuffer.append(joinPoint.getSignature().toShortString());
        // Arguments are only appended when DEBUG is on, but the line itself is logged at INFO.
        if (log.isDebugEnabled()) {
            logBuffer.append(" - ").append(displayArgs(joinPoint.getArgs()));
        }
        log.info(logBuffer.toString());
    }

    protected void logEnd(final ProceedingJoinPoint joinPoint, final long start, final Object result) {
        // Elapsed wall-clock milliseconds since the start time captured by the caller before
        // proceeding.
        long time = System.currentTimeMillis() - start;
        StringBuilder endLog = new StringBuilder();
        endLog.append("[  FIN  ] ").append(joinPoint.getSignature().toShortString()).append(" en ").append(time)
                .append(" ms");
        if (log.isDebugEnabled()) {
            endLog.append(" - ").append(displayArgs(result));
        }
        log.info(endLog.toString());
    }

    /**
     * Affiche le login de l'utilisateur connecté (ou l'utilisateur système par défaut)
     *
     * @return le login de l'utilisateur connecté ou informations système
     */
    protected String getConnectedUser() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication == null) {
            return SYSTEM_USER;
        }
        if (!authentication.isAuthenticated()) {
            return SYSTEM_USER;
        }

        if (authentication instanceof JwtAuthenticationToken jwtAuthenticationToken) {
            // String.valueOf turns a missing given_name claim into the text "null".
            return String.valueOf(jwtAuthenticationToken.getTokenAttributes().get("given_name"));
        }
        return SYSTEM_USER;
    }

    /**
     * Mise en forme des parametres pour le logging
     *
     * @param allParams les paramètres à logger
     * @return les paramètres du début et de la fin d'appel formattés et limités en taille
     */
    protected String displayArgs(final Object... allParams) {
        // Null values are dropped. Each other value is cut to 40 characters, with abbreviate
        // ending it in "...", and wrapped in pipes, e.g. |42|. No arguments gives an empty string.
        return Stream.of(allParams).filter(Objects::nonNull)
                .map(s -> StringUtils.wrap(StringUtils.abbreviate(s.toString(), ARGUMENT_TAILLE_LIMITE), "|"))
                .collect(Collectors.joining(" "));
    }
}
