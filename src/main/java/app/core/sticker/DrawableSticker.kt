package app.core.sticker

import android.graphics.Canvas
import android.graphics.drawable.Drawable

/** A sticker that shows a drawable at its intrinsic size. */
open class DrawableSticker(@JvmField val drawable: Drawable) : Sticker() {
    override val width get() = drawable.intrinsicWidth
    override val height get() = drawable.intrinsicHeight

    override fun drawContent(canvas: Canvas) {
        // The matrix places the sticker, so the drawable fills its own box from the origin.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
    }
}
