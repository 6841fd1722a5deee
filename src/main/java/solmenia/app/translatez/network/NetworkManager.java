/*
 * Lazily created singleton that sends form POSTs. post registers a Request in the inFlight set and
 * hands it to a cached thread pool. The Request writes the UTF-8 form, then reads the status and
 * body on the worker thread. It posts its outcome to the main looper, where it leaves the set and
 * calls back unless flagged. cancelAll holds the same lock on inFlight while it flags each
 * registered Request and disconnects any open connection, so the main-thread check then suppresses
 * that callback.
 */
package solmenia.app.translatez.network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one HTTP client. Requests run on a shared thread pool and report on the main thread;
 * cancelAll drops the requests in flight, whose callbacks then never run.
 */
public class NetworkManager {
    /**
     * Created by the first initialize or getInstance call; both are synchronized on the class and
     * the field is never reset, so only one manager exists.
     */
    private static NetworkManager instance = null;

    /**
     * A cached pool reuses idle threads or starts new ones, so requests run concurrently rather
     * than in a queue.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Requests posted but not yet delivered; every access synchronizes on the set itself, because
     * post, cancelAll and the delivery runnable may run on different threads.
     */
    private final Set<Request> inFlight = new HashSet<>();

    public static synchronized void initialize() {
        if (instance == null) {
            instance = new NetworkManager();
        }
    }

    public static synchronized NetworkManager getInstance() {
        initialize();
        return instance;
    }

    public static void cancelAll() {
        // Static, so it goes through getInstance and creates the manager if none exists yet.
        NetworkManager manager = getInstance();
        synchronized (manager.inFlight) {
            for (Request request : manager.inFlight) {
                request.cancelled = true;
                HttpURLConnection connection = request.connection;
                // Disconnecting mid-transfer may make the worker's stream call throw; its callback
                // is skipped anyway, because cancelled is already true.
                if (connection != null) connection.disconnect();
            }
            // After this, the remove in the delivery runnable finds nothing and does nothing.
            manager.inFlight.clear();
        }
    }

    /**
     * POSTs a URL-encoded form. Any HTTP status reaches onResponse with the body; only a failed
     * connection reaches onFailure.
     */
    public void post(String url, String form, ResponseCallback callback) {
        Request request = new Request(url, form, callback);
        synchronized (inFlight) {
            // Registered before it is queued, so a cancelAll issued right after post already sees
            // and flags this request.
            inFlight.add(request);
        }
        executor.execute(request);
    }

    public interface ResponseCallback {
        void onResponse(int statusCode, String body);

        void onFailure(IOException e);
    }

    private class Request implements Runnable {
        final String url;
        final String form;
        final ResponseCallback callback;
        /**
         * Volatile because cancelAll writes this flag, and reads connection, from a thread other
         * than the worker.
         */
        volatile boolean cancelled;
        volatile HttpURLConnection connection;

        Request(String url, String form, ResponseCallback callback) {
            this.url = url;
            this.form = form;
            this.callback = callback;
        }

        @Override
        public void run() {
            int statusCode = 0;
            String body = null;
            IOException error = null;
            try {
                // Stored in the field before any blocking I/O, so cancelAll can disconnect it
                // while the write or read is pending.
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
                // If the connection fails before a response, this throws, statusCode stays 0 and
                // the outcome goes to onFailure.
                statusCode = connection.getResponseCode();
                // Statuses of 400 and above are read from the error stream, which can be null, in
                // which case read returns an empty string; a 404 with a JSON body still reaches
                // onResponse.
                body = read(statusCode < 400 ? connection.getInputStream() : connection.getErrorStream());
            } catch (IOException e) {
                error = e;
            } finally {
                // Runs on success and failure alike, after the body has been fully read.
                if (connection != null) connection.disconnect();
            }

            // Copied into finals so the anonymous runnable can capture them.
            final int code = statusCode;
            final String text = body;
            final IOException failure = error;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (inFlight) {
                        inFlight.remove(Request.this);
                    }
                    // Checked on the main thread, so a cancelAll made there before this runs wins.
                    if (cancelled) return;
                    // statusCode is ignored here; it is still 0 when the error came before any
                    // response.
                    if (failure != null) {
                        callback.onFailure(failure);
                    } else {
                        callback.onResponse(code, text);
                    }
                }
            });
        }
    }

    /**
     * Reads the whole stream into memory and decodes it as UTF-8, whatever charset the response
     * declares.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
