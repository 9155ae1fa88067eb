/*
 * Checked exception with a message; FunctionManager raises it for unregistered names and logs it
 * itself.
 */
package com.ralvalix.hugong.utils.function;

/**
 * 功能异常
 */
public class FunctionException extends Exception {
    public FunctionException(String message) {
        super(message);
    }
}
