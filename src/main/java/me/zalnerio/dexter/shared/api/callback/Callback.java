/*
 * Receives the JSON response of a request once it is available.
 */
package me.zalnerio.dexter.shared.api.callback;

import com.google.gson.JsonElement;

public interface Callback {
    
    void callback(JsonElement response);
}
