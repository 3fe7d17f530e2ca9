/*
 * Starts a local HTTP server before each test and sends DownloadTask requests to it, then waits on
 * the main looper for the callback's answer. The /echo handler replies with the request's method,
 * query and body as JSON, which JsonCallback turns back into an Echo. The other paths answer with
 * a server error, with HTML, or with 5000 bytes. The tests cover GET and POST encoding, multipart
 * uploads, error delivery, one retry and a file download with progress.
 */
package com.solmera.framework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solmera.framework.net.DownloadListener;
import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.net.callback.ResultCallback;
import com.solmera.framework.net.exception.ParseException;
import com.solmera.framework.net.exception.RetryException;
import com.solmera.framework.net.request.DownloadInfo;
import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.net.request.FormFile;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** Requests through DownloadTask into JsonCallback models, errors, and a file download. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * The fields are public and named as the JSON keys Gson writes, so the callback can map the
     * reply back into this type.
     */
    public static class Echo { public String method; public String query; public String body; }

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes a free port, so base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", ex -> {
            Echo e = new Echo();
            e.method = ex.getRequestMethod();
            e.query = ex.getRequestURI().getQuery();
            // The body is read whole before replying, so multipart uploads come back complete.
            e.body = new String(readAll(ex.getRequestBody()), "UTF-8");
            reply(ex, 200, new com.google.gson.Gson().toJson(e).getBytes("UTF-8"));
        });
        server.createContext("/fail", ex -> reply(ex, 500, "oops".getBytes()));
        server.createContext("/html", ex -> reply(ex, 200, "<html>not json</html>".getBytes()));
        // Sends 5000 zero bytes with a matching length header; the download test uses this.
        server.createContext("/file", ex -> reply(ex, 200, new byte[5000]));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Stopping with a delay of 0 frees the port at once for the next test.
        server.stop(0);
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) out.write(b, 0, n);
        return out.toByteArray();
    }

    static void reply(com.sun.net.httpserver.HttpExchange ex, int code, byte[] body) throws java.io.IOException {
        // The length header must go out before the body, and closing the body stream finishes the
        // exchange.
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    /** Runs the request and idles the main looper until its callback has answered. */
    private <T> Object run(DownloadTask task, Class<T> type) {
        final AtomicReference<Object> result = new AtomicReference<Object>();
        final Thread main = Thread.currentThread();
        task.setHandler(new JsonCallback<T>() {
            // assertSame checks that success is delivered on the thread running the test, which is
            // the main looper's thread.
            @Override public void onSuccess(T r) { assertSame(main, Thread.currentThread()); result.set(r); }
            // An error is stored as the result, so callers tell failure from success by its type.
            @Override public void onError(Throwable e) { result.set(e); }
        }.setType(type));
        task.execute(RuntimeEnvironment.getApplication());
        return await(result);
    }

    static Object await(AtomicReference<Object> result) {
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to ten seconds, idling the main looper every 5 ms so that callbacks posted
        // there run. On timeout it returns null.
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        return result.get();
    }

    @Test
    public void getAndPostReachTheModelOnTheMainThread() {
        // State 1 sends a GET with the params in the query, so "page=2" follows the "?" already in
        // the URL.
        DownloadTask get = new DownloadTask(base + "/echo?").setState(1).addStringParam("page", "2");
        Echo e = (Echo) run(get, Echo.class);
        assertEquals("GET", e.method);
        assertEquals("page=2", e.query);

        DownloadTask post = new DownloadTask(base + "/echo").setState(0).addParam("msg", "a b");
        e = (Echo) run(post, Echo.class);
        assertEquals("POST", e.method);
        // The form body encodes the space as "+".
        assertEquals("msg=a+b", e.body);
    }

    @Test
    public void multipartSendsEveryFileAndOneClosingBoundary() throws Exception {
        File dir = Files.createTempDirectory("up").toFile();
        DownloadTask task = new DownloadTask(base + "/echo");
        task.addParam("msg", "hi");
        for (String name : new String[] {"a.jpg", "b.png"}) {
            File f = new File(dir, name);
            FileOutputStream out = new FileOutputStream(f);
            out.write(("data-" + name).getBytes());
            out.close();
            // Both files go under the same field name.
            task.addFile(new FormFile(name, "circle[]"), f.getPath());
        }
        Echo e = (Echo) run(task, Echo.class);
        assertTrue(e.body.contains("name=\"msg\"\r\n\r\nhi"));
        // The content type follows the file's extension: jpg becomes image/jpeg and png becomes
        // image/png.
        assertTrue(e.body.contains("filename=\"a.jpg\"\r\nContent-Type: image/jpeg\r\n\r\ndata-a.jpg"));
        assertTrue(e.body.contains("filename=\"b.png\"\r\nContent-Type: image/png\r\n\r\ndata-b.png"));
        assertTrue(e.body.endsWith("\r\n--7d4a6d158c9--\r\n"));
        // Counts closing markers. One marker splits the body into two pieces, so 2 - 1 = 1.
        assertEquals(1, e.body.split("--7d4a6d158c9--").length - 1);
    }

    @Test
    public void serverErrorAndNonJsonReachOnError() {
        assertTrue(run(new DownloadTask(base + "/fail").setState(1), Echo.class) instanceof Exception);
        // A 200 reply that is not JSON fails parsing and is reported as a ParseException.
        assertTrue(run(new DownloadTask(base + "/html").setState(1), Echo.class) instanceof ParseException);
    }

    @Test
    public void aRetriedRequestDeliversItsAnswer() {
        final AtomicReference<Object> result = new AtomicReference<Object>();
        // An array, so the anonymous callback can change the count.
        final int[] tries = {0};
        DownloadTask task = new DownloadTask(base + "/echo").setState(1);
        task.setHandler(new JsonCallback<Echo>() {
            // the first answer comes with response code -1
            @Override protected boolean writeResponse(HttpURLConnection http, OutputStream out) {
                if (tries[0]++ == 0) throw new RetryException("responseCode return -1 ,let's try again ");
                return super.writeResponse(http, out);
            }
            @Override public void onSuccess(Echo r) { result.set(r); }
            @Override public void onError(Throwable e) { result.set(e); }
        }.setType(Echo.class));
        task.execute(RuntimeEnvironment.getApplication());
        assertTrue(await(result) instanceof Echo);
        // Two tries: one that failed and one that passed.
        assertEquals(2, tries[0]);
    }

    @Test
    public void downloadReportsProgressAndSavesTheFile() throws Exception {
        // The sub directory is not created here, so the download has to make it in order to save
        // the file.
        final File target = new File(Files.createTempDirectory("dl").toFile(), "sub/app.apk");
        final AtomicReference<Object> result = new AtomicReference<Object>();
        final long[] progress = new long[2];
        DownloadTask task = new DownloadTask(base + "/file").setState(1);
        ResultCallback callback = new ResultCallback() {
            @Override public void onSuccess(Object r) { result.set(r); }
            @Override public void onError(Throwable e) { result.set(e); }
        };
        callback.setPath(target.getPath());
        task.setHandler(callback);
        task.setProgressCallback(new DownloadListener() {
            public void onProgress(long transferred, long max) { }
            public void onProgressState(long transferred, long max, DownloadInfo info) { progress[0] = transferred; progress[1] = max; }
            public void onFinish(long total, long max) { }
        });
        task.execute(RuntimeEnvironment.getApplication());
        // ResultCallback answers with the path it saved to.
        assertEquals(target.getPath(), await(result));
        assertEquals(5000, target.length());
        // The last progress state reports all 5000 bytes out of 5000.
        assertEquals(5000, progress[0]);
        assertEquals(5000, progress[1]);
    }
}
