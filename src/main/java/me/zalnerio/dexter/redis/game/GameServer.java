/*
 * Pairs a server's ServerData with a game state string, both set only in the constructor and read
 * through Lombok getters.
 */
package me.zalnerio.dexter.redis.game;

import lombok.Getter;
import me.zalnerio.dexter.server.ServerData;

public class GameServer {

    @Getter
    private ServerData serverData;

    @Getter
    private String gameState;

    public GameServer(ServerData serverData, String gameState) {
        this.serverData = serverData;
        this.gameState = gameState;
    }

}
