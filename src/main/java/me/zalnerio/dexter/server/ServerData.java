/*
 * The status one server reports of itself, written as JSON under its id in the servers hash every
 * five seconds; Gson uses these four field names as the JSON keys.
 */
package me.zalnerio.dexter.server;

import lombok.Getter;

/**
 * What a server reports of itself in Redis.
 */
@Getter
public class ServerData {

    private final String serverId;
    private final ServerType serverType;
    private final ServerState state;
    private final int playerCount;

    public ServerData(String serverId, ServerType serverType, ServerState state, int playerCount) {
        this.serverId = serverId;
        this.serverType = serverType;
        this.state = state;
        this.playerCount = playerCount;
    }
}
