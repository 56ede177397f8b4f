/*
 * Each action implements only the hook it needs and leaves the other as the interface's empty
 * default. Delete and flip act once when the finger lifts. Zoom acts on every move.
 */
package app.core.sticker

import android.view.MotionEvent
import com.ixritro.stickerview.StickerView

/** What a touch that starts on a sticker icon does to the current sticker. */
interface StickerIconEvent {
    fun onActionMove(view: StickerView, event: MotionEvent) {}

    fun onActionUp(view: StickerView, event: MotionEvent) {}
}

class DeleteIconEvent : StickerIconEvent {
    override fun onActionUp(view: StickerView, event: MotionEvent) = view.removeCurrentSticker()
}

class ZoomIconEvent : StickerIconEvent {
    /**
     * StickerView passes moves here only while the touch that began on this icon lasts, so the
     * sticker follows the finger continuously.
     */
    override fun onActionMove(view: StickerView, event: MotionEvent) = view.zoomAndRotateCurrentSticker(event)
}

class FlipHorizontallyEvent : StickerIconEvent {
    override fun onActionUp(view: StickerView, event: MotionEvent) = view.flipCurrentSticker()
}
