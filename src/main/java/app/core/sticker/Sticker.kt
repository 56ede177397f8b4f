package app.core.sticker

import android.graphics.Canvas
import android.graphics.Matrix

/** Anything the StickerView shows: its content, in its own size, placed on the view by [matrix]. */
abstract class Sticker {
    @JvmField val matrix = Matrix()

    /** Mirrors the content about its vertical centre line; the corners stay where they are. */
    @JvmField var flippedHorizontally = false

    abstract val width: Int
    abstract val height: Int

    protected abstract fun drawContent(canvas: Canvas)

    fun draw(canvas: Canvas) {
        canvas.save()
        canvas.concat(matrix)
        // Applied after concat, so it mirrors within the content box about its centre, and
        // mappedCorners and contains need no change.
        if (flippedHorizontally) canvas.scale(-1f, 1f, width / 2f, height / 2f)
        drawContent(canvas)
        canvas.restore()
    }

    /** The corners on the view as x, y pairs: top-left, top-right, bottom-left, bottom-right. */
    fun mappedCorners(): FloatArray {
        val w = width.toFloat()
        val h = height.toFloat()
        // This order gives StickerIcon.placeOn its indices: corner n sits at [2n] and [2n + 1].
        return mapped(floatArrayOf(0f, 0f, w, 0f, 0f, h, w, h))
    }

    fun mappedCenter(): FloatArray = mapped(floatArrayOf(width / 2f, height / 2f))

    private fun mapped(points: FloatArray): FloatArray {
        // Maps in place and returns the same array; each caller passes a fresh one.
        matrix.mapPoints(points)
        return points
    }

    /** Whether the point of the view lies on the sticker. */
    fun contains(x: Float, y: Float): Boolean {
        val inverse = Matrix()
        // A matrix scaled to zero has no inverse, and such a sticker takes no touch.
        if (!matrix.invert(inverse)) return false
        val point = floatArrayOf(x, y)
        inverse.mapPoints(point)
        // Both edges count as inside.
        return point[0] in 0f..width.toFloat() && point[1] in 0f..height.toFloat()
    }
}
