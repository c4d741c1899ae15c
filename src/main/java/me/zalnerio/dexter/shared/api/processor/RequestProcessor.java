/*
 * Sends Request objects in two ways. One blocks and returns the JSON response. The other runs
 * asynchronously with an optional Callback. It also schedules plain tasks either synchronously or
 * asynchronously. shouldSend reports a yes-or-no condition decided by the implementation.
 */
package me.zalnerio.dexter.shared.api.processor;

import com.google.gson.JsonElement;

import me.zalnerio.dexter.shared.api.callback.Callback;
import me.zalnerio.dexter.shared.api.request.Request;

public interface RequestProcessor {

    boolean shouldSend();

    void sendRequestAsync(Request request);

    void sendRequestAsync(Request request, Callback callback);

    JsonElement sendRequest(Request request, Callback callback);

    void sendRequest(Request request, Callback callback, boolean async);

    JsonElement sendRequest(Request request);

    void runTaskAsynchronously(Runnable runnable);

    void runTask(Runnable runnable);
}
