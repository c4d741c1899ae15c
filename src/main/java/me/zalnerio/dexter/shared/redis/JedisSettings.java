/*
 * Where the Redis pools connect: host, port and an optional password.
 */
package me.zalnerio.dexter.shared.redis;

import lombok.Getter;

@Getter
public class JedisSettings {

    private final String address;
    private final int port;
    /**
     * Empty or null: the server asks for none.
     */
    private final String password;

    public JedisSettings(String address, int port, String password) {
        this.address = address;
        this.port = port;
        this.password = password;
    }

    public boolean hasPassword() {
        // Both null and "" count as no password, so the pool is created without AUTH.
        return password != null && !password.isEmpty();
    }
}
