/*
 * Generic contract for checking a target object, exposing its name and a Spring BindingResult.
 */
package com.brarivan.validator;

import org.springframework.validation.BindingResult;

public interface Validator<T> {

    boolean isValid();

    boolean isValidOrThrow();

    BindingResult getResult();

    String getName();

    T getTarget();

}
