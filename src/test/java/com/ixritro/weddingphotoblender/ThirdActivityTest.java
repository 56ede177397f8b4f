/*
 * Tests the editor's starting state and its two panels. The first test checks the layout after
 * start-up: the photo backs bgframe, the tool buttons are 60 by 60, and the ad view is screen-wide
 * and 50 dp tall. It also checks that both panels start hidden, each list holds three pictures
 * with a three-column sticker grid, and the frame starts transparent. The other tests cover the
 * border panel's toggling and frame choice, a canvas tap, and resuming.
 */
package com.ixritro.weddingphotoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.ixritro.stickerview.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ThirdActivityTest {

    @Test
    public void opensTheEditor() throws Exception {
        ThirdActivity activity = Editor.open().get();

        BitmapDrawable photo = (BitmapDrawable) activity.findViewById(R.id.bgframe).getBackground();
        assertNotNull(photo.getBitmap());
        for (int id : new int[]{R.id.textBtn, R.id.borderBtn, R.id.stickerBtn, R.id.saveBtn}) {
            assertEquals(60, activity.findViewById(id).getWidth());
            assertEquals(60, activity.findViewById(id).getHeight());
        }
        LinearLayout adLayout = activity.findViewById(R.id.adLayout);
        AdView adView = (AdView) adLayout.getChildAt(0);
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, adView.getWidth());
        // The 50 dp height is converted with the screen density and rounded; at density 1.5 that
        // gives 75 pixels.
        assertEquals(Math.round(50 * density), adView.getHeight());
        assertEquals(View.GONE, activity.findViewById(R.id.sticker_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.border_Layout).getVisibility());
        RecyclerView stickers = activity.findViewById(R.id.stickerRecyclerview);
        assertEquals(3, ((GridLayoutManager) stickers.getLayoutManager()).getSpanCount());
        assertEquals(3, stickers.getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.borderRecyclerview)).getAdapter().getItemCount());
        // getCreatedFromResId reports which drawable resource the background was loaded from, so
        // the frame is checked without comparing pixels.
        assertEquals(R.drawable.transparent_25x25,
                shadowOf(activity.findViewById(R.id.border).getBackground()).getCreatedFromResId());
    }

    @Test
    public void borderPanelTogglesAndSetsTheFrame() throws Exception {
        ThirdActivity activity = Editor.open().get();
        View borderPanel = activity.findViewById(R.id.border_Layout);
        View stickerPanel = activity.findViewById(R.id.sticker_layout);
        // The sticker panel is opened first, so the test can see that opening the border panel
        // closes it.
        activity.findViewById(R.id.stickerBtn).performClick();

        activity.findViewById(R.id.borderBtn).performClick();
        Editor.idle();
        assertEquals(View.VISIBLE, borderPanel.getVisibility());
        assertEquals(View.GONE, stickerPanel.getVisibility());

        RecyclerView borders = activity.findViewById(R.id.borderRecyclerview);
        // Choosing the second border sets the silver frame but leaves the panel open. Only a
        // second press of the border button hides it.
        borders.getChildAt(1).performClick();
        assertEquals(R.drawable.border_silver,
                shadowOf(activity.findViewById(R.id.border).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, borderPanel.getVisibility());

        activity.findViewById(R.id.borderBtn).performClick();
        assertEquals(View.GONE, borderPanel.getVisibility());
    }

    @Test
    public void canvasTapClosesThePanelsAndResumeHidesTheControls() throws Exception {
        ActivityController<ThirdActivity> controller = Editor.open();
        ThirdActivity activity = controller.get();
        StickerView stickerView = activity.findViewById(R.id.stickerview);
        activity.findViewById(R.id.stickerBtn).performClick();
        // The controls are forced on to show that a canvas tap leaves them alone and only requests
        // a redraw through needsRedraw.
        stickerView.showControls = true;

        activity.findViewById(R.id.layoutforsaving).performClick();
        assertTrue(stickerView.needsRedraw);
        assertTrue(stickerView.showControls);
        assertEquals(View.GONE, activity.findViewById(R.id.sticker_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.border_Layout).getVisibility());

        // Pausing and resuming is enough to turn the controls off.
        controller.pause().resume();
        assertFalse(stickerView.showControls);
    }
}
