package com.brarivan.configuration.logging;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;

/**
 * Intercept les appels publiques des contrôleurs et log les entrées et sorties
 */
@Aspect
@Configuration
public class ControllerLoggingAspect extends AbstractLoggingAspect {
    private static final Logger log = LoggerFactory.getLogger(ControllerLoggingAspect.class);

    /**
     * Intercepte les entrées sortie des méthodes publiques des classes Controller.
     *
     * @param joinPoint le point d'exécution de la méthode interceptée
     * @return l'objet retourné par l'appel de la méthode interceptée
     * @throws Throwable l'exception levée par la méthode interceptée
     **/
    @Around("execution(public * com.brarivan..*Controller.*(..))")
    public Object logControllerActivity(ProceedingJoinPoint joinPoint) throws Throwable {
        // The start time is taken before proceed, so the reported time covers the whole controller
        // call, including nested services and repositories.
        long start = System.currentTimeMillis();
        // Level 0 writes the "[ DEBUT ]" line and sets USER_NAME for the whole call.
        log(0, joinPoint);
        // If the controller throws, the exception propagates and no end line is logged.
        Object result = joinPoint.proceed();
        logEnd(joinPoint, start, result);

        return result;
    }
}
