/*
 * Robolectric tests of the endpoint classes: one checks how service URIs are built from the
 * build's host or from the server system property, the other runs a local HttpServer and checks
 * what ContentEndpoint's OkHttp client adds to each request. The property is read when the test
 * object is built and put back in tearDown, which also stops the server, so neither setting leaks
 * into later tests. The client test seeds TokenManager and MapStorage first, then makes two calls
 * in order so the second can show the cookie set by the first.
 */
package com.pelrenex.shai.network.endpoint;

import com.pelrenex.shai.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelrenex.shai.content.MapStorage;
import com.pelrenex.shai.content.TokenManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Where the endpoints point, and what their clients add to each request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EndpointsTest extends AppTest {

    /**
     * Captured once per test instance, before any test changes it; null means the property was not
     * set.
     */
    private final String mServerProperty = System.getProperty(Endpoints.PROPERTY_SERVER);
    private HttpServer mServer;

    @After
    public void tearDown() {
        // System.setProperty throws on a null value, so an originally unset property has to be
        // cleared instead.
        if (mServerProperty == null) {
            System.clearProperty(Endpoints.PROPERTY_SERVER);
        } else {
            System.setProperty(Endpoints.PROPERTY_SERVER, mServerProperty);
        }
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    @Test
    public void serviceUrisFollowTheBuildOrTheServerProperty() {
        // The chat domain is the build's host whatever the property says.
        assertEquals("https://tenant-chabad.backend.example/chat", ChatEndpoint.ENDPOINT_URI.toString());
        assertEquals("update", UpdateEndpoint.ENDPOINT_URI.getLastPathSegment());

        // With no property, REST service URIs take the build's host.
        System.clearProperty(Endpoints.PROPERTY_SERVER);
        assertEquals("https://tenant-chabad.backend.example/content", Endpoints.restServiceUri("content").toString());

        // The property replaces scheme, host and port for restServiceUri, while serviceUri("chat")
        // still keeps the build's host.
        System.setProperty(Endpoints.PROPERTY_SERVER, "http://127.0.0.1:8099");
        assertEquals("http://127.0.0.1:8099/catalogue", Endpoints.restServiceUri("catalogue").toString());
        assertEquals("https://tenant-chabad.backend.example/chat", Endpoints.serviceUri("chat").toString());
    }

    @Test
    public void contentClientSendsTicketAndKeepsCookies() throws Exception {
        final List<String> received = new ArrayList<>();
        // Port 0 lets the system pick a free port, read back below with getAddress().getPort();
        // backlog 0 takes the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Each request is recorded as "query | Authorization | Cookie"; a header that is
                // absent shows as the text null through string concatenation.
                received.add(exchange.getRequestURI().getQuery() + " | " + exchange.getRequestHeaders().getFirst("Authorization")
                        + " | " + exchange.getRequestHeaders().getFirst("Cookie"));
                exchange.getResponseHeaders().add("Set-Cookie", "SESSION=s1; Path=/");
                // A length of -1 means no response body, so the exchange can be closed at once.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        mServer.start();

        Context context = RuntimeEnvironment.getApplication();
        MapStorage storage = MapStorage.getInstance(context);
        storage.clear();
        TokenManager.getInstance(context).setParentToken("TGT-1");
        // The service ticket is stored under the content endpoint's URI; the client is expected to
        // send this value.
        storage.put(ContentEndpoint.ENDPOINT_URI.toString(), "ST-content");

        OkHttpClient client = ContentEndpoint.getInstance(context).getClient();
        String url = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/content/users/profile";
        // Two calls in order: the first has no cookie yet, the second must carry SESSION=s1 from
        // the first response's Set-Cookie.
        for (int i = 0; i < 2; i++) {
            client.newCall(new Request.Builder().url(url).build()).execute().close();
        }

        // First request: query ticket=ST-content, Authorization ST-content, and Cookie null.
        assertEquals("ticket=ST-content | ST-content | null", received.get(0));
        assertTrue(received.get(1), received.get(1).endsWith("| SESSION=s1"));
    }
}
