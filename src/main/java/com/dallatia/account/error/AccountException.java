/*
 * Carries an API error code with an optional message; extending IOException lets interceptors
 * throw it through OkHttp's intercept signature.
 */
package com.dallatia.account.error;

import java.io.IOException;

public final class AccountException extends IOException {
    public String errorCode;

    public AccountException(String errorCode) {
        this.errorCode = errorCode;
    }

    public AccountException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
