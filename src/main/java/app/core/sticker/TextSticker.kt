package app.core.sticker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import kotlin.math.ceil

/** A sticker that shows [text] in [paint]; call [resizeText] once text, paint and alignment are set. */
class TextSticker(context: Context) : Sticker() {
    @JvmField var text = ""
    @JvmField val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32f, context.resources.displayMetrics)
    }
    @JvmField var textAlign = Layout.Alignment.ALIGN_NORMAL
    private var layout: StaticLayout? = null

    /**
     * Zero until resizeText has run.
     */
    override val width get() = layout?.width ?: 0
    override val height get() = layout?.height ?: 0

    /** Lays the text out, one line for each line of the text, and takes its size. */
    fun resizeText() {
        // The widest line, rounded up so no line wraps at this width; an empty text gives 0.
        val width = ceil(StaticLayout.getDesiredWidth(text, paint)).toInt()
        // Multiplier 1 and extra 0 keep the font's own line height; false leaves out the font
        // padding.
        layout = StaticLayout(text, paint, width, textAlign, 1f, 0f, false)
    }

    override fun drawContent(canvas: Canvas) {
        layout?.draw(canvas)
    }
}
