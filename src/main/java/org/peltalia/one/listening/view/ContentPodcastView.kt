/*
 * Podcast card that shows a title, a logo and up to two nested episodes, and recolors itself from
 * the logo's palette. bind fills in text and click handlers, stores the top episode's art URL,
 * then loads the logo through Glide as a PaletteBitmap into logoTarget. When the logo arrives, the
 * target animates the card, episode tints and text toward the palette colors, then loads the
 * stored art into podcastTopView with a scrim tinted by the accent. prepareForRecycling restores
 * the image and every color to the defaults captured at construction.
 */
package org.peltalia.one.listening.view

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.util.Pair
import android.animation.Animator
import android.animation.AnimatorSet
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.request.transition.Transition
import org.peltalia.R
import org.peltalia.one.base.animation.colorAnimator
import org.peltalia.one.base.view.palette.PaletteBitmap
import org.peltalia.one.base.view.palette.PaletteBitmapViewTarget
import org.peltalia.one.base.view.palette.ScrimTintedBitmapTransformation
import org.peltalia.one.base.view.palette.preferredAccent
import org.peltalia.one.base.view.palette.preferredTextColor
import org.peltalia.one.listening.data.model.ProvidesEntityLogoTransition
import org.peltalia.one.listening.data.model.launchEntityDetail
import org.peltalia.one.listening.view.widgets.urlForWidth
import org.peltalia.one.listening.viewmodel.PodcastVM
import org.peltalia.one.listening.viewmodel.singleEpisodeInstance

