package com.brarivan.configuration.logging;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.springframework.context.annotation.Configuration;

/**
 * Intercept les appels publiques des services et log les entrées
 */
@Aspect
@Configuration
public class ServiceLoggingAspect extends AbstractLoggingAspect {

    /**
     * Intercepte les appels des méthodes publiques des classes Service.
     *
     * @param joinPoint le point d'exécution de la méthode interceptée
     **/
    @Before("execution(public * com.brarivan..*Service.*(..))")
    public void logServiceCall(JoinPoint joinPoint) {
        // Level 1 indents service entries by two spaces, below the controller's "[ DEBUT ]" line.
        log(1, joinPoint);
    }

}
