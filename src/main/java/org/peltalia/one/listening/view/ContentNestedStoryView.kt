/*
 * Shows one nested show entry, either an episode or a live stream, in a card with a date, a title,
 * a duration and a play button. The constructor inflates the layout and caches the children, and
 * one of the two bind overloads fills them. The tint methods color the play button's background
 * and its icon separately.
 */
package org.peltalia.one.listening.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.peltalia.R
import org.peltalia.one.listening.viewmodel.NestedEpisode
import org.peltalia.one.search.data.model.SearchStream

class ContentNestedStoryView(context: Context, attrs: AttributeSet?) :
        ContentViewWithDowloadStatus(context, attrs, 0, R.style.ContentCard_Item) {
    val showItemDate: TextView
    val showItemTitle: TextView
    val showItemDuration: TextView
    val showPlayFab: FloatingActionButton

    init {
        View.inflate(context, R.layout.content_show_item, this)

        showItemDate = findViewById(R.id.showItemDate)
        showItemTitle = findViewById(R.id.showItemTitle)
        showItemDuration = findViewById(R.id.showItemDuration)
        showPlayFab = findViewById(R.id.showPlayFab)
        downloadStatus = findViewById(R.id.downloadStatus)
    }

    fun bind(nestedEpisode: NestedEpisode) {
        // Only the first component of displayDate is shown.
        showItemDate.text = nestedEpisode.displayDate.first
        showItemTitle.text = nestedEpisode.title
        showItemDuration.text = nestedEpisode.audioDuration
        showPlayFab.setOnClickListener{ nestedEpisode.play(this) }
    }

    fun tint(tintList: ColorStateList) {
        val fab = showPlayFab
        fab.backgroundTintList = tintList
    }

    fun tintForeground(tintList: ColorStateList) {
        val fab = showPlayFab
        fab.imageTintList = tintList
    }
    /**
     * In stream mode the date slot shows a fixed "On-Air" label and the duration is hidden. The
     * play button passes source on to the stream.
     */
    fun bind(stream: SearchStream, source: String?) {
        ViewCompat.setTransitionName(this, stream.uid)
        showItemDate.visibility = View.VISIBLE
        showItemDate.text = "On-Air"
        showItemTitle.text = stream.title
        showItemDuration.visibility = View.GONE
        showPlayFab.setOnClickListener{
            stream.play(source)
        }
        // Clicks on the item itself are consumed without action
        setOnClickListener { }
    }
}
