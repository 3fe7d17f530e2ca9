/*
 * Holds two Robolectric tests. The first calls the default uncaught-exception handler and reads
 * the crash log from the configured cache path. The second serves a PNG from a local HTTP server
 * and loads it into AsyncImageView several times, counting requests. The polling helper idles the
 * main looper so that results posted there get delivered.
 */
package com.solmera.framework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;

import com.solmera.framework.widget.AsyncImageView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/** The crash handler writes its log; images from URLs and files, cached. */
@RunWith(RobolectricTestRunner.class)
public class CrashAndImageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @SuppressWarnings("removal")
    public void uncaughtExceptionWritesACrashLog() throws Exception {
        // Marks the app debuggable and external storage mounted before the handler runs.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The handler calls System.exit. checkExit turns that into a SecurityException so the test
        // JVM survives, while checkPermission allows everything else, including removing this
        // manager later.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("boom", new RuntimeException("inner")));
            // Reached only if the handler returns without exiting.
            fail("the handler ends the process");
        } catch (SecurityException expected) {
            assertEquals("exit 1", expected.getMessage());
        } finally {
            // Removed in finally so later tests run without it, even when the assertions fail.
            System.setSecurityManager(null);
        }
        // Exactly one file whose name starts with "crash-" is expected, and it must hold both the
        // exception and its cause.
        File[] logs = new File(AppSettings.getConfig().getCachePath()).listFiles((d, n) -> n.startsWith("crash-"));
        assertEquals(1, logs.length);
        String log = new String(java.nio.file.Files.readAllBytes(logs[0].toPath()));
        assertTrue(log.contains("IllegalStateException: boom"));
        assertTrue(log.contains("RuntimeException: inner"));
    }

    private static Bitmap shown(AsyncImageView view) {
        // Polls for up to ten seconds, idling the main looper every 5 ms. On timeout it returns
        // null, which fails the caller's assertion.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (view.getDrawable() instanceof BitmapDrawable) return ((BitmapDrawable) view.getDrawable()).getBitmap();
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        return null;
    }

    @Test
    public void imagesLoadFromUrlAndFileAndComeBackFromCache() throws Exception {
        Bitmap source = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        final AtomicInteger hits = new AtomicInteger();
        // Port 0 picks a free port. The hits counter records each request to the image path.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/p.png", ex -> {
            hits.incrementAndGet();
            ex.sendResponseHeaders(200, bytes.length);
            OutputStream os = ex.getResponseBody();
            os.write(bytes);
            os.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/p.png";
            AsyncImageView view = new AsyncImageView(app);
            view.setUrl(url);
            assertNotNull(shown(view));
            assertEquals(1, hits.get());
            // The config maps the URL to the path of the cached file, which must exist after the
            // first load.
            assertTrue(new File(AppSettings.getConfig().getString(url)).exists());

            AsyncImageView again = new AsyncImageView(app);
            again.setUrl(url);
            assertNotNull(shown(again));
            app.onLowMemory();
            AsyncImageView fromDisk = new AsyncImageView(app);
            fromDisk.setUrl(url);
            assertNotNull(shown(fromDisk));
            // There is still only one hit after three loads, the last made after the low-memory
            // callback, so the later loads were served without a new request.
            assertEquals(1, hits.get());

            File file = new File(app.getCacheDir(), "local.png");
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes);
            out.close();
            AsyncImageView local = new AsyncImageView(app);
            local.setUrl("file://" + file.getPath());
            assertEquals(8, shown(local).getWidth());
        } finally {
            server.stop(0);
        }
    }
}
