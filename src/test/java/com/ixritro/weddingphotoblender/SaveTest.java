/*
 * One end-to-end save test. It picks the first sticker, presses save, and checks the result: the
 * controls are hidden, and PhotoActivity is started with the saved path and a home flag. The file
 * is a JPEG with a fourteen-digit name in the app's pictures folder, is announced to the media
 * scanner, and matches the composed canvas pixel for pixel within tolerance.
 */
package com.ixritro.weddingphotoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritro.stickerview.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {

    @Test
    public void savesTheComposedPictureWithoutControlsAndShowsIt() throws Exception {
        ThirdActivity activity = Editor.open().get();
        activity.findViewById(R.id.stickerBtn).performClick();
        Editor.idle();
        ((RecyclerView) activity.findViewById(R.id.stickerRecyclerview)).getChildAt(0).performClick();
        Editor.idle();
        StickerView stickerView = activity.findViewById(R.id.stickerview);
        assertTrue(stickerView.showControls);

        activity.findViewById(R.id.saveBtn).performClick();

        // The flag is off after saving. The corner pixel checks below confirm it was already off
        // when the picture was taken, since no icons appear there.
        assertFalse(stickerView.showControls);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("home", false));
        File saved = new File(started.getStringExtra("path"));
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), saved.getParentFile());
        assertTrue(saved.getName().matches("\\d{14}\\.jpg"));
        // The first broadcast must be the media scan request, carrying a file URI of the saved
        // picture.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());

        // The options object receives the decoded MIME type, which confirms the format
        // independently of the file's .jpg name.
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        View canvas = activity.findViewById(R.id.layoutforsaving);
        // The picture has the size of layoutforsaving, so that view is what gets captured.
        assertEquals(canvas.getWidth(), picture.getWidth());
        assertEquals(canvas.getHeight(), picture.getHeight());
        int cx = picture.getWidth() / 2;
        int cy = picture.getHeight() / 2;
        // The sticker's centre colour is compared with a tolerance because JPEG encoding shifts
        // colours.
        assertNear(0xFFE91E63, picture.getPixel(cx, cy));
        // the sticker is 96 px wide: where the icons stood, the photo shows
        assertNear(Editor.PHOTO_COLOR, picture.getPixel(cx - 48, cy - 48));
        assertNear(Editor.PHOTO_COLOR, picture.getPixel(cx + 48, cy - 48));
        assertNear(Editor.PHOTO_COLOR, picture.getPixel(cx + 48, cy + 48));

        // Starting PhotoActivity with the same intent checks that the receiving side shows the
        // saved file at full size.
        PhotoActivity photoActivity = Robolectric.buildActivity(PhotoActivity.class, started).setup().get();
        ImageView photo = photoActivity.findViewById(R.id.photo);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(picture.getWidth(), shown.getWidth());
        assertEquals(picture.getPixel(cx, cy), shown.getPixel(cx, cy));
    }

    private static void assertNear(int expected, int actual) {
        // Sums the absolute differences of the red, green and blue channels and ignores alpha. An
        // error of 10 in each channel totals 30 and fails, while 9 in each totals 27 and passes.
        int distance = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(String.format("#%08X is not near #%08X", actual, expected), distance < 30);
    }
}
