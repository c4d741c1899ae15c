/*
 * Describes one API call as a path plus its parameters in a name-to-value map.
 */
package me.zalnerio.dexter.shared.api.request;

import java.util.Map;

public interface Request {

    String getPath();
    Map<String, Object> toMap();
}
