package org.peltalia.one.listening.view

import org.peltalia.one.player.playRecommendationForParams
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import org.peltalia.R
import org.peltalia.one.base.view.palette.PaletteBitmap
import org.peltalia.one.base.view.palette.PaletteBitmapViewTarget
import org.peltalia.one.listening.view.widgets.urlForWidth
import org.peltalia.one.listening.viewmodel.ExternalLinkNestedVM
import org.peltalia.one.listening.viewmodel.NestedContentVM

/*
    Displays logo default background color and allows user to navigate to the deeper content within an external url.
    ie: article page etc... If url navigates to 3rd party app such as Podcasts etc those are then triggered thru the intent.
 */
class ContentDeepDiveView(context: Context) : CardView(context, null, R.attr.contentCardDeepDive) {
    /**
     * Minimum logo size in pixels, taken from the playable card height and read only on first use.
     */
    private val minLogo by lazy { context.resources.getDimensionPixelSize(R.dimen.playable_card_height) }

    private val contentDeepDiveTitle: TextView
    private val contentDeepDiveDesc: TextView
    private val contentDeepDiveLogo: ImageView
    private val contentDeepDiveGlyph: ImageView

    /**
     * The layout must be inflated into this card before the lookups so that findViewById finds the
     * child views; logoTarget is lazy because it needs contentDeepDiveLogo, which is assigned
     * here.
     */
    init {
        inflate(context, R.layout.content_deepdive, this)
        contentDeepDiveTitle = findViewById(R.id.contentDeepDiveTitle)
        contentDeepDiveDesc = findViewById(R.id.contentDeepDiveDesc)
        contentDeepDiveLogo = findViewById(R.id.contentDeepDiveLogo)
        contentDeepDiveGlyph = findViewById(R.id.contentDeepDiveGlyph)
    }

    private val logoTarget by lazy {
        object: PaletteBitmapViewTarget(contentDeepDiveLogo) {
            override fun onResourceReady(resource: PaletteBitmap, transition: Transition<in PaletteBitmap>?) {
                super.onResourceReady(resource, transition)
                // The logo's top-left pixel is used as the card colour, so a logo drawn on a flat
                // colour fills the whole card with that colour.
                val backgroundColor = resource.bitmap.getPixel(0, 0)
                setCardBackgroundColor(backgroundColor)
            }
        }
    }

    /**
     * Only an ExternalLinkNestedVM fills in content; any other NestedContentVM sets just the
     * content description and leaves the texts, images and click listener that were already set.
     */
    fun bind(vm: NestedContentVM) {
        contentDescription = vm.contentDescription
        (vm as? ExternalLinkNestedVM)?.let {
            transitionName = it.rec?.uid
            contentDeepDiveTitle.text = it.title
            contentDeepDiveDesc.text = it.desc

            // LOGO
            it.logoUrl?.let{
                // Loads the logo as a PaletteBitmap into the one shared logoTarget, at a URL that
                // urlForWidth builds from the view and minLogo.
                Glide.with(contentDeepDiveLogo).`as`(PaletteBitmap::class.java).load(contentDeepDiveLogo.urlForWidth(it, minLogo)).into(logoTarget)
            }

            // external link Glyph/image
            it.glyphUrl?.let{
                Glide.with(contentDeepDiveGlyph).load(it).into(contentDeepDiveGlyph)
                // SRC_ATOP keeps the glyph's transparency and paints its opaque pixels white.
                contentDeepDiveGlyph.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            }

            setOnClickListener { view ->
                val context = view.context
                when {
                    it.rec != null -> {
                        // A Rec takes priority; actionUrl is only read when rec is null.
                        it.rec.openExternalLink(context)
                    }
                    else -> {
                        val uri = Uri.parse(it.actionUrl) // must be external link
                        when {
                            // nprone://listen links play the recommendation in-app instead of opening a browser
                            uri.scheme == "nprone" && uri.host == "listen" -> {
                                // The whole query string is passed on; a listen link without a
                                // query does nothing.
                                uri.query?.let { query -> context.applicationContext.playRecommendationForParams(query) }
                            }
                            else -> {
                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                // NEW_TASK is needed because the activity is started from the
                                // application context rather than from an activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                context.applicationContext.startActivity(intent)
                            }
                        }
                    }
                }
            }
        }
    }
}
