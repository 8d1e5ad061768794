/*
 * Mutable error record whose code is fixed at construction; setMessage and setCause return the
 * same instance so the calls can be chained.
 */
package com.welnefen.ads.internals.utils;

public class ErrorInfo {
    public Throwable cause;
    public int code;
    public String message;

    public ErrorInfo(int code) {
        this.code = code;
    }

    public ErrorInfo setMessage(String message) {
        this.message = message;
        return this;
    }

    public ErrorInfo setCause(Throwable cause) {
        this.cause = cause;
        return this;
    }
}
