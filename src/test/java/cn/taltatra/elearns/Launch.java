/*
 * Walks the app's screens from the start screen onward. For each screen it runs the main looper
 * for up to 5 seconds of real time, waiting for the screen to start another. It then prints the
 * screen's texts, writes a PNG of it numbered in visiting order, and starts the next screen with
 * the intent that was sent. The walk ends when a screen starts nothing within those 5 seconds.
 * Native graphics mode makes the drawing produce real pixels for the pictures.
 */
package cn.taltatra.elearns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.taltatra.elearns.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): the host's part only. Launches the manifest's launcher activity
 * against the stand-in server, follows the screens it opens, prints each one's texts and writes a
 * picture of it under target/screens. Named so that the normal test run skips it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends JobSupport {

    @Test
    public void run() throws Exception {
        System.out.println("stand-in server: " + server.baseUrl());
        Activity screen = start(StartActivity.class);
        for (int shown = 1; screen != null; shown++) {
            // Real time for the replies and pictures, the looper's time for the screen's timers.
            Intent next = null;
            for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
                // Polling stops as soon as a start is seen, so a screen that moves on at once is
                // pictured right away.
                next = shadowOf(screen).getNextStartedActivity();
            }
            View root = screen.getWindow().getDecorView();
            System.out.println("== " + screen.getClass().getSimpleName() + "\n" + screenText(root));
            File png = new File("target/screens/" + shown + "-" + screen.getClass().getSimpleName() + ".png");
            png.getParentFile().mkdirs();
            // The decor must already be laid out, because a width or height of 0 makes
            // createBitmap throw IllegalArgumentException.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            screen = next == null ? null : follow(next);
        }
    }
}
