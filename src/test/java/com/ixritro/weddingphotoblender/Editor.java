/*
 * Shared setup for the editor tests. It writes a 320 by 400 photo of one known colour as a JPEG,
 * builds the activity through its whole start-up, and drains the main looper so that work posted
 * during start-up has run. Tests compare saved pixels against PHOTO_COLOR and drive views with
 * single-pointer touches.
 */
package com.ixritro.weddingphotoblender;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Starts ThirdActivity as the app does, after the screen before it left tempsave1.jpg in the cache. */
final class Editor {
    static final int PHOTO_COLOR = Color.rgb(200, 170, 120);

    private Editor() {
    }

    static ActivityController<ThirdActivity> open() throws IOException {
        Bitmap photo = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO_COLOR);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tempsave1.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Even at quality 100, JPEG encoding can shift colours slightly, which is why saved
            // pixels are compared with a tolerance.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ActivityController<ThirdActivity> controller = Robolectric.buildActivity(ThirdActivity.class).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        // The returned flag tells whether this view took the touch. A false result for a down
        // means the touch would fall through to the views below.
        boolean taken = view.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }
}
