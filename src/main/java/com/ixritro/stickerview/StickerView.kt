package com.ixritro.stickerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.core.sticker.Sticker
import app.core.sticker.StickerIcon
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * Draws the stickers over what lies below it. A touch on a sticker makes it the current one and
 * shows its controls: a border and the icons on its corners. Dragging moves the sticker; a touch
 * that starts on an icon is handed to the icon's event. A touch on no sticker and no icon is not
 * taken, so it reaches the views below.
 */
class StickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /** Whether the current sticker's border and icons are drawn. */
    @JvmField var showControls = false

    /** Set by callers before they post a redraw; cleared when the view draws. */
    @JvmField var needsRedraw = false

    private val stickerList = ArrayList<Sticker>()
    /**
     * Read-only, but it is the live list and changes as stickers are added or removed.
     */
    val stickers: List<Sticker> get() = stickerList
    var currentSticker: Sticker? = null
        private set

    private var icons: List<StickerIcon> = emptyList()
    private var currentIcon: StickerIcon? = null
    private val downMatrix = Matrix()
    private var downX = 0f
    private var downY = 0f
    private var centerX = 0f
    private var centerY = 0f
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2f
    }

    fun setIcons(icons: List<StickerIcon>) {
        this.icons = icons
        invalidate()
    }

    /** Adds the sticker on top and makes it the current one; [CENTER] places it in the middle. */
    fun addSticker(sticker: Sticker, position: Int) {
        if (position == CENTER) {
            // For a 96 px sticker on a 320 px wide view, x is (320 - 96) / 2 = 112.
            sticker.matrix.setTranslate((width - sticker.width) / 2f, (height - sticker.height) / 2f)
        }
        // Added last, so it is drawn on top and found first by a touch.
        stickerList.add(sticker)
        currentSticker = sticker
        showControls = true
        invalidate()
    }

    fun removeCurrentSticker() {
        // With no current sticker, remove(null) leaves the list as it is.
        stickerList.remove(currentSticker)
        currentSticker = null
        invalidate()
    }

    fun flipCurrentSticker() {
        currentSticker?.let { it.flippedHorizontally = !it.flippedHorizontally }
        invalidate()
    }

    /** Scales and turns the current sticker about its centre as the touch moves from where it went down. */
    fun zoomAndRotateCurrentSticker(event: MotionEvent) {
        val matrix = currentSticker?.matrix ?: return
        // Distance from the centre now over that at down: from 48 px out to 96 px out gives 2.
        val scale = hypot(event.x - centerX, event.y - centerY) / hypot(downX - centerX, downY - centerY)
        // The turn of the touch about the centre since down, in degrees.
        val degrees = Math.toDegrees(
            (atan2(event.y - centerY, event.x - centerX) - atan2(downY - centerY, downX - centerX)).toDouble()
        ).toFloat()
        // Starts from the down matrix on every move, so scale and turn are not compounded across
        // events.
        matrix.set(downMatrix)
        // Both about the centre, so the centre stays where it is.
        matrix.postScale(scale, scale, centerX, centerY)
        matrix.postRotate(degrees, centerX, centerY)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        stickerList.forEach { it.draw(canvas) }
        val sticker = currentSticker
        if (showControls && sticker != null) {
            // Corners come as top-left, top-right, bottom-left, bottom-right; the lines join
            // TL-TR, TR-BR, BR-BL and BL-TL.
            val c = sticker.mappedCorners()
            canvas.drawLines(
                floatArrayOf(c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7], c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]),
                borderPaint
            )
            // Placed again on every draw because the sticker may have moved.
            icons.forEach {
                it.placeOn(c)
                it.draw(canvas)
            }
        }
        needsRedraw = false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val current = currentSticker
                // Icons are tried before stickers, so a touch on an icon over a sticker goes to
                // the icon.
                currentIcon = null
                if (showControls && current != null) {
                    val corners = current.mappedCorners()
                    // placeOn must come before contains, since an icon's matrix is only right once
                    // it sits on these corners.
                    currentIcon = icons.firstOrNull {
                        it.placeOn(corners)
                        it.contains(event.x, event.y)
                    }
                }
                if (currentIcon == null) {
                    // The topmost sticker under the touch. With none, false hands the touch to the
                    // views below, and the current sticker stays.
                    currentSticker = stickerList.lastOrNull { it.contains(event.x, event.y) } ?: return false
                    showControls = true
                }
                // Never null here: a hit icon needs a current sticker, and otherwise one was just
                // found.
                val sticker = currentSticker!!
                downX = event.x
                downY = event.y
                // Every move is measured from this down point, matrix and centre.
                downMatrix.set(sticker.matrix)
                val center = sticker.mappedCenter()
                centerX = center[0]
                centerY = center[1]
            }
            MotionEvent.ACTION_MOVE -> {
                val icon = currentIcon
                if (icon != null) {
                    // A touch that began on an icon goes only to its event; the sticker is not
                    // dragged.
                    icon.iconEvent?.onActionMove(this, event)
                } else {
                    currentSticker?.matrix?.run {
                        set(downMatrix)
                        // Offset from the down point, applied to the down matrix, so moves do not
                        // add up.
                        postTranslate(event.x - downX, event.y - downY)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                // The event runs before currentIcon is cleared, so the next down starts with no
                // icon.
                currentIcon?.iconEvent?.onActionUp(this, event)
                currentIcon = null
            }
        }
        invalidate()
        // Every touch past the down check is taken, so its moves and up keep arriving.
        return true
    }

    companion object {
        /** addSticker's position for the middle of the view. */
        const val CENTER = 1
    }
}
