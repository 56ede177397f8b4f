/*
 * Robolectric tests for the AppUtils singleton, which Java reaches through INSTANCE, and for
 * ErrorLogTask. Native graphics mode gives bitmaps real pixel storage, so the rounding test can
 * read actual alpha values. Each test pins one helper: the pulse animation's repeat settings,
 * stream copying, corner rounding, the connectivity check and background logging.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppUtilsTest {

    @Test
    public void animationPulsesBackAndForthForever() {
        Animation animation = AppUtils.INSTANCE.createAnimation();
        assertTrue(animation instanceof ScaleAnimation);
        assertEquals(Animation.INFINITE, animation.getRepeatCount());
        assertEquals(Animation.REVERSE, animation.getRepeatMode());
    }

    @Test
    public void copyStreamCopiesPastOneBuffer() {
        // Five thousand random bytes from a fixed seed make any failure repeat exactly. A copy
        // that stopped after one read or dropped the tail would fail the array comparison.
        byte[] data = new byte[5000];
        new Random(7).nextBytes(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AppUtils.INSTANCE.copyStream(new ByteArrayInputStream(data), out);
        assertArrayEquals(data, out.toByteArray());
    }

    @Test
    public void roundCornerBitmapIsTransparentInItsCorners() {
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The 200 by 120 input comes back 230 by 150, so the helper adds 30 pixels to each
        // dimension.
        Bitmap rounded = AppUtils.INSTANCE.roundCornerBitmap(bitmap);
        assertEquals(230, rounded.getWidth());
        assertEquals(150, rounded.getHeight());
        // The extreme corner pixels must be fully transparent. The centre of the enlarged bitmap,
        // at 115 by 75, only has to be non-transparent; its exact colour is not checked.
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
        assertEquals(0, Color.alpha(rounded.getPixel(229, 149)));
        assertNotEquals(0, Color.alpha(rounded.getPixel(115, 75)));
    }

    @Test
    public void networkIsAvailableOnlyWhenConnected() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network and a network that is still connecting both count as unavailable. Only
        // the connected state passes, so the check goes by connection state, not by whether a
        // network exists.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(AppUtils.INSTANCE.isNetworkAvailable(context));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertFalse(AppUtils.INSTANCE.isNetworkAvailable(context));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(AppUtils.INSTANCE.isNetworkAvailable(context));
    }

    @Test
    public void errorLogTaskLogsTheFailure() throws Exception {
        // get() blocks until the background call has logged, so the log can be read at once.
        // ShadowLog files the entry under the first argument, used as the tag.
        new ErrorLogTask().execute("ThirdActivity - save", "disk full").get();
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("ThirdActivity - save").get(0);
        assertEquals("disk full", item.msg);
    }
}
