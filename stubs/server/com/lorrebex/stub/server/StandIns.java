package com.lorrebex.stub.server;

import java.io.File;
import java.io.IOException;

/**
 * Starts the backend and whiteboard socket stand-ins on this machine the way the app reaches them:
 * HTTPS on 443 (the app's API hosts) and HTTP on 80 (the developer test root), the socket on 9443,
 * with a self-signed certificate made by keytool that the JVM is told to trust. The host names are
 * mapped to 127.0.0.1 by stubs/server/hosts (-Djdk.net.hosts.file).
 */
public final class StandIns {
    private static final String PASSWORD = "changeit";
    /** The loopback address the stand-ins listen on (-Dstub.bind, with a hosts file that names it). */
    static final String BIND = System.getProperty("stub.bind", "127.0.0.1");
    public final BackendServer backend;
    public final SocketServer socket;

    private StandIns(BackendServer backend, SocketServer socket) {
        this.backend = backend;
        this.socket = socket;
    }

    /** Starts both on dataFile; call before the app makes its first TLS connection. */
    public static StandIns start(String dataFile) throws IOException, InterruptedException {
        File dir = new File("target/stub-tls");
        File keys = new File(dir, "stub.jks");
        File trust = new File(dir, "trust.jks");
        if (!trust.exists()) {
            dir.mkdirs();
            keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=api.lessons.example", "-ext",
                    "SAN=dns:api.lessons.example,dns:sapi.lessons.example,dns:config-files.example,"
                            + "dns:wb.lessons.example,dns:static.lessons.example,dns:static.tutor.example,dns:localhost",
                    "-keystore", keys.getPath(), "-storetype", "JKS", "-storepass", PASSWORD, "-keypass", PASSWORD);
            File pem = new File(dir, "stub.pem");
            keytool("-exportcert", "-alias", "stub", "-keystore", keys.getPath(), "-storepass", PASSWORD,
                    "-rfc", "-file", pem.getPath());
            keytool("-importcert", "-noprompt", "-alias", "stub", "-file", pem.getPath(),
                    "-keystore", trust.getPath(), "-storetype", "JKS", "-storepass", PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", trust.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        // The OSS SDK asks an HTTP DNS service at a fixed address for its hosts unless a proxy is set
        // (it reads http.proxyHost); a proxy that every host bypasses keeps it on the hosts file.
        if (System.getProperty("http.proxyHost") == null) {
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.nonProxyHosts", "*");
        }
        BackendServer backend = BackendServer.start(dataFile, 80, 443, keys.getPath(), PASSWORD);
        return new StandIns(backend, SocketServer.start(BIND, 9443, keys.getPath(), PASSWORD));
    }

    public void stop() {
        socket.stop();
        backend.stop();
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        String[] cmd = new String[args.length + 1];
        cmd[0] = System.getProperty("java.home") + "/bin/keytool";
        System.arraycopy(args, 0, cmd, 1, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + String.join(" ", cmd));
        }
    }
}
