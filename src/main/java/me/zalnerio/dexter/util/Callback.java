package me.zalnerio.dexter.util;

import java.io.Serializable;

/**
 * Callback interface which receives a value of the specified type.
 *
 * @param <T> The type passed to the callback.
 */

public interface Callback<T> extends Serializable {
    /**
     * Called with the produced value of type T.
     */
    void callback(T value);
}
