package me.zalnerio.dexter.server;

/**
 * Enum that represents the possible states of the
 * plugin the given server possesses at any given point in time.
 */
public enum ServerState {
    /**
     * DefaultServerDataProvider reports SETUP in setup mode and ACTIVE otherwise.
     */
    SETUP, // setup mode
    INACTIVE, // the server is not active yet
    ACTIVE // the server is fully 100% operational
}
