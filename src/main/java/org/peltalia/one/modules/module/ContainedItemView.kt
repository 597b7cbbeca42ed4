/*
 * Card listing a module's secondary items, in a two-column grid on wide screens and a single list
 * otherwise. Binding shows a browse footer button only for HeadlineSecondaryVM data that has a
 * browse link. Binding also sets hasFooter before handing the data to the parent.
 */
package org.peltalia.one.modules.module

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import org.peltalia.R
import org.peltalia.one.listening.view.widgets.NPRButton
import org.peltalia.util.ScreenUtils

class ContainedItemView(context: Context) : ContainedView(context, null, R.style.Explore_Card) {

    private val footerLinkText: NPRButton = findViewById(R.id.browseButton)
    override fun setupLayoutManager() {
        if (ScreenUtils.isWide(context)) {
            rvSecondaryItems.layoutManager = GridLayoutManager(context, 2)
        } else {
            rvSecondaryItems.layoutManager = LinearLayoutManager(context)
        }
    }

    override fun styleRecycler() {
        // Wide screens skip the parent's recycler styling entirely.
        if (ScreenUtils.isWide(context)) return
        super.styleRecycler()
    }

    override fun bind(data: CollectionModuleVM<ContainerItemVM>) {
        (data as? HeadlineSecondaryVM)?.apply {
            val url = browseLink
            if (url != null) {
                hasFooter = true
                footerLinkText.visibility = View.VISIBLE
                footerLinkText.text = browseText
                // The link is captured as a non-null local; if browseClick is null, a tap does
                // nothing.
                footerLinkText.setOnClickListener { browseClick?.invoke(context, url) }
            }
        } ?: run {
            // Runs only when the data is not a HeadlineSecondaryVM.
            hasFooter = false
            footerLinkText.visibility = View.GONE
        }

        // Footer state is set before the parent binds, so the parent sees the current hasFooter
        // value.
        super.bind(data)
    }
}
