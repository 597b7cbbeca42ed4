/*
 * Renders a show card with a title, date, logo, up to two nested episode rows and a top art image,
 * all recoloured from the logo's palette. bind fills in the text and click listeners, then starts
 * a Glide load of the logo into logoTarget. When that bitmap arrives, its palette drives an
 * animated recolouring of the card, the text and the nested rows, and only then is the art loaded
 * with an accent-tinted scrim. artUrl is the state handed from bind to that callback.
 * prepareForRecycling puts back the colours captured at construction, so a reused view starts from
 * the styled defaults.
 */
package org.peltalia.one.listening.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.util.Pair

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition

import org.peltalia.R
import org.peltalia.one.base.animation.colorAnimator
import org.peltalia.one.base.view.palette.PaletteBitmap
import org.peltalia.one.base.view.palette.PaletteBitmapViewTarget
import org.peltalia.one.base.view.palette.ScrimTintedBitmapTransformation
import org.peltalia.one.base.view.palette.preferredAccent
import org.peltalia.one.base.view.palette.preferredTextColor
import org.peltalia.one.listening.data.model.ProvidesEntityLogoTransition
import org.peltalia.one.listening.view.widgets.urlForWidth
import org.peltalia.one.listening.viewmodel.ShowVM
import org.peltalia.one.search.view.ShowLogoClickListener
import org.peltalia.one.search.view.ShowSeeMoreClickListener

class ContentShowView(context: Context) : CardView(context, null, R.attr.contentCardStyle), ProvidesEntityLogoTransition, ContentView<ShowVM> {
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this inflation
     * happens before the findViewById initializers below, which need the layout to be present.
     */
    init {
        inflate(context, R.layout.content_show, this)
    }

    private val showTitle: TextView = findViewById(R.id.showTitle)
    private val showDate: TextView = findViewById(R.id.showDate)
    private val showLogo: ImageView = findViewById(R.id.showLogo)
    private val showItem1: ContentNestedStoryView = findViewById(R.id.showItem1)
    private val showItem2: ContentNestedStoryView = findViewById(R.id.showItem2)
    private val showTopView: ImageView = findViewById(R.id.showTopView)
    private val showItemsCardView: CardView = findViewById(R.id.showItemsCardView)
    private val showSeeMore: TextView = findViewById(R.id.showSeeMore)
    /**
     * Set on each bind and read later inside the logo callback, so the art that gets loaded is for
     * whatever URL is current when the callback fires.
     */
    private var artUrl: String? = null

    /**
     * These are captured once, from the styled card and title colours, before any palette has been
     * applied. prepareForRecycling restores exactly these values.
     */
    private var defaultTintList = ColorStateList.valueOf(cardBackgroundColor.defaultColor)
    private var defaultTextColor = showTitle.currentTextColor
    private var defaultTextTintList = ColorStateList.valueOf(defaultTextColor)

    override var lastVmHash: Int = 0

    /**
     * This is 200 ms longer than the ContentView default. The same value times both colour
     * animations and the art cross-fade.
     */
    override val animDuration: Long
        get() = super.animDuration + 200L

    /**
     * Passed to urlForWidth as the width used to pick the logo URL.
     */
    private val minLogo by lazy { context.resources.getDimensionPixelSize(R.dimen.content_card_logo_size) }

