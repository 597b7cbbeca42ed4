/*
 * Shows one nested episode row. `bind` fills the date, title and duration views, shows or clears
 * the explicit icon, and makes the play button call the episode's `play` with this view. The date
 * comes as a pair of strings that `dateSpan` turns into a two-line string, putting the bold color
 * and larger size on the first part and the muted color on the second. `tint` and `tintForeground`
 * recolor the play button's background and icon separately.
 */
package org.peltalia.one.listening.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.peltalia.R
import org.peltalia.one.listening.viewmodel.NestedEpisode

@SuppressLint("ViewConstructor")
class ContentNestedEpisodeView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs, 0, R.style.ContentCard_Item) {
    /**
     * This must come before the `findViewById` properties, since they are initialized in
     * declaration order after it.
     */
    init {
        inflate(context, R.layout.content_podcast_item, this)
    }

    val podcastDate: TextView = findViewById(R.id.podcastDate)
    val podcastItemTitle: TextView = findViewById(R.id.podcastItemTitle)
    val podcastItemDuration: TextView = findViewById(R.id.podcastItemDuration)
    val podcastPlayFab: FloatingActionButton = findViewById(R.id.podcastPlayFab)

    fun bind(episode: NestedEpisode) {
        podcastDate.text = episode.displayDate.dateSpan()
        podcastItemTitle.text = episode.title
        podcastItemDuration.text = episode.audioDuration

        // The drawable is set or cleared on each bind, so a reused row does not keep an earlier
        // episode's explicit icon.
        if (episode.isExplicit) {
            podcastItemDuration.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_explicit_16dp, 0)
        }
        else if (!episode.isExplicit) {
            podcastItemDuration.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    0, 0)
        }
        podcastPlayFab.setOnClickListener {
            episode.play(this)
        }
    }

    /**
     * These span objects are created once per view and shared by every string that `dateSpan`
     * builds.
     */
    private val mediumSpan by lazy { Typeface.DEFAULT }
    private val boldSpan by lazy { Typeface.DEFAULT_BOLD }
    private val relativeSizeSpan by lazy { RelativeSizeSpan(1.2f) }
    private val defaultColorSpan by lazy {
        val textColor = ContextCompat.getColor(context, R.color.light_theme_muted_text)
        ForegroundColorSpan(textColor)
    }
    private val boldColorSpan by lazy {
        val textColor = ContextCompat.getColor(context, R.color.light_theme_tertiary_text)
        ForegroundColorSpan(textColor)
    }

    /**
     * Joins the pair with a newline and applies spans by index. For first "ab" and second "cde",
     * the text is "ab\ncde" with length 6: the first three spans cover 0 to 2 and the last two
     * cover 2 to 6, so the newline falls in the muted part.
     */
    fun Pair<String, String>.dateSpan() = SpannableString("$first\n$second").apply {
        setSpan(boldSpan, 0, first.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(boldColorSpan, 0, first.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(relativeSizeSpan, 0, first.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(mediumSpan, first.length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(defaultColorSpan, first.length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun tint(tintList: ColorStateList) {
        podcastPlayFab.backgroundTintList = tintList
    }

    fun tintForeground(tintList: ColorStateList) {
        podcastPlayFab.imageTintList = tintList
    }
}
