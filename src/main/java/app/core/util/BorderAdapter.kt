package app.core.util

import android.content.Context
import com.ixritro.weddingphotoblender.R
import com.ixritro.weddingphotoblender.ThirdActivity

/** The border row; a click calls [ThirdActivity.StickerListener.onBorderSelected]. */
class BorderAdapter(context: Context, listener: ThirdActivity.StickerListener) : ImageAdapter(
    context,
    intArrayOf(R.drawable.border_gold, R.drawable.border_silver, R.drawable.border_rose),
    listener::onBorderSelected
)