    /**
     * One lazily built target is reused across binds. Loading into the same target again lets
     * Glide replace the earlier request, and clearing it cancels one that is still pending.
     */
    private val logoTarget by lazy {
        object : PaletteBitmapViewTarget(showLogo) {
            override fun onResourceReady(resource: PaletteBitmap, transition: Transition<in PaletteBitmap>?) {
                super.onResourceReady(resource, transition)

                val accent = resource.palette.preferredAccent()
                val anims = mutableListOf<Animator>()
                val currTint = cardBackgroundColor.defaultColor
                // Only colours that actually differ get an animator. Rebinding a card that already
                // shows this accent therefore adds nothing to the list.
                if (currTint != accent) {
                    anims += colorAnimator(currTint, accent, animDuration).apply {
                        addUpdateListener {
                            // On each frame the interpolated colour is wrapped in a ColorStateList
                            // and applied to the card and both nested rows, so they change in
                            // step.
                            ColorStateList.valueOf(it.animatedValue as Int).run {
                                setCardBackgroundColor(this)
                                showItem1.tint(this)
                                showItem2.tint(this)
                            }
                        }
                    }
                }

                val currTitleColor = showTitle.currentTextColor
                val titleColor = resource.palette.preferredTextColor(context)
                // The text colour comes from the palette, resolved against this view's context. It
                // is applied to the title, date and see-more text and to the rows' foreground.
                if (currTitleColor != titleColor) {
                    anims += colorAnimator(currTitleColor, titleColor, animDuration).apply {
                        addUpdateListener {
                            (it.animatedValue as Int).run {
                                showTitle.setTextColor(this)
                                showDate.setTextColor(this)
                                showSeeMore.setTextColor(this)
                                ColorStateList.valueOf(this).run {
                                    showItem1.tintForeground(this)
                                    showItem2.tintForeground(this)
                                }
                            }
                        }
                    }
                }

                // Both animators run together over the same duration. If neither colour changed,
                // the list is empty and the set starts with nothing to play.
                AnimatorSet().apply {
                    playTogether(anims)
                    start()
                }

                // The art waits until the accent is known because the scrim transformation is
                // built from it. With no art URL, the top image is left untouched.
                artUrl?.let {
                    val scrimTint = ScrimTintedBitmapTransformation(accent)

                    // The art is centre-cropped, then scrim-tinted, and cross-faded over
                    // animDuration into a plain bitmap target; the value is converted to Int
                    // because Glide takes milliseconds as an Int.
                    Glide.with(this@ContentShowView).asBitmap()
                        .load(it)
                        .apply(RequestOptions().transforms(CenterCrop(), scrimTint))
                        .transition(BitmapTransitionOptions().crossFade(animDuration.toInt()))
                        .into(BitmapImageViewTarget(showTopView))
                }
            }
        }
    }

    override fun bind(vm: ShowVM) {
        maybeRecycle(vm)

        showTitle.text = vm.title
        showDate.text = vm.displayDate
        showLogo.contentDescription = vm.logoContentDescription

        artUrl = vm.artUrl

        // The second row opens the sheet through NestedClickListener, which builds the episode
        // with singleEpisodeInstance(false). The first row below goes through RecClickListener,
        // which passes true.
        vm.nestedEpisode2?.let {
            showItem2.visibility = View.VISIBLE
            showItem2.bind(it)
            showItem2.setOnClickListener(NestedClickListener(this, vm))
        }?: run { showItem2.visibility = View.GONE }

        // Only the present branch makes the items card visible; when neither episode is present,
        // the card is hidden.
        vm.nestedEpisode1?.let {
            showItemsCardView.visibility = View.VISIBLE
            showItem1.visibility = View.VISIBLE
            showItem1.bind(it)
            showItem1.setOnClickListener(RecClickListener(this, vm))
        }?: run {
            showItem1.visibility = View.GONE
            if (vm.nestedEpisode2 == null) showItemsCardView.visibility = View.GONE
        }

        showLogo.setOnClickListener(ShowLogoClickListener(this, vm))
        showSeeMore.setOnClickListener(ShowSeeMoreClickListener(this, vm))

        vm.logoUrl?.let {
            val roundedCorners = context.resources.getDimensionPixelSize(R.dimen.content_card_logo_radius)
                    .run { RoundedCorners(this) }
            val requestOpts = RequestOptions().transform(roundedCorners)
            // The URL is picked for the logo-size width and loaded as a PaletteBitmap, so that
            // logoTarget receives the palette along with the image.
            var logoUrl = showLogo.urlForWidth(it, minLogo)
            Glide.with(this).`as`(PaletteBitmap::class.java)
                .load(logoUrl)
                .apply(requestOpts)
                .into(logoTarget)
        }?: run {
            // Clearing the target cancels a logo request left over from an earlier bind, so its
            // callback cannot recolour this card or load stale art.
            Glide.with(this).clear(logoTarget)
            showLogo.setImageResource(R.drawable.bg_podcast_logo_default)
        }
    }

    /**
     * Undoes everything the logo callback changes: it clears the art and restores the card, row
     * and text colours captured at construction.
     */
    override fun prepareForRecycling() {
        showTopView.setImageBitmap(null)
        setCardBackgroundColor(defaultTintList)
        showItem1.tint(defaultTintList)
        showItem1.tintForeground(defaultTextTintList)
        showItem2.tint(defaultTintList)
        showItem2.tintForeground(defaultTextTintList)
        showTitle.setTextColor(defaultTextColor)
        showDate.setTextColor(defaultTextColor)
        showSeeMore.setTextColor(defaultTextColor)
    }

    /**
     * Pairs the logo view with the fixed name "ProgramLogo" for the logo transition.
     */
    override fun transitionLogoPair() = Pair<View, String>(showLogo, "ProgramLogo")
}
