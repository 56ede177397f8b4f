package app.core.sticker

import com.ixritro.stickerview.StickerView

/** Adds a sticker once it runs: posted by callers whose view is not laid out yet. */
class PostStickerTask(private val view: StickerView, private val sticker: Sticker, private val position: Int) : Runnable {
    /**
     * CENTER placement reads the view's width and height, which are zero until the view is laid
     * out.
     */
    override fun run() = view.addSticker(sticker, position)
}
