package me.zalnerio.dexter.server.impl;

import me.zalnerio.dexter.server.ServerState;

/**
 * Source of the live state and player count this server reports.
 */
public interface ServerDataProvider {

    /**
     * Get the state ({@link ServerState}) of the
     * Server this instance is representing.
     *
     * @return (server state) object
     */
    ServerState getState();

    /**
     * Get the amount of players on this
     * instance of server.
     *
     * @return amount of current players
     */
    int getPlayerCount();

}
