/*
 * Carries an error code, a message and, when built from an exception, that exception's printed
 * stack trace. Code -1 marks a generic failure and NO_INTERNET_CONNECTION marks a failed host
 * lookup.
 */
package com.synotor.myfreecash.models;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class AppError {
    public static final int NO_INTERNET_CONNECTION = -132;

    private int errorCode;
    private String errorMessage;
    private String stackTrace;

    public AppError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public AppError(Exception ex) {
        errorMessage = ex.getMessage();
        StringWriter errors = new StringWriter();
        ex.printStackTrace(new PrintWriter(errors));
        stackTrace = errors.toString();
        errorCode = -1;
        // Only the direct cause is checked: an exception wrapping an UnknownHostException gets
        // -132, while a bare UnknownHostException, or one nested two levels down, stays at -1.
        Throwable cause = ex.getCause();
        if (cause instanceof UnknownHostException) {
            errorCode = NO_INTERNET_CONNECTION;
        }
    }

    public boolean isNoInternetConnectionError() {
        return errorCode == NO_INTERNET_CONNECTION;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getStackTrace() {
        return stackTrace;
    }
}
