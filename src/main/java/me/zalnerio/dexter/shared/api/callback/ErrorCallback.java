/*
 * Adds a failure hook to Callback that takes a message describing the error.
 */
package me.zalnerio.dexter.shared.api.callback;

public interface ErrorCallback extends Callback {
    
    void onError(String errorMessage);
}
