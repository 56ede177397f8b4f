/*
 * Touch and drawing tests for the sticker editor. Before each test the first sticker in the grid
 * is picked, which adds it centred in the StickerView with its controls shown. cx and cy are the
 * view's centre, so the sticker's corners lie HALF away on each axis. drag sends a down, one move
 * and an up, and requires the down to be taken.
 */
package com.ixritro.weddingphotoblender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.sticker.Sticker;
import com.ixritro.stickerview.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {
    private static final float HALF = 48; // the placeholder stickers are 96 px squares

    private ThirdActivity activity;
    private StickerView stickerView;
    private float cx;
    private float cy;

    @Before
    public void pickTheFirstSticker() throws Exception {
        activity = Editor.open().get();
        stickerView = activity.findViewById(R.id.stickerview);
        activity.findViewById(R.id.stickerBtn).performClick();
        Editor.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sticker_layout).getVisibility());
        ((RecyclerView) activity.findViewById(R.id.stickerRecyclerview)).getChildAt(0).performClick();
        Editor.idle();
        cx = stickerView.getWidth() / 2f;
        cy = stickerView.getHeight() / 2f;
    }

    @Test
    public void pickedStickerIsDrawnInTheCentreWithItsControls() {
        // Picking a sticker closes the sticker panel.
        assertEquals(View.GONE, activity.findViewById(R.id.sticker_layout).getVisibility());
        assertEquals(1, stickerView.getStickers().size());
        Bitmap drawn = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config.ARGB_8888);
        stickerView.draw(new Canvas(drawn));

        // These reads are exact because no JPEG is involved. They take the sticker colour at the
        // centre and the icon colours at the top-left, top-right and bottom-right corners, where
        // the icons are drawn over the border.
        assertEquals(0xFFE91E63, drawn.getPixel((int) cx, (int) cy));
        assertEquals(0xFFD32F2F, drawn.getPixel((int) (cx - HALF), (int) (cy - HALF)));
        assertEquals(0xFF1976D2, drawn.getPixel((int) (cx + HALF), (int) (cy - HALF)));
        assertEquals(0xFF388E3C, drawn.getPixel((int) (cx + HALF), (int) (cy + HALF)));
    }

    @Test
    public void dragMovesTheSticker() {
        // Dragging from the centre offsets the matrix by the finger's travel, so the centre lands
        // 40 right and 30 down.
        drag(cx, cy, cx + 40, cy + 30);
        assertArrayEquals(new float[]{cx + 40, cy + 30}, sticker().mappedCenter(), 0.01f);
    }

    @Test
    public void zoomIconScalesAndTurnsAboutTheCentre() {
        // from the bottom-right corner to twice as far out, a quarter turn on
        drag(cx + HALF, cy + HALF, cx - 2 * HALF, cy + 2 * HALF);
        // Relative to the centre, the down is at (48, 48) and the move at (-96, 96). The distance
        // doubles from about 67.9 to 135.8, giving a scale of 2, and the angle goes from 45 to 135
        // degrees, a 90-degree turn. Both act about the centre, which stays put while the
        // bottom-right corner follows the finger.
        assertArrayEquals(new float[]{cx, cy}, sticker().mappedCenter(), 0.01f);
        float[] corners = sticker().mappedCorners();
        assertEquals(cx - 2 * HALF, corners[6], 0.01f);
        assertEquals(cy + 2 * HALF, corners[7], 0.01f);
    }

    @Test
    public void flipIconMirrorsAndDeleteIconRemoves() {
        // A tap on the top-right icon flips the sticker. Flipping mirrors only the drawing, so the
        // mapped top-left corner stays at (cx - 48, cy - 48).
        drag(cx + HALF, cy - HALF, cx + HALF, cy - HALF);
        assertTrue(sticker().flippedHorizontally);
        assertArrayEquals(new float[]{cx - HALF, cy - HALF}, new float[]{sticker().mappedCorners()[0], sticker().mappedCorners()[1]}, 0.01f);

        // The top-left icon removes the sticker when the finger lifts.
        drag(cx - HALF, cy - HALF, cx - HALF, cy - HALF);
        assertTrue(stickerView.getStickers().isEmpty());
    }

    @Test
    public void touchOnEmptyCanvasReachesTheCanvasClick() {
        activity.findViewById(R.id.stickerBtn).performClick();
        // The panel is reopened first. A down at (5, 5) hits no sticker and no icon, so
        // StickerView refuses it and the canvas below gets the tap, which closes the panel and
        // keeps the sticker.
        assertFalse(Editor.touch(stickerView, MotionEvent.ACTION_DOWN, 5, 5));

        View canvas = activity.findViewById(R.id.layoutforsaving);
        Editor.touch(canvas, MotionEvent.ACTION_DOWN, 5, 5);
        Editor.touch(canvas, MotionEvent.ACTION_UP, 5, 5);
        Editor.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.sticker_layout).getVisibility());
        assertEquals(1, stickerView.getStickers().size());
    }

    private Sticker sticker() {
        return stickerView.getStickers().get(0);
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        // A down that misses every sticker and icon returns false, so this assertion catches a
        // drag that starts off the sticker.
        assertTrue(Editor.touch(stickerView, MotionEvent.ACTION_DOWN, fromX, fromY));
        Editor.touch(stickerView, MotionEvent.ACTION_MOVE, toX, toY);
        Editor.touch(stickerView, MotionEvent.ACTION_UP, toX, toY);
    }
}
