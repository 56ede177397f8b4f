/*
 * Shared helpers held in one singleton: global lists, a default width, a preference store, a
 * random pulse animation, a stream copy, a rounded-corner bitmap and a connectivity check. Each
 * helper catches exceptions and reports them through ErrorLogTask with its own tag. Only
 * copyStream rethrows. The bitmap and network helpers return whatever result they hold when a
 * failure happens.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.ConnectivityManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import java.io.InputStream
import java.io.OutputStream
import kotlin.random.Random

object AppUtils {
    var names: MutableList<String> = ArrayList()
    var items: MutableList<Item> = ArrayList()
    @JvmField var defaultWidth = 480
    /**
     * Must be assigned before its first read, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefs: SharedPreferences

    /**
     * Builds an endlessly reversing pulse animation; the scale and duration
     * are picked at random between two variants.
     */
    fun createAnimation(): Animation {
        lateinit var anim: ScaleAnimation
        try {
            // A coin flip picks the variant: scale to 0.75 over 1250 ms, or to 0.8 over 1000 ms.
            if (Random.nextBoolean()) {
                // X goes from 1 to 0.75 while Y goes from 0.75 to 1, so the view narrows as it
                // grows taller. The pivot is the view's centre (0.5 of its own size on each axis).
                anim = ScaleAnimation(
                    1f,
                    0.75f,
                    0.75f,
                    1f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                )
                anim.duration = 1250
            } else {
                anim = ScaleAnimation(
                    1f,
                    0.8f,
                    0.8f,
                    1f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                )
                anim.duration = 1000
            }
            anim.interpolator = LinearInterpolator()
            anim.repeatCount = Animation.INFINITE
            // With infinite repeats, REVERSE plays each cycle backwards, so the scale swings
            // between the two extremes instead of jumping back.
            anim.repeatMode = Animation.REVERSE
        } catch (e: Exception) {
            ErrorLogTask().execute("AppConstant-getAnimation", e.localizedMessage)
        }
        return anim
    }

    /**
     * Neither stream is closed here; the caller owns both. A failure part way is logged and thrown
     * to the caller, and leaves whatever was already written in os.
     */
    fun copyStream(`is`: InputStream, os: OutputStream) {
        try {
            val buffer_size = 1024
            val bytes = ByteArray(buffer_size)
            while (true) {
                // A read may return fewer than 1024 bytes, so only count bytes are written. -1
                // marks the end of the stream.
                val count = `is`.read(bytes, 0, buffer_size)
                if (count == -1) break
                os.write(bytes, 0, count)
            }
        } catch (e: Exception) {
            ErrorLogTask().execute("AppConstant - CopyStream", e.localizedMessage)
            throw e
        }
    }

    /**
     * @param bitmap Bitmap
     * @return Bitmap
     */
    fun roundCornerBitmap(bitmap: Bitmap): Bitmap {
        // The output is 30 px wider and taller than the source, which is drawn at (15, 15),
        // leaving a 15 px margin: 100x60 gives 130x90.
        var output = Bitmap.createBitmap(bitmap.width + 30, bitmap.height + 30, Bitmap.Config.ARGB_8888)
        try {
            output = output.copy(Bitmap.Config.ARGB_8888, true)
            val canvas = Canvas(
                output
            )
            val paint = Paint()
            val rect = Rect(0, 0, bitmap.width + 30, bitmap.height + 30)
            val rectF = RectF(rect)
            // Integer division happens before the conversion: 100x60 gives 160 / 8 = 20 px radius.
            val roundPx = ((bitmap.width + bitmap.height) / 8).toFloat()
            paint.isAntiAlias = true
            canvas.drawARGB(0, 0, 0, 0)
            paint.color = Color.parseColor("#FFFFFFFF")
            paint.style = Paint.Style.FILL_AND_STROKE
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint)
            // SRC_IN keeps the bitmap only where the white rounded rectangle was drawn, clipping
            // its corners. The 50 px blur softens that edge.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            paint.maskFilter = BlurMaskFilter(50f, BlurMaskFilter.Blur.NORMAL)
            canvas.drawBitmap(bitmap, 15f, 15f, paint)
            paint.style = Paint.Style.STROKE
            paint.color = Color.TRANSPARENT
            // (w + h) / 2 is integer, then scaled: 100x60 gives 80 * 0.25 = 20 px. A transparent
            // source under SRC_IN leaves zero alpha, clearing a band along the rounded outline.
            paint.strokeWidth = (bitmap.width + bitmap.height) / 2 * 0.25f
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint)
        } catch (e: Exception) {
            // The partly drawn output is still returned.
            ErrorLogTask().execute("AppConstant - roundcornerbitmap", e.localizedMessage)
        }
        return output
    }

    /**
     * True only when an active network exists and reports connected. Otherwise false, including
     * when no network is active or the lookup throws.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        var networkAvailable = false
        try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo != null) {
                networkAvailable = activeNetworkInfo.isConnected
            }
        } catch (e: Exception) {
            ErrorLogTask().execute("AppConstant-isNetworkAvailable", e.localizedMessage)
        }
        return networkAvailable
    }

}