class ContentPodcastView constructor(context: Context) :
    CardView(context, null, R.attr.contentCardStyle), ProvidesEntityLogoTransition,
    ContentView<PodcastVM> {

  /**
   * Written by bind and read later in logoTarget's callback; null means no top art is loaded.
   */
  private var artUrl: String? = null

  /**
   * The layout must be inflated before the findViewById initializers below run, because Kotlin
   * initializes in declaration order; otherwise the lookups return null and the non-null
   * properties fail.
   */
  init {
    View.inflate(context, R.layout.content_podcast, this)
  }

  private val showTitle: TextView = findViewById(R.id.showTitle)
  private val showLogo: ImageView = findViewById(R.id.showLogo)
  private val showItem1: ContentNestedEpisodeView = findViewById(R.id.showItem1)
  private val showItem2: ContentNestedEpisodeView = findViewById(R.id.showItem2)
  private val showItemsCardView: CardView = findViewById(R.id.showItemsCardView)
  private val podcastPhotoCredit: TextView = findViewById(R.id.podcastPhotoCredit)
  private val showSeeMore: TextView = findViewById(R.id.showSeeMore)
  private val podcastTopView: ImageView = findViewById(R.id.podcastTopView)
  /**
   * Captured at construction, before any palette tint is applied, so prepareForRecycling can
   * return to the style's own colors.
   */
  private var defaultTintList: ColorStateList = ColorStateList.valueOf(cardBackgroundColor.defaultColor)
  private val defaultTextColor: Int = showTitle.currentTextColor

  private var defaultTextTintList: ColorStateList = ColorStateList.valueOf(defaultTextColor)

  override var lastVmHash = 0

  /**
   * Width in pixels passed to urlForWidth for the logo request.
   */
  private val minLogo: Int by lazy {
    context.resources.getDimensionPixelSize(R.dimen.content_card_logo_size)
  }

  override fun bind(vm: PodcastVM) {
    maybeRecycle(vm)

    showTitle.text = vm.podcastName

    showLogo.contentDescription = vm.logoContentDescription

    val np = vm.nestedEpisode2
    // Without a second episode the item is set to GONE, so it takes no space.
    if (np != null) {
      showItem2.visibility = VISIBLE
      showItem2.bind(np)
      showItem2.setOnClickListener {
        // The bottom sheet needs a supportFragmentManager, so the click does nothing when the
        // context is not an AppCompatActivity.
        if (context is AppCompatActivity) {
          RecDetailBottomSheet.newInstance(vm.singleEpisodeInstance(false))
            .show((context as AppCompatActivity).supportFragmentManager, "RECDIALOG")
        }
      }
    } else {
      showItem2.visibility = GONE
    }

    val topEpisode = vm.nestedEpisode1
    // INVISIBLE keeps the top item's space. Clearing artUrl stops the logo callback from loading a
    // previous podcast's art into this recycled card.
    if (topEpisode == null) {
      showItem1.visibility = INVISIBLE
      artUrl = null
      podcastPhotoCredit.text = null
    } else {
      showItemsCardView.visibility = VISIBLE
      showItem1.visibility = VISIBLE
      showItem1.bind(topEpisode)
      artUrl = topEpisode.imageUrl
      podcastPhotoCredit.text = topEpisode.imageCredit
      showItem1.setOnClickListener {
        if (context is AppCompatActivity) {
          // The top item passes true to singleEpisodeInstance, while the second item passes false.
          RecDetailBottomSheet.newInstance(vm.singleEpisodeInstance(true))
            .show((context as AppCompatActivity).supportFragmentManager, "RECDIALOG")
        }
      }
    }

    showLogo.setOnClickListener { launchEntityDetail(vm) }
    showSeeMore.setOnClickListener { launchEntityDetail(vm) }

    val roundingRadius = context.resources.getDimensionPixelSize(R.dimen.content_card_logo_radius)
    val requestOptions = RequestOptions().transform(RoundedCorners(roundingRadius))
    val url = showLogo.urlForWidth(vm.podcastImage, minLogo)
    // The same logoTarget is used on every bind, so Glide replaces any earlier logo request for
    // this view.
    Glide.with(this)
        .`as`(PaletteBitmap::class.java)
        .load(url)
        .apply(requestOptions)
        .into(logoTarget)
  }

  /**
   * Undoes every color the palette callback may have animated, so a recycled card does not keep
   * the last podcast's palette.
   */
  override fun prepareForRecycling() {
    podcastTopView.setImageBitmap(null)

    setCardBackgroundColor(defaultTintList)
    showItem1.tint(defaultTintList)
    showItem1.tintForeground(defaultTextTintList)
    showItem2.tint(defaultTintList)
    showItem2.tintForeground(defaultTextTintList)

    showTitle.setTextColor(defaultTextColor)
    showSeeMore.setTextColor(defaultTextColor)
    podcastPhotoCredit.setTextColor(defaultTextColor)
  }

  override fun transitionLogoPair(): androidx.core.util.Pair<View, String> =
      Pair(showLogo, "ProgramLogo")

  /**
   * Lazy, so a single target is built on first bind and reused afterwards.
   */
  private val logoTarget: PaletteBitmapViewTarget by lazy {

    object : PaletteBitmapViewTarget(showLogo) {
      override fun onResourceReady(resource: PaletteBitmap, transition: Transition<in PaletteBitmap>?) {
        super.onResourceReady(resource, transition)

        val palette = resource.palette
        // The accent is both the card's target color and the tint of the top art's scrim.
        val fallback = palette.preferredAccent()
        val animators = ArrayList<Animator>()

        // Animate from default to preferred
        val cardColor = cardBackgroundColor.defaultColor
        // The animation is skipped when the card already has the accent color.
        if (cardColor != fallback) {
          val colorAnimator =
              colorAnimator(cardColor, fallback, animDuration).apply {
                addUpdateListener {
                  val intermediaryColor = ColorStateList.valueOf(it.animatedValue as Int)
                  setCardBackgroundColor(intermediaryColor)
                  showItem1.tint(intermediaryColor)
                  showItem2.tint(intermediaryColor)
                }
              }
          animators.add(colorAnimator)
        }

        // This local hides the field of the same name and reads the current color, so an animation
        // starts from whatever color is showing.
        val defaultTextColor = showTitle.currentTextColor
        val preferredTextColor = palette.preferredTextColor(context)
        if (defaultTextColor != preferredTextColor) {
          val textColorAnimation =
              colorAnimator(defaultTextColor, preferredTextColor, animDuration).apply {
                addUpdateListener {
                  val intermediaryTextColor = it.animatedValue as Int
                  showTitle.setTextColor(intermediaryTextColor)
                  showSeeMore.setTextColor(intermediaryTextColor)
                  podcastPhotoCredit.setTextColor(intermediaryTextColor)
                  val intermediaryTextColorList =
                      ColorStateList.valueOf(intermediaryTextColor)
                  showItem1.tintForeground(intermediaryTextColorList)
                  showItem2.tintForeground(intermediaryTextColorList)
                }
              }
          animators.add(textColorAnimation)
        }

        // The card and text animations play together, and nothing starts when both colors already
        // match.
        if (animators.isNotEmpty()) {
          AnimatorSet().apply {
            playTogether(animators)
            start()
          }
        }

        // The art loads only after the palette is known, because its scrim needs the accent.
        artUrl?.let { imgUrl ->
          val requestOptions = RequestOptions().transforms(
              CenterCrop(),
              ScrimTintedBitmapTransformation(fallback)
          )
          Glide.with(this@ContentPodcastView)
              .asBitmap()
              .load(imgUrl)
              .apply(requestOptions)
              .transition(
                  BitmapTransitionOptions.withCrossFade(
                      DrawableCrossFadeFactory.Builder(animDuration.toInt()).setCrossFadeEnabled(false)))
              .into(BitmapImageViewTarget(podcastTopView))
        }
      }
    }
  }
}
