/*
 * Tests the text round trip. The text button starts TextActivity for a result with request code
 * 31, and the returned text, font and colour become a TextSticker. The second test calls
 * onActivityResult directly to show that blank text, a missing font and a cancel each add nothing,
 * and that a cancel hides the controls.
 */
package com.ixritro.weddingphotoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import app.core.sticker.TextSticker;
import com.ixritro.stickerview.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TextStickerTest {

    @Test
    public void typedTextComesBackAsATextSticker() throws Exception {
        ThirdActivity activity = Editor.open().get();
        activity.findViewById(R.id.stickerBtn).performClick();
        activity.findViewById(R.id.textBtn).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.sticker_layout).getVisibility());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(31, started.requestCode);

        TextActivity textActivity = Robolectric.buildActivity(TextActivity.class, started.intent).setup().get();
        ((EditText) textActivity.findViewById(R.id.textInput)).setText("\u00a0 Just married \u2003");
        Spinner fonts = textActivity.findViewById(R.id.fontSpinner);
        // The test expects exactly two font assets. The second is chosen, and the expected
        // typeface is rebuilt from the same asset path.
        assertEquals(2, fonts.getCount());
        fonts.setSelection(1);
        ((Spinner) textActivity.findViewById(R.id.colorSpinner)).setSelection(2);
        textActivity.findViewById(R.id.doneBtn).performClick();
        assertTrue(textActivity.isFinishing());
        // The result is handed to ThirdActivity explicitly, using the code and intent that
        // TextActivity recorded.
        shadowOf(activity).receiveResult(started.intent, shadowOf(textActivity).getResultCode(),
                shadowOf(textActivity).getResultIntent());

        StickerView stickerView = activity.findViewById(R.id.stickerview);
        TextSticker sticker = (TextSticker) stickerView.getStickers().get(0);
        assertEquals("Just married", sticker.text);
        assertEquals(Color.RED, sticker.paint.getColor());
        assertEquals(Typeface.createFromAsset(activity.getAssets(), "fonts/" + fonts.getItemAtPosition(1)),
                sticker.paint.getTypeface());
        // A positive size shows that resizeText ran after the text was set, because an unlaid
        // sticker measures 0 by 0.
        assertTrue(sticker.getWidth() > 0 && sticker.getHeight() > 0);
    }

    @Test
    public void blankTextUnknownFontAndCancelAddNothing() throws Exception {
        ThirdActivity activity = Editor.open().get();
        StickerView stickerView = activity.findViewById(R.id.stickerview);

        // Tab, no-break space and figure space all count as blank. A font file that does not exist
        // also adds nothing, even after the looper drains.
        activity.onActivityResult(31, Activity.RESULT_OK, result("\u00a0 \u2007\t", "DejaVuSerif.ttf"));
        activity.onActivityResult(31, Activity.RESULT_OK, result("Just married", "Missing.ttf"));
        Editor.idle();
        assertTrue(stickerView.getStickers().isEmpty());

        stickerView.showControls = true;
        // A cancel arrives with null data, must not fail, and turns the controls off.
        activity.onActivityResult(31, Activity.RESULT_CANCELED, null);
        assertFalse(stickerView.showControls);
        assertTrue(stickerView.getStickers().isEmpty());
    }

    private static Intent result(String text, String font) {
        return new Intent().putExtra("TEXT", text).putExtra("TYPEFACE_NAME", font).putExtra("COLOR_CODE", Color.RED);
    }
}
