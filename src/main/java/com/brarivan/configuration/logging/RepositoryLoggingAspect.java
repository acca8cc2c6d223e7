package com.brarivan.configuration.logging;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.springframework.context.annotation.Configuration;

/**
 * Intercept les appels publiques des repositories et log les entrées
 */
@Aspect
@Configuration
public class RepositoryLoggingAspect extends AbstractLoggingAspect {

    /**
     * Intercepte les appels des méthodes publiques des classes Repository.
     *
     * @param joinPoint le point d'exécution de la méthode interceptée
     **/
    @Before("execution(public * com.brarivan..*Repository*.*(..))")
    public void logRepositoryCall(JoinPoint joinPoint) {
        // Level 2 indents repository calls one step deeper than service calls. The pointcut
        // matches any type whose name contains "Repository".
        log(2, joinPoint);
    }

}
