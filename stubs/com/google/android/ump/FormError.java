// Plain stand-in of Google's User Messaging Platform (consent service) FormError: an error of the consent flow.
package com.google.android.ump;

public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
