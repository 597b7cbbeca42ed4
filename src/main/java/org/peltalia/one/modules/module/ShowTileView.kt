/*
 * A card that shows one show tile: a title and a logo with rounded corners, loaded with Glide.
 * Both bind entry points end in the ShowTileNestedVM overload, which sets the transition name, the
 * text, the logo and the click handling. The logo view and its fixed name also serve
 * shared-element transitions.
 */
package org.peltalia.one.modules.module

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import org.peltalia.R
import org.peltalia.one.base.view.NPRCustomizedView
import org.peltalia.one.listening.data.model.ProvidesEntityLogoTransition
import org.peltalia.one.listening.view.widgets.urlForWidth
import org.peltalia.one.listening.viewmodel.ShowTileNestedVM

class ShowTileView(context: Context) : CardView(context, null, R.style.Explore_Card),
  ProvidesEntityLogoTransition, NPRCustomizedView<ShowTileVM> {

  private val contentShowTileName: TextView
  private val contentShowTileLogo: ImageView
  /**
   * This pixel size is read on first use and passed to urlForWidth when choosing the logo URL.
   */
  private val minLogo by lazy { context.resources.getDimensionPixelSize(R.dimen.content_card_icon_layout_size) }

  init {
    inflate(context, R.layout.item_show_tile, this)
    layoutParams = FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    )
    cardElevation = 0f
    contentShowTileName = findViewById(R.id.contentShowTileName)
    contentShowTileLogo = findViewById(R.id.contentShowTileLogo)

    ContextCompat.getColor(context, R.color.blue_background_dark)
  }

  override fun bind(data: ShowTileVM) {
    // Builds a nested view model from the recommendation, with null as the second argument, and
    // hands it to the other bind.
    bind(ShowTileNestedVM.fromRecommendation(data.rec, null))
  }

  override fun transitionLogoPair() = Pair<View, String>(
    contentShowTileLogo, "ProgramLogo"
  )

  fun bind(vm: ShowTileNestedVM) {
    // The transition name is the recommendation uid, so it is null when the view model has no
    // recommendation.
    ViewCompat.setTransitionName(this, vm.rec?.uid)
    contentShowTileName.text = vm.title

    val radius = context.resources.getDimensionPixelSize(R.dimen.module_logo_radius)
    val options = RequestOptions()
      .placeholder(R.drawable.bg_podcast_logo_default).transform(RoundedCorners(radius))

    // The logo is loaded from the URL sized for the tile width
    val img = vm.logoUrl?.let { contentShowTileLogo.urlForWidth(it, minLogo) }

      // img is null when the view model has no logo URL.
      Glide.with(context)
          .load(img)
          .apply(options)
          .into(contentShowTileLogo)

    vm.uplink?.let {
      setOnClickListener(ShowTileClickListener(this, it, vm))
    }

    // Clears any listener left by an earlier bind when this view model has no link, so a tap then
    // does nothing.
    if (vm.uplink == null) {
      setOnClickListener(null)
    }

  }
}
