/*
 * A card that shows a station's title, up to two nested stream items and a logo, and recolors
 * itself from the logo's palette. bind fills text and visibility from a StationStreamsVM, wires
 * clicks to a bottom sheet or the entity detail screen, then loads the logo through Glide into
 * logoTarget. When the bitmap arrives, the card background and foreground colors animate from
 * their current values to palette-chosen ones. prepareForRecycling restores the colors captured at
 * construction, so a reused card starts from the style's defaults.
 */
package org.peltalia.one.listening.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.util.Pair
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import org.peltalia.R
import org.peltalia.one.base.util.SquareBitmapTransformation
import org.peltalia.one.base.view.palette.PaletteBitmap
import org.peltalia.one.base.view.palette.PaletteBitmapViewTarget
import org.peltalia.one.base.view.palette.preferredAccent
import org.peltalia.one.base.view.palette.preferredTextColor
import org.peltalia.one.base.animation.colorAnimator
import org.peltalia.one.listening.data.model.launchEntityDetail
import org.peltalia.one.listening.data.model.ProvidesEntityLogoTransition
import org.peltalia.one.listening.view.widgets.urlForWidth
import org.peltalia.one.listening.viewmodel.StationStreamsVM

/**
 * No attribute set is passed, so the card's look comes from the R.attr.contentCardStyle default
 * style.
 */
