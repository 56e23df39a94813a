/*
 * Carries only a message; no constructor here takes a cause.
 */
package com.melvotor.vthemestore.base;

/**
 * Base of the app's own failures; unchecked, so Rx lambdas can throw it.
 */
public class BaseException extends RuntimeException {
    public BaseException(String message) {
        super(message);
    }
}
