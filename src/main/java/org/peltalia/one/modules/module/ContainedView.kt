/*
 * Shows a titled card whose inner vertical list renders a module's items. Construction inflates
 * the layout into the card, looks up its child views and installs the list's layout manager. Each
 * bind then fills the title, shows or hides the optional subtitle and "more" link, adds the
 * divider decoration on first use, and swaps in a new adapter built from the container item
 * mapping.
 */
package org.peltalia.one.modules.module

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.peltalia.R
import org.peltalia.one.base.view.HideLastDividerItemDecoration
import org.peltalia.one.base.view.NPRCustomizedView
import org.peltalia.one.base.view.NPRRecycleAdapter

open class ContainedView : CardView, NPRCustomizedView<CollectionModuleVM<ContainerItemVM>> {

    val rvSecondaryItems: RecyclerView
    private val title: TextView
    private val subTitle: TextView
    val more: TextView
    /**
     * Read during init to inflate the card's content, so the layout it names must contain every id
     * looked up below.
     */
    open val layoutId: Int = R.layout.hometab_secondary_view

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, null, defStyleAttr)
    constructor(context: Context) : super(context, null, R.style.Explore_Card)

    init {
        View.inflate(context, layoutId, this)
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        rvSecondaryItems = findViewById(R.id.rvSecondaryItems)
        title = findViewById(R.id.title)
        subTitle = findViewById(R.id.subTitle)
        more = findViewById(R.id.more)

        setupLayoutManager()
        rvSecondaryItems.setHasFixedSize(true)
    }

    open fun setupLayoutManager() {
        rvSecondaryItems.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Passed to the divider decoration only when that decoration is first added, so it has to be
     * set before the first bind to take effect.
     */
    var hasFooter: Boolean = false

    open fun styleRecycler() {
        if (rvSecondaryItems.getItemDecorationCount() == 0) {
            rvSecondaryItems.addItemDecoration(HideLastDividerItemDecoration(
                    context, RecyclerView.VERTICAL,
                    resources.getDimensionPixelSize(R.dimen.module_margin), hasFooter
            ))
        }
    }

    override fun bind(data: CollectionModuleVM<ContainerItemVM>) {
        title.text = data.title
        data.subTitle.takeIf { it != null }?.let {
            subTitle.visibility = View.VISIBLE
            subTitle.text = it
        } ?: run { subTitle.visibility = View.GONE }
        more.visibility = if (data.moreClick == null) View.GONE else View.VISIBLE
        more.setOnClickListener { data.moreClick?.invoke(data, it.context) }
        styleRecycler()
        // A fresh adapter is created on every bind; passing false lets RecyclerView reuse or
        // animate the existing item views instead of recycling them all at once.
        rvSecondaryItems.swapAdapter(NPRRecycleAdapter(ContainerItemViewHolderMapping()).apply {
            this.data = data.items
        }, false)
    }
}
