// Stand-in for the NameMC likes API (not NameMC): an HTTPS server on this machine answering
// GET /server/NAME/likes?profile=UUID with "true" when that UUID is in its likes file, else "false".
package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Usage: NameMcStandIn [port] [folder] [likes file]; defaults 8443, . and namemc-likes.txt.
 * The likes file holds one UUID a line and is read again on every request. At start, keytool
 * makes a self-signed certificate for localhost in the folder (namemc.p12) and a trust store
 * holding it (namemc-trust.p12, password "changeit") for the JVMs that ask.
 */
public class NameMcStandIn {

    private static final String PASSWORD = "changeit";

    private final HttpsServer server;

    public NameMcStandIn(int port, File folder, File likes) throws Exception {
        File keyStore = new File(folder, "namemc.p12");
        File certificate = new File(folder, "namemc.crt");
        File trustStore = new File(folder, "namemc-trust.p12");
        if (!keyStore.exists()) {
            keytool("-genkeypair", "-alias", "namemc", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-keystore", keyStore.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
            keytool("-exportcert", "-alias", "namemc", "-keystore", keyStore.getPath(), "-storepass", PASSWORD,
                    "-file", certificate.getPath());
            trustStore.delete();
            keytool("-importcert", "-noprompt", "-alias", "namemc", "-file", certificate.getPath(),
                    "-keystore", trustStore.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
        }

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/server/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            // Only the ending /likes and the profile= prefix are checked, so the server name in
            // the path is ignored and every name is answered from the same likes file, unlike
            // NameMC, which keeps likes per server. Anything after profile=, including further
            // query parameters, becomes the UUID compared against the file.
            if (!path.endsWith("/likes") || query == null || !query.startsWith("profile=")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }

            String uuid = query.substring("profile=".length()).trim();
            boolean liked = likes.exists() && Files.readAllLines(likes.toPath()).stream()
                    .anyMatch(line -> line.trim().equalsIgnoreCase(uuid));
            byte[] body = String.valueOf(liked).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        String[] command = new String[args.length + 1];
        command[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        File folder = new File(args.length > 1 ? args[1] : ".");
        File likes = new File(args.length > 2 ? args[2] : "namemc-likes.txt");
        folder.mkdirs();
        new NameMcStandIn(port, folder, likes);
        System.out.println("NameMC stand-in on https://localhost:" + port + ", likes from " + likes.getAbsolutePath());
    }
}
