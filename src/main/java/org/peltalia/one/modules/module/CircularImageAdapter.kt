/*
 * Supplies an endless horizontal run of image views that repeat a list of URLs. Each bind loads
 * one URL through Glide with a center crop and rounded corners. Every finished load, whether it
 * succeeds or fails, adds one to a shared counter, which the hosting list watches to decide when
 * to start scrolling. Item positions wrap over the list with a modulo, so the count can be
 * Int.MAX_VALUE.
 */
package org.peltalia.one.modules.module

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.peltalia.R
import org.peltalia.one.listening.view.widgets.urlForWidth

class CircularImageAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts at 1 and grows by one per finished load, so after three loads it reads 4.
     */
    private val _imageState = MutableStateFlow(1)
    val imageState: StateFlow<Int> = _imageState
    private var dataset: List<String> = listOf()

    inner class ImageViewHolder(val view: ImageView): RecyclerView.ViewHolder(view) {
        // Read once per holder and passed as the width when choosing the image URL, matching the
        // view's own size.
        val minWidth by lazy {view.context.resources.getDimensionPixelSize(R.dimen.module_flow_rotate_image_size)}
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ImageView(viewGroup.context).apply {
            val size = viewGroup.resources.getDimensionPixelSize(R.dimen.module_flow_rotate_image_size)
            layoutParams = LinearLayout.LayoutParams(size, size)
            setBackgroundColor(Color.TRANSPARENT)
            // Half transparent until an image arrives; onResourceReady then raises it to 0.8.
            alpha = .5f
        }.let(::ImageViewHolder)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // With no data, nothing is loaded and the view keeps its created look; this also avoids a
        // modulo by zero.
        if (dataset.isNotEmpty()) {
            // The cast holds because onCreateViewHolder only ever creates ImageViewHolder.
            viewHolder as ImageViewHolder
            // Positions wrap over the list: with 4 URLs, position 9 shows index 1.
            val imageUrl = dataset[position % dataset.size]
            val imageRadius = viewHolder.view.context.resources.getDimensionPixelSize(R.dimen.module_logo_radius)
            Glide.with(viewHolder.view.context)
                .load(viewHolder.view.urlForWidth(imageUrl, viewHolder.minWidth))
                .apply(RequestOptions().error(R.drawable.ic_podcast_default)
                    .transform(CenterCrop(), RoundedCorners(imageRadius)))
                .listener(object: RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // A failure still counts toward the ready threshold, and returning false
                        // lets Glide show the error drawable.
                        _imageState.value++
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // A successful load shows more opaque than a failed one, which stays at
                        // 0.5.
                        viewHolder.view.setBackgroundColor(Color.TRANSPARENT)
                        viewHolder.view.alpha = .8f
                        _imageState.value++
                        return false
                    }
                })
                .into(viewHolder.view)
        }
    }

    /**
     * Gives the smooth scroller an end it never reaches, so the strip keeps moving.
     */
    override fun getItemCount(): Int = Int.MAX_VALUE
    /**
     * Only swaps the list; views already bound keep their images until they are bound again.
     */
    internal fun setData(imageList: List<String>) {
        dataset = imageList
    }
}
