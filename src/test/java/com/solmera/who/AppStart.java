/*
 * Starts the app for a person to look at. It brings up the API server on the api_host port and the
 * push server on the next port, launches WelcomeAc, and walks every activity that each screen
 * starts, breadth-first through a queue. Each screen gets looper time to settle, then its decor
 * view is drawn and saved as a numbered PNG. The servers stop in finally even when a screen fails.
 */
package com.solmera.who;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.solmera.who.ui.WelcomeAc;
import com.solmera.who.util.MetaDataUtils;

import backend.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayDeque;

/**
 * The start command (README): runs the stand-in servers on the port the manifest setting names and
 * the launcher activity under Robolectric, follows every screen it opens, prints each and saves a
 * PNG of it in target/screens/. Not one of the tests: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        int port = new URL(MetaDataUtils.getMetaDataString(RuntimeEnvironment.getApplication(), "api_host")).getPort();
        ApiServer api = new ApiServer();
        api.start(port);
        api.startPush(port + 1);
        File dir = new File("target/screens");
        dir.mkdirs();
        ArrayDeque<Activity> shown = new ArrayDeque<Activity>();
        shown.add(Robolectric.buildActivity(WelcomeAc.class).setup().get());
        try {
            for (int n = 1; !shown.isEmpty(); n++) {
                Activity activity = shown.poll();
                // 40 rounds of 50 ms advance the looper clock by 2 s. The short real sleeps give
                // server threads time to answer.
                for (int i = 0; i < 40; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    Thread.sleep(10);
                }
                View root = activity.getWindow().getDecorView();
                // Sizes are clamped to at least 1 because createBitmap rejects a zero width or
                // height, as a view that has not been laid out would have.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File png = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
                FileOutputStream out = new FileOutputStream(png);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                System.out.println("screen " + n + ": " + activity.getClass().getName() + " -> " + png);
                // Drains every intent this screen started. Each one becomes an activity built with
                // that intent and queued, and it gets its number when it is polled.
                for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                    shown.add(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
                }
            }
        } finally {
            api.stop();
        }
    }
}
