/*
 * Logs callback failures and records that one happened, for later checks through isErrorCalled or
 * throwException.
 */
package me.zalnerio.dexter.shared.api.callback;

import java.util.logging.Logger;

public abstract class AbstractCallback implements Callback, ErrorCallback {
    
    private final String errorMessage;
    private boolean errorCalled = false;

    
    @Override
    public void onError(String message) {
        this.errorCalled = true;

        // Skipped when empty; it must be non-null, since isEmpty is called on it.
        if (!errorMessage.isEmpty()) {
            Logger.getGlobal().severe(errorMessage);
        }
        Logger.getGlobal().severe(message);
    }

    public void throwException() throws Exception {
        if (errorCalled) {
            // This uses the constructor's message, not the one passed to onError.
            throw new Exception(errorMessage);
        }
    }

    public AbstractCallback(String errorMessage) {
        this.errorMessage = errorMessage;
    }
    
    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isErrorCalled() {
        return this.errorCalled;
    }
}
