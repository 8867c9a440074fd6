/*
 * Exercises the VM's HTTP client against a JDK HttpServer on a free loopback port, which is set up
 * fresh before each test. Four paths are served: /echo reflects the method, the X-Test header and
 * the Content-Type, /private demands Basic credentials, /query returns the raw query string, and
 * /slow holds its reply until the release latch opens or 5 s pass. The tests cover headers and
 * bodies, a retry with credentials, repeated form requests, escaped percent signs, polled
 * time-outs and a refused URL scheme. tearDown opens the latch before stopping the server, so a
 * parked /slow handler can finish.
 */
package com.torberex.gma.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The VM's HTTP client, called as the embedded VM's native code calls it, against a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private HttpServer mServer;
    /**
     * Two threads let a /slow handler wait on the latch without blocking other exchanges.
     */
    private final ExecutorService mThreads = Executors.newFixedThreadPool(2);
    private String mBase;
    /**
     * Only tearDown counts this down; /slow waits on it.
     */
    private final CountDownLatch mRelease = new CountDownLatch(1);

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port. A backlog of 0 uses the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.setExecutor(mThreads);
        mServer.createContext("/echo", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // getFirst returns only the first value of each header. The expected "a,b" therefore
            // shows that the client merges repeated X-Test values into a single header.
            exchange.getResponseHeaders().add("X-Echo", exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Test")
                    + " " + exchange.getRequestHeaders().getFirst("Content-Type"));
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=\"UTF-8\"");
            reply(exchange, 201, "got " + body);
        });
        mServer.createContext("/private", exchange -> {
            // This is the only Authorization value accepted, for user ann with password s3cret.
            // Any other value gets a 401 with a challenge for the realm "test".
            String expected = "Basic " + Base64.getEncoder().encodeToString("ann:s3cret".getBytes(StandardCharsets.UTF_8));
            if (expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                reply(exchange, 200, "welcome");
            } else {
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"test\"");
                reply(exchange, 401, "who are you");
            }
        });
        mServer.createContext("/query", exchange -> reply(exchange, 200, exchange.getRequestURI().getRawQuery()));
        mServer.createContext("/slow", exchange -> {
            try {
                // The await result is ignored, so "late" is sent either way once the latch opens
                // or 5 s pass.
                mRelease.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that shutdownNow sets.
                Thread.currentThread().interrupt();
            }
            reply(exchange, 200, "late");
        });
        mServer.start();
        // The base URL uses the port actually bound, since port 0 was requested.
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void tearDown() {
        mRelease.countDown();
        mServer.stop(0);
        mThreads.shutdownNow();
    }

    /**
     * Sends the body with a fixed length. An empty body gives length 0, which the JDK server sends
     * as chunked encoding. Closing the exchange ends the response.
     */
    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @Test
    public void aPostWithHeadersAndATextBodyGetsTheStatusHeadersAndBodyBack() throws ComHttpException {
        HttpRequest request = HttpRequest.create(mBase + "/echo");
        // The method is set in lower case; the echoed "POST" shows the client sends it in upper
        // case.
        request.setMethod("post");
        request.setHeader("X-Test", "a");
        // The second call adds a value rather than replacing the first, as the echoed "a,b" shows.
        request.setHeader("X-Test", "b");
        request.setCharset("UTF-8");
        request.doTextRequest("h\u00e9llo");

        HttpResponse response = request.getResponse();
        assertEquals(201, response.getStatusCode());
        assertEquals("POST a,b text/plain;charset=UTF-8", response.getHeader("X-Echo"));
        assertEquals("got h\u00e9llo", response.getTextResponse());
        try {
            // The body was already read by getTextResponse, so a second read must fail with
            // COM_STREAM_ENDED.
            response.getDataResponse();
            fail("the body was read twice");
        } catch (ComHttpException e) {
            assertEquals(ComHttpException.COM_STREAM_ENDED, e.getStatus());
        }
    }

    @Test
    public void a401IsAnsweredWithTheBasicCredentialsOnTheNextRequest() throws ComHttpException {
        HttpRequest request = HttpRequest.create(mBase + "/private");
        // The first attempt carries no credentials and gets a 401.
        request.doRequest();
        assertEquals(401, request.getResponse().getStatusCode());

        // The realm "test" matches the server's challenge. The same request object is then sent
        // again.
        request.setAuthentication("ann", "s3cret", "Basic", "test");
        request.doRequest();
        HttpResponse response = request.getResponse();
        assertEquals(200, response.getStatusCode());
        assertEquals("welcome", response.getTextResponse());
    }

    @Test
    public void aFormEncodedGetSentTwiceCarriesOnlyItsOwnQuery() throws ComHttpException {
        HttpRequest request = HttpRequest.create(mBase + "/query");
        // /query echoes only the URL query, so the form data must travel in the URL for "name=ann"
        // to come back.
        request.doFormEncodedRequest("name=ann", true);
        assertEquals("name=ann", request.getResponse().getTextResponse());
        // The same request is reused. The echo of only "name=bob" shows the earlier query was
        // dropped.
        request.doFormEncodedRequest("name=bob", true);
        assertEquals("name=bob", request.getResponse().getTextResponse());
    }

    @Test
    public void aDoubledPercentSignInTheUrlIsSentEscaped() throws ComHttpException {
        // The server sees each % escaped as %25, so "100%%" arrives as "100%25%25".
        HttpRequest request = HttpRequest.create(mBase + "/query?rate=100%%");
        request.doRequest();
        assertEquals("rate=100%25%25", request.getResponse().getTextResponse());
    }

    @Test
    public void aServerSlowerThanTheTimeOutEndsThePolledRequestWithAnHttpError() throws Exception {
        HttpRequest request = HttpRequest.create(mBase + "/slow");
        // /slow holds its reply until tearDown, so only this time-out can end the request.
        request.setTimeOut(1);
        request.doRequest();
        // doRequest does not wait here, and polling before any answer gives null.
        assertNull(request.getAsyncResponse());
        long end = System.currentTimeMillis() + 4000;
        try {
            // The loop should end through the exception the time-out raises. Reaching the 4 s
            // limit, or getting a response, fails the test.
            while (request.getAsyncResponse() == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            fail("no error within the time-out");
        } catch (ComHttpException e) {
            assertEquals(ComHttpException.COM_HTTP_RUNTIME_ERROR, e.getStatus());
        }
        try {
            // create refuses the ftp scheme with COM_BAD_URI without making a connection.
            HttpRequest.create("ftp://127.0.0.1/file");
            fail("an ftp URL was taken");
        } catch (ComHttpException e) {
            assertEquals(ComHttpException.COM_BAD_URI, e.getStatus());
        }
    }
}
