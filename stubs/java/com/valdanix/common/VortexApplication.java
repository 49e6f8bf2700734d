/*
 * Stand-in for the maker's device-access framework, which no registry serves (see README).
 */
package com.valdanix.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Makes the annotated class a Spring Boot application that scans all of com.valdanix, so the
 * framework's beans are found beside the application's own.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@SpringBootApplication(scanBasePackages = "com.valdanix")
public @interface VortexApplication {
}
