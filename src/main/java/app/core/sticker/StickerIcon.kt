package app.core.sticker

import android.graphics.drawable.Drawable

/**
 * A control drawn centred on a corner of the current sticker; [position] is the corner:
 * 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right. [iconEvent] does what a touch on it does.
 */
class StickerIcon(drawable: Drawable, @JvmField val position: Int) : DrawableSticker(drawable) {
    @JvmField var iconEvent: StickerIconEvent? = null

    /** Centres the icon on its corner of [corners], as given by [Sticker.mappedCorners]. */
    fun placeOn(corners: FloatArray) {
        // For position 3 this reads corners[6] and corners[7], the bottom-right x and y.
        matrix.setTranslate(corners[position * 2] - width / 2f, corners[position * 2 + 1] - height / 2f)
    }
}