class ContentStationView @JvmOverloads constructor(context: Context) : CardView(context,
    null,
    R.attr.contentCardStyle),
    ProvidesEntityLogoTransition,
    ContentView<StationStreamsVM> {
    override var lastVmHash: Int = 0
    /**
     * Lazy, so resources are read on first bind; this pixel size is the width passed to
     * urlForWidth when picking a logo URL.
     */
    private val minLogo: Int by lazy { resources.getDimensionPixelSize(R.dimen.content_card_logo_size) }


    /**
     * Kotlin runs init blocks and property initializers in declaration order, so the layout must
     * be inflated here, before the findViewById properties below; otherwise those non-null views
     * would fail to initialize.
     */
    init {
        inflate(context, R.layout.content_show, this)
    }

    private val showTitle: TextView = findViewById(R.id.showTitle)
    private val showDate: TextView = findViewById(R.id.showDate)

    private val showLogo: ImageView = findViewById(R.id.showLogo)

    private val showItem1 = findViewById<ContentNestedStoryView>(R.id.showItem1)
    private val showItem2 = findViewById<ContentNestedStoryView>(R.id.showItem2)

    private val showItemsCardView = findViewById<CardView>(R.id.showItemsCardView)
    private val showTopView = findViewById<ImageView>(R.id.showTopView)
    private val showSeeMore = findViewById<TextView>(R.id.showSeeMore)


    /**
     * These are captured at construction, before any palette animation runs, so
     * prepareForRecycling can restore the style's original colors.
     */
    private var defaultTintList: ColorStateList = ColorStateList.valueOf(cardBackgroundColor.defaultColor)
    private var defaultTextColor: Int = showTitle.currentTextColor
    private var defaultTextTintList: ColorStateList = ColorStateList.valueOf(defaultTextColor)

    /**
     * A single lazy target is reused for every bind, so Glide.clear(logoTarget) cancels whichever
     * load this card started last.
     */
    private val logoTarget: PaletteBitmapViewTarget by lazy {
        object : PaletteBitmapViewTarget(showLogo) {
            override fun onResourceReady(resource: PaletteBitmap, transition: Transition<in PaletteBitmap>?) {
                super.onResourceReady(resource, transition)
                val pal = resource.palette
                val newBgColor = pal.preferredAccent()
                val animations = mutableListOf<Animator>()
                val oldBgColor = cardBackgroundColor.defaultColor
                // An animator is added only when the color actually changes; if both checks fail,
                // the set below starts with no children and nothing is redrawn.
                if (oldBgColor != newBgColor) {
                    val bgColorAnimator = colorAnimator(oldBgColor, newBgColor, animDuration).apply {
                        addUpdateListener { animation ->
                            val bgColor = ColorStateList.valueOf(animation.animatedValue as Int)
                            // Each frame applies the same interpolated color to the card and both
                            // nested items, so they stay matched while animating.
                            setCardBackgroundColor(bgColor) // animate card background color
                            showItem1.tint(bgColor)
                            showItem2.tint(bgColor)
                        }
                    }
                    animations.add(bgColorAnimator)
                }
                val oldTextColor = showTitle.currentTextColor
                val newTextColor = pal.preferredTextColor(context)
                if (oldTextColor != newTextColor) {

                    val titleColorAnimator = colorAnimator(oldTextColor, newTextColor, animDuration).apply {
                        addUpdateListener { animation ->
                            val color = animation.animatedValue as Int
                            // Title, date, "see more" and the nested items' foregrounds share one
                            // text color, and prepareForRecycling resets the same set.
                            showTitle.setTextColor(color) // animate foreground color
                            showDate.setTextColor(color)
                            showSeeMore.setTextColor(color)

                            val tint = ColorStateList.valueOf(color)
                            showItem1.tintForeground(tint)
                            showItem2.tintForeground(tint)

                        }
                    }
                    animations.add(titleColorAnimator)
                }
                // play all applicable animations simultaneously
                AnimatorSet().apply {
                    // Background and text colors fade in parallel over animDuration.
                    playTogether(animations)
                }.start()
            }
        }
    }

    override fun bind(vm: StationStreamsVM) {
        // Any recycling reset runs before the new values are written.
        maybeRecycle(vm)
        showTitle.text = vm.title
        // This card never shows a date; it is hidden on every bind.
        showDate.visibility = View.GONE
        showLogo.contentDescription = vm.logoContentDescription

        vm.nestedStream2?.let { item ->
            showItem2.visibility = View.VISIBLE
            val origin = vm.origin
            // When the view model has no origin, "SEARCH" is passed as the origin.
            showItem2.bind(item, origin ?: "SEARCH")
            showItem2.setOnClickListener {
                (context as? AppCompatActivity)?.let {
                    RecDetailBottomSheet.newInstance(vm).show(it.supportFragmentManager, "RECDIALOG")
                }
            }
        } ?: run {
            // The view is hidden explicitly so that a recycled card does not keep showing the
            // previous station's item.
            showItem2.visibility = View.GONE
        }

        vm.nestedStream?.let { item ->
            showItemsCardView.visibility = View.VISIBLE
            showItem1.visibility = View.VISIBLE
            val origin = vm.origin
            showItem1.bind(item, origin ?: "SEARCH")
            showItem1.setOnClickListener {
                (context as? AppCompatActivity)?.let {
                    RecDetailBottomSheet.newInstance(vm).show(it.supportFragmentManager, "RECDIALOG")
                }
            }
        } ?: run {
            // Without a first nested stream, the whole items card is hidden along with showItem1.
            showItemsCardView.visibility = View.GONE
            showItem1.visibility = View.GONE
        }
        showLogo.setOnClickListener { launchEntityDetail(vm) }

        showSeeMore.setOnClickListener {
            launchEntityDetail(vm)
        }

        val post = vm.orgLogo
        if (post != null) {
            val logoRadius = resources.getDimensionPixelSize(R.dimen.content_card_logo_radius)
            val contentPadding =resources.getDimensionPixelSize(R.dimen.content_card_text_vertical_spacing)
            // Glide applies these transforms in order: first square with padding, then round the
            // corners of that square.
            val options = RequestOptions().transform(SquareBitmapTransformation(padding = contentPadding),
                RoundedCorners(logoRadius))
            val logoUrl = showLogo.urlForWidth(post, minLogo)

            Glide.with(this)
                .`as`(PaletteBitmap::class.java)
                .load(logoUrl)
                .apply(options)
                .into(logoTarget)
        } else {
            // reset
            Glide.with(this).clear(logoTarget)
            showLogo.setImageResource(R.drawable.bg_podcast_logo_default)
        }
    }

    /**
     * Both color animators use this 400 ms duration.
     */
    override val animDuration: Long
        get() = 400L

    override fun prepareForRecycling() {
        showTopView.setImageBitmap(null)

        // The card and both nested items go back to the default background tint.
        setCardBackgroundColor(defaultTintList)
        showItem1.tint(defaultTintList)
        showItem1.tintForeground(defaultTextTintList)

        showItem2.tint(defaultTintList)
        showItem2.tintForeground(defaultTextTintList)

        // Only the views that the palette animation recolors are reset here.
        showTitle.setTextColor(defaultTextColor)
        showDate.setTextColor(defaultTextColor)
        showSeeMore.setTextColor(defaultTextColor)
    }

    override fun transitionLogoPair(): Pair<View, String> {
        // The "ProgramLogo" transition name must match the shared-element name used on the screen
        // that receives the logo.
        return Pair(showLogo, "ProgramLogo")
    }
}
