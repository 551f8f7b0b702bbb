/*
 * Annotation kept at runtime on types, carrying one int value that defaults to 0.
 */
package com.meltetec.study.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityLayout {
    int value() default 0;
}
