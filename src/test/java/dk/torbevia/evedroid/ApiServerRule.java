package dk.torbevia.evedroid;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Test helper: starts the stand-in API server (stubs/apiserver) as a child process on a free
 * loopback port, once per test JVM, and points the app's setting "eveapi.url" at it. The key
 * and characters below are those of the server's pages.
 */
public class ApiServerRule {
    public static final int KEY_ID = 3141592;
    public static final String V_CODE = "Xq7pL2mN9vR4tK8wB3cF6hJ1sD5gA0eYuI2oP7zT4nM6bV9cX1lK3jH8fG5dS0aQ";
    public static final long CHAR_1 = 90000101L; // Aria Vensk
    public static final long CHAR_2 = 90000102L; // Tomas Kurrin

    private static final String STARTED = "eveapi.test.server";

    /** Starts the server unless this JVM already did; returns its base URL. */
    public static synchronized String start() throws IOException {
        String url = System.getProperty(STARTED);
        if (url == null) {
            url = serve("stubs/apiserver/pages");
            System.setProperty(STARTED, url);
        }
        System.setProperty("eveapi.url", url);
        return url;
    }

    /** Starts a server of its own on these pages, stopped when the JVM exits; returns its base URL. */
    public static String serve(String pages) throws IOException {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        final Process server = new ProcessBuilder(java, "stubs/apiserver/ApiServer.java", pages, "0")
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        if (line == null || !line.startsWith("ApiServer listening on ")) {
            throw new IOException("API server did not start: " + line);
        }
        return line.split(" ")[3];
    }
}
