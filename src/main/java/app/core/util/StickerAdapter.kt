package app.core.util

import android.content.Context
import com.ixritro.weddingphotoblender.R
import com.ixritro.weddingphotoblender.ThirdActivity

/** The sticker grid; a click calls [ThirdActivity.StickerListener.onStickerSelected]. */
class StickerAdapter(context: Context, listener: ThirdActivity.StickerListener) : ImageAdapter(
    context,
    intArrayOf(R.drawable.sticker_circle, R.drawable.sticker_square, R.drawable.sticker_triangle),
    listener::onStickerSelected
)
