package com.appodeal.ads.initializing;

/**
 * Stand-in for the Appodeal ads SDK (not served here): an error reported when initialising. The
 * stand-in never reports one.
 */
public class ApdInitializationError extends Exception {
    public ApdInitializationError(String message) {
        super(message);
    }
}
