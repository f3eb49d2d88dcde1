/*
 * Stand-in for the ad SDK's AdError: a plain stand-in that carries the reason why no ad loaded.
 */
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
