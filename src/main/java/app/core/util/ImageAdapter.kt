/*
 * Fills a RecyclerView with one square ImageView per resource id. Binding sets the picture and a
 * click listener that passes that id to the callback supplied by subclasses.
 */
package app.core.util

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/** A list of picture resources; a click on one hands its resource id to [onPick]. */
open class ImageAdapter(
    private val context: Context,
    private val images: IntArray,
    private val onPick: (Int) -> Unit
) : RecyclerView.Adapter<ImageAdapter.Holder>() {

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(ImageView(context).apply {
        layoutParams = RecyclerView.LayoutParams(ITEM_SIZE, ITEM_SIZE)
        /**
         * Padding, like ITEM_SIZE, is in raw pixels, so both keep the same pixel size on every
         * screen density.
         */
        setPadding(8, 8, 8, 8)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val image = images[position]
        holder.image.setImageResource(image)
        // The listener captures the id rather than the position, so a recycled holder reports
        // whichever picture it was last bound to.
        holder.image.setOnClickListener { onPick(image) }
    }

    override fun getItemCount() = images.size

    private companion object {
        const val ITEM_SIZE = 96
    }
}
