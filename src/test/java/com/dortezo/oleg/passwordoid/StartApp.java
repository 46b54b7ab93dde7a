/*
 * Walks the app's screens under Robolectric. It sets up the first activity, lets queued work run,
 * and draws that activity's window into a bitmap written as a PNG. It then builds and sets up one
 * activity that this one started, and stops when none was started.
 */
package com.dortezo.oleg.passwordoid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: runs the app from its launcher activity on a fresh install, following each activity
 * it starts, and saves a picture of every screen it reaches as target/screen-N-Name.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int n = 1; activity != null; n++) {
            idle();
            save(activity, "target/screen-" + n + "-" + activity.getClass().getSimpleName() + ".png");
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Passing the started intent to buildActivity gives the new activity that intent, so
            // its extras reach it.
            activity = next == null ? null
                    : (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void save(Activity activity, String path) throws Exception {
        View view = activity.getWindow().getDecorView();
        // A view not yet laid out reports zero size, and Bitmap.createBitmap rejects a zero width
        // or height, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached " + activity.getClass().getSimpleName() + ": " + path);
    }
}
