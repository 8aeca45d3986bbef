package com.talnedex;

import com.facebook.react.modules.network.OkHttpClientProvider;
import com.talnedex.util.HttpUtil;
import com.talnedex.util.OkHttpDns;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * The app's servers on this machine: HTTPS on loopback, port 443, under the names the code uses.
 * React Native's client factory is the setting that points those names here and trusts the
 * servers' certificate; every other name goes through the app's own DNS.
 */
public final class LocalServers {
    public static final String PRIMARY = "api.storyhost.example";
    public static final String BACKUP = "api.storyhost-backup.example";
    public static MockWebServer primary;
    public static MockWebServer backup;
    private static HandshakeCertificates clientCertificates;

    public static synchronized void install() throws IOException, ReflectiveOperationException, InterruptedException {
        if (primary == null) {
            HeldCertificate certificate = new HeldCertificate.Builder()
                    .addSubjectAlternativeName(PRIMARY)
                    .addSubjectAlternativeName(BACKUP)
                    .addSubjectAlternativeName("localhost")
                    .build();
            HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder()
                    .heldCertificate(certificate).build();
            clientCertificates = new HandshakeCertificates.Builder()
                    .addTrustedCertificate(certificate.certificate()).build();
            primary = start(serverCertificates, "127.0.0.1");
            backup = start(serverCertificates, "127.0.0.2");
        }
        for (MockWebServer server : List.of(primary, backup)) {
            while (server.takeRequest(1, TimeUnit.MILLISECONDS) != null) {
                // requests an earlier run left unread
            }
        }
        answer(primary, 200, "{\"code\":1}");
        answer(backup, 200, "{\"code\":1}");
        OkHttpClientProvider.setOkHttpClientFactory(() -> OkHttpClientProvider.createClientBuilder()
                .dns(host -> PRIMARY.equals(host) ? List.of(InetAddress.getByName("127.0.0.1"))
                        : BACKUP.equals(host) ? List.of(InetAddress.getByName("127.0.0.2"))
                        : OkHttpDns.lookup(host))
                .sslSocketFactory(clientCertificates.sslSocketFactory(), clientCertificates.trustManager())
                .build());
        // A new process reads the setting on first use; in this shared JVM, the app's client may
        // already have been made by an earlier test, so it is made again from the setting.
        Host.setStaticField(HttpUtil.class, "CLIENT", OkHttpClientProvider.createClient());
    }

    /** Every request to this server gets this answer from now on. */
    public static void answer(MockWebServer server, int status, String body) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(status).setBody(body);
            }
        });
    }

    /** The server drops the connection of every request, before any answer. */
    public static void refuse(MockWebServer server) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return peek();
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
            }
        });
    }

    private static MockWebServer start(HandshakeCertificates certificates, String address) throws IOException {
        MockWebServer server = new MockWebServer();
        server.useHttps(certificates.sslSocketFactory(), false);
        server.start(InetAddress.getByName(address), 443);
        return server;
    }

    private LocalServers() {
    }
}
