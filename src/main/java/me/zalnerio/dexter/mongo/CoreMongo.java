/*
 * Holds the plug-in's one Mongo client and the named collections in the database set in config.
 * The constructor stores itself as the static instance, which other code reaches through
 * getInstance(). It builds the client from mongo.host and mongo.port with standard UUID encoding,
 * then opens the collections from mongo.database. The plug-in calls close once on disable.
 */
package me.zalnerio.dexter.mongo;

import com.mongodb.ConnectionString;
import com.mongodb.MongoClientSettings;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import lombok.Getter;

import org.bson.Document;
import org.bson.UuidRepresentation;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * The Mongo connection and the collections the plug-in keeps its data in.
 */
@Getter
public class CoreMongo {

    /**
     * Replaced by every new CoreMongo; Dexter creates exactly one in onEnable.
     */
    @Getter
    private static CoreMongo instance;

    private final MongoClient client;
    private final MongoCollection<Document> players;
    private final MongoCollection<Document> punishments;
    private final MongoCollection<Document> ranks;
    private final MongoCollection<Document> tags;
    private final MongoCollection<Document> parties;

    public CoreMongo(FileConfiguration config) {
        instance = this;

        // Standard UUID encoding, so a party's Set<UUID> of members is stored and read back.
        this.client = MongoClients.create(MongoClientSettings.builder()
                .applyConnectionString(new ConnectionString("mongodb://" + config.getString("mongo.host") + ":" + config.getInt("mongo.port")))
                .uuidRepresentation(UuidRepresentation.STANDARD)
                .build());

        // The database and collection handles are created locally and do not query the server
        // here.
        MongoDatabase database = client.getDatabase(config.getString("mongo.database"));
        this.players = database.getCollection("players");
        this.punishments = database.getCollection("punishments");
        this.ranks = database.getCollection("ranks");
        this.tags = database.getCollection("tags");
        this.parties = database.getCollection("parties");
    }

    /**
     * Closes the shared client, after which none of the collection handles above can be used.
     */
    public void close() {
        client.close();
    }
}
