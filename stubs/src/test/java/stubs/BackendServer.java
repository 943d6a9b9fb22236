/*
 * Stands in for the app's backend, which can't be had: a small in-memory HTTP server on 127.0.0.1
 * serving the CAS sign-in service (/cas/), signup (/signup/), storage (/storage/), content
 * (/content/) and update (/update/) under one host, seeded from stubs/backend-seed.json. It keeps
 * what the app sends and answers from it. The app is pointed at it with -Dshai.server=<url()>.
 */
package stubs;

import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** The seed, relative to the project root (the working directory of Maven runs). */
    private static final String SEED_FILE = "stubs/backend-seed.json";

    private final HttpServer server;
    private final ExecutorService executor;
    final Store store;
    private final Map<String, Http.Api> services = new HashMap<>();
    private final boolean verbose;

    private BackendServer(int port, boolean verbose) throws IOException {
        this.verbose = verbose;
        store = new Store(Paths.get(SEED_FILE));
        SignupApi signup = new SignupApi(store);
        services.put("cas", new CasApi(store, signup));
        services.put("signup", signup);
        services.put("storage", new StorageApi(store));
        services.put("content", new ContentApi(store));
        services.put("update", new UpdateApi(store));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
        store.baseUrl = url();
    }

    /** Starts a server with fresh seed data on the port (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port, false);
        backend.server.start();
        return backend;
    }

    /** http://127.0.0.1:&lt;port&gt; — each service lives under url()/&lt;service&gt;/. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The records of a table as kept (a JSON array), for a run to check what the app sent. */
    public String records(String table) {
        synchronized (store) {
            return new com.google.gson.Gson().toJson(store.table(table).values());
        }
    }

    /** Forgets what the app sent: the tables hold the seed again. */
    public void reseed() throws IOException {
        synchronized (store) {
            store.reseed();
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Runs the server in the foreground: {@code main [port]} (default 8099), logging each call. */
    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099, true);
        backend.server.start();
        System.out.println("[backend] serving " + backend.url() + " (cas, signup, storage, content, update)");
    }

    /** /&lt;service&gt;/&lt;path...&gt; goes to the service with the path split into segments. */
    private void dispatch(HttpExchange exchange) throws IOException {
        List<String> segments = new ArrayList<>();
        for (String segment : exchange.getRequestURI().getRawPath().split("/")) {
            if (!segment.isEmpty()) {
                segments.add(Http.decode(segment));
            }
        }
        Http.Api api = segments.isEmpty() ? null : services.get(segments.get(0));
        Http.Call call = new Http.Call(exchange, segments.isEmpty() ? new String[0]
                : segments.subList(1, segments.size()).toArray(new String[0]));
        int status;
        try {
            if (api == null) {
                throw new Http.Fail(404, "No such service");
            }
            synchronized (store) {
                api.route(call);
            }
            status = exchange.getResponseCode();
        } catch (Http.Fail fail) {
            status = fail.status;
            call.sendFail(fail);
        } catch (JsonParseException e) {
            status = 400;
            call.sendFail(new Http.Fail(400, "Malformed request: " + e.getMessage()));
        } catch (RuntimeException e) {
            status = 500;
            e.printStackTrace();
            call.sendFail(new Http.Fail(500, String.valueOf(e)));
        }
        if (verbose) {
            System.out.println("[backend] " + call.method + " " + exchange.getRequestURI() + " -> " + status);
        }
    }

    /** /update/descriptor.json: the version the update service offers (from the seed). */
    private static final class UpdateApi extends Http.Api {
        UpdateApi(Store store) {
            super(store);
        }

        @Override
        void route(Http.Call call) throws IOException {
            if (!call.is("GET", "descriptor.json")) {
                throw new Http.Fail(404, "No such update endpoint");
            }
            call.sendJson(200, store.update.deepCopy());
        }
    }
}
