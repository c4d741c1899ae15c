/*
 * Answers ServerDataProvider queries from the running plugin: the state is SETUP in setup mode and
 * ACTIVE otherwise, never INACTIVE, and the player count is the number of online players.
 */
package me.zalnerio.dexter.server.impl;

import me.zalnerio.dexter.Dexter;
import me.zalnerio.dexter.server.ServerState;

public class DefaultServerDataProvider
implements ServerDataProvider {

    /**
     * The plugin is taken from Dexter.getInstance() when this provider is constructed.
     */
    private Dexter plugin = Dexter.getInstance();

    @Override
    public ServerState getState() {
        // determine state of server according to setup mode
        return (this.plugin.isSetupMode() ? ServerState.SETUP : ServerState.ACTIVE);
    }

    @Override
    public int getPlayerCount() {
        return this.plugin.getServer().getOnlinePlayers().size();
    }
}
