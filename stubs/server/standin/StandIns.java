// Starts the stand-ins for the app's outside services: the store web service and image hosts
// (StoreService, http on 127.0.0.1:80) and the maps directions service (DirectionsService, https on 127.0.0.1:443).
// The JVM needs -Djdk.net.hosts.file=stubs/hosts and stubs/maps.p12 as its trust store.
package standin;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandIns {

    private static boolean started;

    /** Starts both stand-ins once per JVM; if port 80 is taken they are taken to be running already. */
    public static synchronized void start() {
        if (started) return;
        try {
            InetAddress local = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
            char[] pass = "standin".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "stubs/maps.p12"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            StoreService store = new StoreService(new File(System.getProperty("standin.data", "stubs/server/data")));

            HttpServer http;
            try {
                http = HttpServer.create(new InetSocketAddress(local, 80), 0);
            } catch (BindException e) {
                started = true; // started by another class loader of this JVM
                return;
            }
            http.createContext("/", store);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", new DirectionsService());

            // Daemon threads only, so the servers never keep the JVM alive: the dispatchers inherit it from t.
            ThreadFactory daemons = r -> {
                Thread d = new Thread(r);
                d.setDaemon(true);
                return d;
            };
            http.setExecutor(Executors.newCachedThreadPool(daemons));
            https.setExecutor(Executors.newCachedThreadPool(daemons));
            Thread t = new Thread(() -> {
                http.start();
                https.start();
            });
            t.setDaemon(true);
            t.start();
            t.join();
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("stand-ins could not start", e);
        }
    }
}
