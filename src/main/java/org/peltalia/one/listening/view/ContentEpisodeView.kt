/*
 * Shows one podcast episode as a card. `bind` copies an EpisodeVM's title, date, duration,
 * explicit flag and podcast name into the inflated views, sets the click handlers, and loads the
 * podcast logo through Glide into a palette-aware target. When the logo arrives, its palette gives
 * an accent color, and the stripe fades from its current color to that accent. The stripe's
 * starting color is kept so `prepareForRecycling` can put the stripe, the more-button text and the
 * play button tint back before the card shows another episode.
 */
package org.peltalia.one.listening.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.util.Pair
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.peltalia.R
import org.peltalia.one.base.animation.colorAnimator
import org.peltalia.one.base.view.palette.PaletteBitmap
import org.peltalia.one.base.view.palette.PaletteBitmapViewTarget
import org.peltalia.one.base.view.palette.preferredAccentOnWhite
import org.peltalia.one.listening.data.model.ProvidesEntityLogoTransition
import org.peltalia.one.listening.data.model.launchEntityDetail
import org.peltalia.one.listening.view.widgets.MoreFromButton
import org.peltalia.one.listening.view.widgets.urlForWidth
import org.peltalia.one.listening.viewmodel.EpisodeVM

@SuppressLint("ViewConstructor")
class ContentEpisodeView(context: Context): CardView(context, null, R.attr.contentCardIndividualStyle), ContentView<EpisodeVM>,
        ProvidesEntityLogoTransition {
    override var lastVmHash: Int = 0
    /**
     * This must run before the `findViewById` properties below, because Kotlin runs initializers
     * in declaration order. Without the inflated layout those lookups find nothing and the
     * non-null properties fail at construction.
     */
    init {
        inflate(context, R.layout.content_episode, this)
    }
    val episodeStripe: View = findViewById(R.id.episodeStripe)

    val episodeTitle: TextView = findViewById(R.id.episodeTitle)
    val episodeDate: TextView = findViewById(R.id.episodeDate)
    val episodeDuration: TextView = findViewById(R.id.episodeDuration)
    val episodeLogo: ImageView = findViewById(R.id.episodeLogo)
    val episodeMoreButton: MoreFromButton = findViewById(R.id.episodeMoreButton)
    val episodeFab: FloatingActionButton = findViewById(R.id.episodeFab)

    /**
     * This is read once, from the stripe as the layout inflated it, and is reused as the reset
     * color on every recycle.
     */
    private var defaultTint: Int = episodeStripe.backgroundColor
    private lateinit var defaultTintList: ColorStateList
    init {
        defaultTintList = ColorStateList.valueOf(defaultTint)
    }

    /**
     * The inherited duration is doubled, so the stripe color fade runs twice as long.
     */
    override val animDuration: Long
        get() = super.animDuration * 2

    private val minLogo by lazy {
        context.resources.getDimensionPixelSize(R.dimen.content_card_icon_layout_size)
    }

    /**
     * One target is built lazily and reused for every bind, so each new load for this card goes
     * into the same target.
     */
    private val logoTarget : PaletteBitmapViewTarget by lazy {
        object : PaletteBitmapViewTarget(episodeLogo) {
            override fun onResourceReady(resource: PaletteBitmap, transition: Transition<in PaletteBitmap>?) {
                super.onResourceReady(resource, transition)
                val accentOnWhite = resource.palette.preferredAccentOnWhite(context)
                val oldColor = episodeStripe.backgroundColor
                // The fade starts from whatever the stripe shows now, which may be the default
                // tint after recycling. No animation runs when the accent already matches.
                if (oldColor != accentOnWhite) {
                    colorAnimator(oldColor, accentOnWhite, animDuration).apply {
                        addUpdateListener { episodeStripe.backgroundColor = it.animatedValue as Int }
                    }.start()
                }
            }
        }
    }

    override fun bind(vm: EpisodeVM) {
        super.maybeRecycle(vm)
        episodeTitle.text = vm.title
        episodeDate.text = vm.displayDate
        episodeDuration.text = vm.audioDuration
        episodeLogo.contentDescription = vm.logoContentDescription
        // The end drawable is set or cleared on every bind, so a reused card never keeps the
        // explicit icon from an earlier episode.
        if (vm.isExplicit) {
            episodeDuration.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_explicit_16dp, 0)
        }
        else if (!vm.isExplicit) {
            episodeDuration.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    0, 0)
        }
        episodeMoreButton.text = vm.podcastName
        episodeFab.setOnClickListener(NestedClickListener(vm, this))

        val radius = context.resources.getDimensionPixelSize(R.dimen.content_card_icon_radius)

        // The logo is loaded as a PaletteBitmap so the target gets both the image and its palette.
        // Corners are rounded by the card icon radius in pixels.
        Glide.with(this).`as`(PaletteBitmap::class.java)
            .load(episodeLogo.urlForWidth(vm.podcastImage, minLogo))
            .apply(RequestOptions().transform(RoundedCorners(radius)))
            .into(logoTarget)
        setOnClickListener(RecClickListener(this, vm))
        episodeLogo.setOnClickListener(RecClickListener(this, vm))
        episodeMoreButton.setOnClickListener { launchEntityDetail(vm) }
    }

    /**
     * Only colors are restored here; the texts and click listeners are overwritten by the next
     * bind.
     */
    override fun prepareForRecycling() {
        episodeStripe.backgroundColor = defaultTint
        episodeMoreButton.setTextColor(defaultTint)
        episodeFab.backgroundTintList = defaultTintList
    }

    /**
     * Pairs the logo view with the shared-element name "ProgramLogo".
     */
    override fun transitionLogoPair() = Pair<View, String>(episodeLogo, "ProgramLogo")
}
