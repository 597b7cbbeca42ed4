/*
 * Binds one episode row from an EpisodeVM: a title, an optional duration and podcast name, an
 * optional logo loaded with Glide, and a play button. Both constructors inflate the layout and
 * look up the child views once. Each bind call then re-sets the text, visibilities and listeners
 * for the item it receives. Tapping the card or the play button calls the same play handler, and
 * tapping the logo calls a separate optional handler.
 */
package org.peltalia.one.modules.module

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import org.peltalia.R
import org.peltalia.listening.data.model.isLocalNewscast
import org.peltalia.one.base.view.NPRCustomizedView
import org.peltalia.one.base.view.StatefulPlayButton
import org.peltalia.one.listening.view.widgets.urlForWidth

open class LargeEpisodeView : ConstraintLayout, NPRCustomizedView<EpisodeVM> {
    /**
     * Any layout supplied here must contain every id that the constructors look up.
     */
    open val layoutId = R.layout.large_episode
    val containedEpisodeCL: ConstraintLayout
    val episodeTitle: TextView
    val episodeDuration: TextView
    val podcastName: TextView
    val episodeLogo: ImageView
    val playBtn: StatefulPlayButton
    /**
     * This is the pixel width passed with each logo URL. It is resolved on first use, after the
     * view has its context.
     */
    private val logoMinWidth by lazy { context.resources.getDimensionPixelSize(R.dimen.module_story_logo_size) }

    constructor(context: Context) : super(context, null, R.style.Search_Card) {
        inflate(context, layoutId, this)
        containedEpisodeCL = findViewById(R.id.containedEpisodeCL)
        episodeTitle = findViewById(R.id.episodeTitle)
        episodeDuration = findViewById(R.id.episodeDuration)
        podcastName = findViewById(R.id.podcastName)
        episodeLogo = findViewById(R.id.episodeLogo)
        playBtn = findViewById(R.id.playBtn)

        // The row fills the parent's width and is as tall as its content.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, null, defStyleAttr) {
        inflate(context, layoutId, this)
        containedEpisodeCL = findViewById(R.id.containedEpisodeCL)
        episodeTitle = findViewById(R.id.episodeTitle)
        episodeDuration = findViewById(R.id.episodeDuration)
        podcastName = findViewById(R.id.podcastName)
        episodeLogo = findViewById(R.id.episodeLogo)
        playBtn = findViewById(R.id.playBtn)

        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun bind(data: EpisodeVM) {
        // For a first item, the title and logo are pinned to topGuidelineFirstItem. For any other
        // item they use topGuidelineDefault.
        val topGuidelineFirstItem =
            if (data.applyFirstItemPadding) R.id.topGuidelineFirstItem else R.id.topGuidelineDefault
        val constraintSet = ConstraintSet()
        // The cloned constraints are the container's current ones, so only the two top connections
        // below change.
        constraintSet.clone(containedEpisodeCL)
        constraintSet.connect(R.id.episodeTitle, ConstraintSet.TOP, topGuidelineFirstItem, ConstraintSet.TOP)
        constraintSet.connect(R.id.episodeLogo, ConstraintSet.TOP, topGuidelineFirstItem, ConstraintSet.TOP)
        constraintSet.applyTo(containedEpisodeCL)

        episodeTitle.text = data.rec.title

        // A null duration hides the view, so no earlier item's text stays on screen.
        data.duration?.run {
            episodeDuration.visibility = View.VISIBLE
            episodeDuration.text = this
        } ?: run { episodeDuration.visibility = View.GONE }

        data.podcastName?.run {
            podcastName.visibility = View.VISIBLE
            podcastName.text = data.podcastName
        } ?: run { podcastName.visibility = View.GONE }

        if (data.hideLogo) {
            episodeLogo.visibility = View.GONE
        } else {
            episodeLogo.visibility = View.VISIBLE
            // A local newscast always uses the station square logo, even when that is null.
            // Otherwise, logoUrl wins, then the station square logo, then the lockscreen image.
            // For example, with a null logoUrl and a set station logo, the station logo is used.
            val logoUrl = data.rec.let {
                when {
                    isLocalNewscast(data.rec) -> data.rec.stationSquareLogoUrl
                    (it.logoUrl != null) -> data.rec.logoUrl
                    (it.stationSquareLogoUrl != null) -> data.rec.stationSquareLogoUrl
                    else -> data.rec.lockscreenImageUrl
                }
            }
            // A null URL skips the load.
            logoUrl?.run {
                val radius = context.resources.getDimensionPixelSize(R.dimen.module_logo_radius)
                // A failed load shows the default podcast drawable. The image is center-cropped
                // first and then its corners are rounded.
                val requestOptions =
                    RequestOptions().error(R.drawable.ic_podcast_default)
                        .transform(CenterCrop(), RoundedCorners(radius))
                Glide.with(context)
                    .load(episodeLogo.urlForWidth(logoUrl, logoMinWidth))
                    .apply(requestOptions)
                    .into(episodeLogo)
            }
        }

        // The listener is cleared when this item has no handler, so a recycled view does not keep
        // an earlier item's logo click.
        data.showClickHandler?.let { clickHandler ->
            episodeLogo.setOnClickListener {
                // The transition name is set at tap time, just before the logo view is handed to
                // the handler.
                ViewCompat.setTransitionName(episodeLogo, "ProgramLogo")
                clickHandler.invoke(data.rec, it.context, this, episodeLogo, data.pendRating)
            }
        } ?: run {
            episodeLogo.setOnClickListener(null)
            episodeLogo.isClickable = false
        }

        // This listener is set on every bind, so it replaces any listener from an earlier item.
        // The handler's Boolean result is ignored.
        this.setOnClickListener {
            data.playClickHandler.invoke(data.rec, data.pendRating)
        }

        if (data.hidePlayBtn) {
            // No listener is set while the button is hidden.
            playBtn.visibility = GONE
        } else {
            playBtn.visibility = View.VISIBLE
            // The button's state is updated from the model before the button can be tapped.
            playBtn.bind(data.state)
            playBtn.setOnClickListener {
                data.playClickHandler.invoke(data.rec, data.pendRating)
            }
        }
    }
}
