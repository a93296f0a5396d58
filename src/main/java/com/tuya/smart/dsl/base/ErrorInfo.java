/*
 * Pairs a failure code with its message for a channel's onError.
 */
package com.tuya.smart.dsl.base;

public class ErrorInfo {

    public String code;
    public String message;

    public ErrorInfo(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
