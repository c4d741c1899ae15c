// Stand-in for a MongoDB server (not MongoDB): mongo-java-server speaking the wire protocol, with
// its H2 backend so the data survives a restart.
package standin;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.h2.H2Backend;

/**
 * Usage: MongoStandIn [port] [data file]; defaults 27017 and mongo.mv.
 */
public class MongoStandIn {

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 27017;
        String file = args.length > 1 ? args[1] : "mongo.mv";

        H2Backend backend = new H2Backend(file);
        MongoServer server = new MongoServer(backend);
        server.bind("127.0.0.1", port);
        System.out.println("Mongo stand-in on port " + port + ", data in " + file);

        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.shutdown();
            backend.close();
        }));
    }
}
