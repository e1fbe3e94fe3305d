package com.appodeal.ads.initializing;

import java.util.List;

/**
 * Stand-in for the Appodeal ads SDK (not served here): the callback of Appodeal.initialize.
 */
public interface ApdInitializationCallback {
    void onInitializationFinished(List<ApdInitializationError> errors);
}
